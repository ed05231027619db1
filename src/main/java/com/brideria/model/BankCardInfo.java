package com.brideria.model;

/**
 * A bound bank card (queryBindCardResults): payId is the card number.
 */
public class BankCardInfo {
	private String payMethod;
	private String userName;
	private String bankName;
	private String payId;
	private String bankId;

	public BankCardInfo(String payMethod, String userName, String bankName,
			String payId, String bankId) {
		this.payMethod = payMethod;
		this.userName = userName;
		this.bankName = bankName;
		this.payId = payId;
		this.bankId = bankId;
	}

	public String getUserName() {
		return userName;
	}

	public String getBankName() {
		return bankName;
	}

	public String getPayId() {
		return payId;
	}

	public String getCardNum() {
		return payId;
	}

	public String getBankId() {
		return bankId;
	}
}
