/*
 * Holds one bank entry as plain fields read and written through paired accessors: a guuid, a bank
 * code, a display name and an integer showIndex that reads 0 until it is set.
 */
package com.brideria.bean;

public class BankInfoBean{
	private String guuid;
	private String bankCode;
	private int showIndex;
	private String bankName;
	public void setGuuid(String guuid) {
		this.guuid = guuid;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getGuuid() {
		return guuid;
	}
	public String getBankCode() {
		return bankCode;
	}
	public int getShowIndex() {
		return showIndex;
	}
	public String getBankName() {
		return bankName;
	}
	
}
