// Small replacement for the app's unpublished chart module com.example.library, written from its
// callers: one month of the commission chart, filled by Gson from monthCommissionList and
// halfYearCommissionList.
package com.example.library;

public class MonthBean {
	private String month;
	private String grossAmt;

	public String getMonth() {
		return month;
	}

	public String getGrossAmt() {
		return grossAmt;
	}
}
