/*
 * Declares a class with no members, so nothing here does any work.
 */
package com.brideria.utils;

public class EmptyUtils {
}
