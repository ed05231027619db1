/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.brideria.bean;

public class SearchCustomerBeanBean {
}
