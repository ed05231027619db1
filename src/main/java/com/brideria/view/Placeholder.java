/*
 * Empty package-private class with no members or behaviour.
 */
package com.brideria.view;

class Placeholder {
}
