/*
 * Checks the mainland mobile-number and 18-digit ID-card validators on valid, malformed and null
 * input.
 */
package com.brideria.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void mobileNumbers() {
		assertTrue(PhoneNumberValidator.isValid("13800138000"));
		assertTrue(PhoneNumberValidator.isValid("19912345678"));
		// The second digit 2 is refused, while 3 and 9 pass.
		assertFalse(PhoneNumberValidator.isValid("12800138000"));
		assertFalse(PhoneNumberValidator.isValid("1380013800"));
		// Spaced input is refused, so grouped text must be stripped before it is checked.
		assertFalse(PhoneNumberValidator.isValid("138 0013 8000"));
		// null gives false rather than an exception.
		assertFalse(PhoneNumberValidator.isValid(null));
	}

	@Test
	public void idCardNumbers() {
		assertTrue(IdCardValidator.validate("11010519491231002X"));
		// The check character X is accepted in either case.
		assertTrue(IdCardValidator.validate("11010519491231002x"));
		assertTrue(IdCardValidator.validate("440304199003070018"));
		// Only the last digit differs from a valid number, so the check digit is what is verified.
		assertFalse("check digit", IdCardValidator.validate("440304199003070019"));
		// The birth date is checked as a real calendar date.
		assertFalse("no 30 February", IdCardValidator.validate("440304199002300018"));
		assertFalse("15 digits", IdCardValidator.validate("440304900307001"));
		assertFalse(IdCardValidator.validate(null));
	}
}
