/*
 * Checks an 18-character ID in three steps: the character pattern, a real birth date, then the
 * weighted check digit.
 */
package com.brideria.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 18位身份证号校验：6位地区码、8位出生日期、3位顺序码、1位校验码（GB 11643，模11）。
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	public static boolean validate(String id) {
		if (id == null || !id.matches("[1-9]\\d{16}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible days such as February 30 instead of rolling them
		// into the next month.
		format.setLenient(false);
		try {
			format.parse(id.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODES; remainder 2 needs 'X', and a lower-case x
		// also passes.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
