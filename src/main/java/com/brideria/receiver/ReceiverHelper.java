/*
 * Declares a package-private class with an empty body.
 */
package com.brideria.receiver;

class ReceiverHelper {
}
