/*
 * Checks the AmountFormatter outputs: grouped two-decimal totals, ungrouped two-decimal amounts
 * and profit-rate ranges, plus the exception on non-numeric text.
 */
package com.brideria.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The money formats the screens show and send. */
public class AmountFormatterTest {

	@Test
	public void shownTotalsAreGroupedWithTwoDecimals() {
		// commissions, balances and totals behind "￥"
		assertEquals("1,234,567.89", AmountFormatter.formatGroupedTwoDecimals(1234567.891));
		assertEquals("1,000.00", AmountFormatter.formatGroupedTwoDecimals(1000));
		assertEquals("0.50", AmountFormatter.formatGroupedTwoDecimals(0.5));
		// Negative amounts keep their sign in front of the digits.
		assertEquals("-12.30", AmountFormatter.formatGroupedTwoDecimals(-12.3));
	}

	@Test
	public void plainAmountsKeepTwoDecimalsWithoutGrouping() {
		// balances in the bill list, yields, and amounts sent as transAmt
		assertEquals("1234567.89", AmountFormatter.truncateToTwoDecimals(1234567.891));
		assertEquals("0.50", AmountFormatter.truncateToTwoDecimals(0.5));
		// Zero still shows both decimals.
		assertEquals("0.00", AmountFormatter.truncateToTwoDecimals(0));
		assertEquals("1234.50", AmountFormatter.formatTwoDecimals("1234.5"));
		// The third decimal rounds up here, .346 becoming .35.
		assertEquals("12.35", AmountFormatter.formatTwoDecimals("12.346"));
		assertEquals("100.00", AmountFormatter.formatTwoDecimals("100"));
	}

	@Test
	public void rateRangeAddsTheIncreaseToTheCent() {
		// crowdfunding rates: profitRate and floatProfitRate
		assertEquals("8%-10%", AmountFormatter.formatRateRange("8", "2"));
		// 1 + 0.05 must come out as exactly 1.05, with no binary-fraction tail.
		assertEquals("1%-1.05%", AmountFormatter.formatRateRange("1", "0.05"));
		assertEquals("1%-1.32%", AmountFormatter.formatRateRange("1", "0.32"));
	}

	@Test(expected = NumberFormatException.class)
	public void plainAmountOfTextThatIsNoNumberThrows() {
		// Text that is not a number is not turned into a default; it throws.
		AmountFormatter.formatTwoDecimals("12a");
	}
}
