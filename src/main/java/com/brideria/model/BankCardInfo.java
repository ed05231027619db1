package com.brideria.model;

/**
 * A bound bank card (queryBindCardResults): payId is the card number.
 */
public class BankCardInfo {
	private String payMethod;
	private String userName;
	private String category;
	private String payId;
	private String bankId;

	public BankCardInfo(String payMethod, String userName, String category,
			String payId, String bankId) {
		this.payMethod = payMethod;
		this.userName = userName;
		this.category = category;
		this.payId = payId;
		this.bankId = bankId;
	}

	public String getUserName() {
		return userName;
	}

	/** The pay method's text, bankName(last four digits), which MyCardActivity splits at the bracket. */
	public String getBankName() {
		return payMethod;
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
