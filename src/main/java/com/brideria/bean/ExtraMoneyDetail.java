/*
 * Describes one money movement: trade type, name and time, net and gross amounts, the resulting
 * balance and the user it belongs to. Every value is a String stored exactly as set, so amounts
 * keep their incoming format and any unset field reads as null.
 */
package com.brideria.bean;

public class ExtraMoneyDetail {
	private String netAmt;
	private String tradeType;
	private String tradeTime;
	private String tradeName;
	/**
	 * balance is not computed from netAmt or grossAmt here; it is only what setBalance last
	 * received.
	 */
	private String balance;
	private String grossAmt;
	private String userId;

	public void setNetAmt(String netAmt) {
		this.netAmt = netAmt;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setGrossAmt(String grossAmt) {
		this.grossAmt = grossAmt;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getNetAmt() {
		return netAmt;
	}
	public String getTradeTime() {
		return tradeTime;
	}

	public String getTradeName() {
		return tradeName;
	}

	public String getBalance() {
		return balance;
	}

	public String getGrossAmt() {
		return grossAmt;
	}

	public String getUserId() {
		return userId;
	}

	public String getTradeType() {
		return tradeType;
	}

}
