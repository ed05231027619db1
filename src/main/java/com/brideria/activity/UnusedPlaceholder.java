/*
 * Holds only an empty package-private class that declares no members.
 */
package com.brideria.activity;

class UnusedPlaceholder {}
