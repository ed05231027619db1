/*
 * Empty class declaring no fields or methods, so it holds no state.
 */
package com.brideria.activity;

class PlaceholderHolder {
}
