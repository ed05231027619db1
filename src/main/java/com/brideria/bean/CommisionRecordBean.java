/*
 * Carries one record of three strings (net amount, gross amount and transaction time), kept
 * exactly as set with no parsing or validation.
 */
package com.brideria.bean;

public class CommisionRecordBean {
	private String netAmt;
	private String transTime;
	private String grossAmt;
	public void setNetAmt(String netAmt) {
		this.netAmt = netAmt;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public void setGrossAmt(String grossAmt) {
		this.grossAmt = grossAmt;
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
}
