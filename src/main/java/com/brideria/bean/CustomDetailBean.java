/*
 * Holds one transaction's product name, amounts and time, together with a loan's start date, end
 * date and term, all as unparsed strings. Accessors only store and return references, so a field
 * that was never set reads as null.
 */
package com.brideria.bean;

public class CustomDetailBean{
	private String prodName;
	private String netAmt;
	/**
	 * transAmt, netAmt and grossAmt are set independently; nothing here derives one from another
	 * or checks that they agree.
	 */
	private String transAmt;
	private String transTime;
	private String grossAmt;

	/****
	 * 以下是借款信息)
	 ***/

	private String prodStartDate;// 起息日期
	private String prodEndDate;// 借到日期
	private String timeLimit;// 借款期限

	public String getProdStartDate() {
		return prodStartDate;
	}

	public void setProdStartDate(String prodStartDate) {
		this.prodStartDate = prodStartDate;
	}

	public String getProdEndDate() {
		return prodEndDate;
	}

	public void setProdEndDate(String prodEndDate) {
		this.prodEndDate = prodEndDate;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void setNetAmt(String netAmt) {
		this.netAmt = netAmt;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public void setGrossAmt(String grossAmt) {
		this.grossAmt = grossAmt;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public String getNetAmt() {
		return netAmt;
	}

	public String getTransTime() {
		return transTime;
	}

	public String getGrossAmt() {
		return grossAmt;
	}

	public String getProdName() {
		return prodName;
	}

	public String getTransAmt() {
		return transAmt;
	}
}
