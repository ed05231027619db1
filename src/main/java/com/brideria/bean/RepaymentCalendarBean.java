/*
 * Holds one repayment calendar entry as six strings: the month, product name, amount, product end
 * date, and the receiver's name and phone. Setters store values and getters return them unchanged.
 */
package com.brideria.bean;

public class RepaymentCalendarBean {
	private String transDate; // 还款月份
	private String userMp; // 接收人手机号
	private String prodName; // 产品名称
	private String transAmt; // 交易金额
	/**
	 * The yyyyMMdd format is not enforced, so a caller parsing it, for example with
	 * SimpleDateFormat("yyyyMMdd"), must handle malformed or null text itself.
	 */
	private String prodEndDate; // 产品到期日（yyyyMMdd）
	private String userName; // 接收人名称

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public void setProdEndDate(String prodEndDate) {
		this.prodEndDate = prodEndDate;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMp() {
		return userMp;
	}

	public String getProdName() {
		return prodName;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public String getProdEndDate() {
		return prodEndDate;
	}

	public String getUserName() {
		return userName;
	}

}
