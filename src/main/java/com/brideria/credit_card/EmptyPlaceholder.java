/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.brideria.credit_card;

class EmptyPlaceholder {
}
