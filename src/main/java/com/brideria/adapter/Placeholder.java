/*
 * Empty package-private class with no members or behavior.
 */
package com.brideria.adapter;

class Placeholder {
}
