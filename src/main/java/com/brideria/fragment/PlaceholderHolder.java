/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.brideria.fragment;

class PlaceholderHolder {

}
