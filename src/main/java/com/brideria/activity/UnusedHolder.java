/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brideria.activity;

class UnusedHolder {}
