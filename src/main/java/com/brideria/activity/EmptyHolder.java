/*
 * Declares an empty class holding no fields, constructors or methods.
 */
package com.brideria.activity;

class EmptyHolder {
}
