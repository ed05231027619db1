/*
 * matches() tests the whole string, so grouping spaces must be stripped first.
 */
package com.brideria.utils;

/**
 * 手机号校验：11位，1开头，第二位3-9。
 */
public class PhoneNumberValidator {

	public static boolean isValid(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
