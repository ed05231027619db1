/*
 * Converts amounts given as doubles or decimal strings into display text. Some methods round
 * through DecimalFormat with US symbols, while others cut or pad the digits after the dot by
 * string splitting, with no rounding. The rest split a compact date, check that a string is
 * numeric and build a rate range. The methods share no state and none calls another, so each can
 * be changed on its own.
 */
package com.brideria.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formatting helpers for amounts
 */
public class AmountFormatter {
	/**
	 * formating compact date
	 *
	 * @param dateCompact
	 * @return
	 */
	public static String formatCompactDate(String dateCompact) {
		// Needs at least eight characters and slices them 4-2-2, so "12345678" becomes
		// "1234-56-78"; a shorter input throws StringIndexOutOfBoundsException.
		return dateCompact.substring(0, 4) + "-" + dateCompact.substring(4, 6)
				+ "-" + dateCompact.substring(6, 8);
	}

	/**
	 * formating amount
	 *
	 * @param amount
	 * @return
	 */
	public static String formatGroupedInt(double amount) {
		// Locale.US fixes comma grouping and a dot whatever the device locale; the fraction is
		// rounded half-even, so 1234567.5 gives "1,234,568".
		DecimalFormat df = new DecimalFormat("##,###,###,###,##0", new DecimalFormatSymbols(Locale.US));
		return df.format(amount);
	}

	/**
	 * formating amount
	 *
	 * @param amount
	 * @return
	 */
	public static String formatGroupedTwoDecimals(double amount) {
		// 1234.5 gives "1,234.50".
		DecimalFormat df = new DecimalFormat("##,###,###,###,##0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(amount);
	}

	/**
	 * 保留两位小数.
	 *
	 * @param amount 要转换的金额
	 * @return
	 */
	public static String truncateToTwoDecimals(double amount) {
		// This rounds half-even to two places rather than cutting digits, with no grouping: 0.126
		// gives "0.13".
		DecimalFormat df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(amount);
	}
	
	/**
	 * 保留两位小数,参数传入字符串.
	 *
	 * @param amountStr 要转换的金额
	 * @return
	 */
	public static String formatTwoDecimals(String amountStr) {

		DecimalFormat df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));

		// BigDecimal keeps the exact decimal that was written, so "2.345" rounds half-even to
		// "2.34"; a non-numeric string throws NumberFormatException.
		return df.format(new BigDecimal(amountStr));
	}
	/**
	 * 保留四位小数.
	 *
	 * @param amount
	 * @return
	 */
	public static String formatFourDecimals(double amount) {
		DecimalFormat df = new DecimalFormat("#####0.0000", new DecimalFormatSymbols(Locale.US));
		return df.format(amount);
	}
	
	/**
	 * 截取或补齐到四位小数,不四舍五入.
	 * @param amountStr 传进来的是小数的字符串
	 * @return
	 */
	public static String truncateToFourDecimals(String amountStr) {
		StringBuffer formatDouble = new StringBuffer();

		if (amountStr.contains(".")) {
			// split takes a regex, hence the escaped dot; digits are expected after the dot, since
			// a trailing dot leaves no second element.
			String[] ds = amountStr.split("\\.");

			formatDouble.append(ds[0] + ".");
			
			if (ds[1].length() == 1) {
				formatDouble.append(ds[1] + "000");
			} else if (ds[1].length() == 2) {
				formatDouble.append(ds[1] + "00");
			} else if (ds[1].length() == 3) {
				formatDouble.append(ds[1] + "0");
			} else if (ds[1].length() == 4) {
				formatDouble.append(ds[1]);
			} else {
				// More than four digits are cut, not rounded: "3.14159" becomes "3.1415", while
				// "2.5" is padded to "2.5000" above and "7" becomes "7.0000" below.
				formatDouble.append(ds[1].substring(0, 4));
			}

			return formatDouble.toString();
		} else {
			return amountStr + ".0000";
		}

	}

	/**
	 * 将一个字符串截取 "." 左边数字字符串
	 *
	 * @param amountstr
	 * @return
	 */
	public static String integerPart(String amountstr) {
		String intStr = amountstr;
		// The string compliance judgment
		if (amountstr.contains(".")) {
			String[] ss = amountstr.split("\\.");
			// "12.34" gives "12" and ".5" gives an empty string.
			intStr = ss[0];
		}
		return intStr;
	}

	/**
	 * 截取 "." 右边第一位数字字符串
	 *
	 * @param amountstr
	 * @return
	 */

	public static String firstDecimalPart(String amountstr) {
		String tmp = "";
		// 小数点以后第一位
		if (!amountstr.contains(".")) {
			tmp = ".0";
		} else {
			// "12.34" gives ".3"; a dot with no digits after it leaves no second element to read.
			tmp = "." + amountstr.split("\\.")[1].substring(0, 1);

		}

		return tmp;
	}
	
	/**
	 * 整数部分经BigDecimal规范后,截取或补齐到两位小数
	 */
	public static String formatBigTwoDecimals(String amountStr) {

		StringBuffer sbStr=new StringBuffer();
		if (amountStr.contains(".")) {
			String[] ds = amountStr.split("\\.");

			// BigDecimal normalizes the integer digits, so "007.5" becomes "7.50", where
			// truncateToTwoDecimalsValue keeps "007.50".
			sbStr.append(new BigDecimal(ds[0]) + ".");
			if (ds[1].length() == 1) {
				sbStr.append(ds[1] + "0");
			} else if (ds[1].length() == 2) {
				sbStr.append(ds[1]);
			} else {
				sbStr.append(ds[1].substring(0, 2));
			}

			return sbStr.toString();
		} else {
			return new BigDecimal(amountStr) + ".00";
		}
	}

	/**
	 * 这种方法截取小数点后面两位
	 * @param amountStr
	 * @return
     */
	public static String truncateToTwoDecimalsValue(String amountStr) {

		StringBuffer sbStr=new StringBuffer();
		if (amountStr.contains(".")) {
			String[] ds = amountStr.split("\\.");
			sbStr.append(ds[0] + ".");
			if (ds[1].length() == 1) {
				sbStr.append(ds[1] + "0");
			} else if (ds[1].length() == 2) {
				sbStr.append(ds[1]);
			} else {
				// Extra digits are dropped without rounding: "1.999" gives "1.99".
				sbStr.append(ds[1].substring(0, 2));
			}

			return sbStr.toString();
		} else {
			return amountStr + ".00";
		}
	}


	/**
	 *
	 * 功能：判断字符串是否为数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		if ("-".equals(str)) {
			return false;
		} else if (TextUtils.isEmpty(str)){
			return false;
		} else {
			// An optional sign followed by digits with at most one dot passes; a lone sign or
			// dot does not.
			Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
			return pattern.matcher(str).matches();
		}


	}

	/**
	 * 小数点后最多两位
	 * @param src
	 * @return
	 */
	public static boolean hasAtMostTwoDecimals(String src) {
		// True when at most two characters follow the first dot: for "1.23" the dot is at 1 and 1
		// + 3 >= 4, while "1.234" fails because 4 < 5.
		return !src.contains(".") || src.indexOf(".") + 3 >= src.length();
	}

	/**
	 * 利率区间加法
	 * @param rate
	 * @param increase
     * @return
     */
	public static String formatRateRange(String rate,String increase) {
		// A null, empty or zero increase yields just the rate, so "8" becomes "8%"; any other
		// non-numeric increase makes parseFloat throw.
		if (increase == null || increase.length() == 0 || Float.parseFloat(increase)==0){
			return rate+"%";
		} else {
			// The sum is cut to two places with ROUND_DOWN before it becomes a float.
			float res = new BigDecimal(rate).add(new BigDecimal(increase))
					.setScale(2, BigDecimal.ROUND_DOWN).floatValue();

			// A whole result prints without decimals: "8" plus "2" gives 10.0 and "8%-10%", while
			// "8" plus "1.5" gives 9.5, 950 % 100 = 50, and "8%-9.5%".
			if(res * 100 % 100==0){
				return rate + "%-" + String.valueOf((int)res) + "%";
			}else {
				return rate + "%-" + String.valueOf(res) + "%";
			}
		}
	}
}
