/*
 * Package-private class with an empty body: no fields, no methods.
 */
package com.brideria.adapter;

class EmptyStub{
	
}
