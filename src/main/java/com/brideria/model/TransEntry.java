/*
 * Holds each log line twice over: ready-made display text in the Desc fields, and beside it the
 * raw type, date, status and amount together with the order and system sequence ids. Every field
 * except creditBankId is fixed by the constructor and has only a getter.
 */
package com.brideria.model;

/**
 * One line of the transaction log (queryTransLogPage's transEntryLogs).
 */
public class TransEntry {
	private String tradeDesc;
	private String acctDateDesc;
	private String transStatDesc;
	private String transAmtDesc;
	private String ordId;
	private String sysSeqId;
	private String transType;
	private String acctDate;
	private String transStat;
	private String transAmt;
	/**
	 * Not a constructor argument, so it stays null until setCreditBankId is called after
	 * construction.
	 */
	private String creditBankId;

	/**
	 * Ten String parameters in a fixed order (description texts, then the two ids, then raw type,
	 * date, status and amount), so swapped arguments compile without complaint.
	 */
	public TransEntry(String tradeDesc, String acctDateDesc, String transStatDesc,
			String transAmtDesc, String ordId, String sysSeqId, String transType,
			String acctDate, String transStat, String transAmt) {
		this.tradeDesc = tradeDesc;
		this.acctDateDesc = acctDateDesc;
		this.transStatDesc = transStatDesc;
		this.transAmtDesc = transAmtDesc;
		this.ordId = ordId;
		this.sysSeqId = sysSeqId;
		this.transType = transType;
		this.acctDate = acctDate;
		this.transStat = transStat;
		this.transAmt = transAmt;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public String getAcctDateDesc() {
		return acctDateDesc;
	}

	public String getTransStatDesc() {
		return transStatDesc;
	}

	public String getTransAmtDesc() {
		return transAmtDesc;
	}

	public String getOrdId() {
		return ordId;
	}

	public String getSysSeqId() {
		return sysSeqId;
	}

	public String getTransType() {
		return transType;
	}

	public String getAcctDate() {
		return acctDate;
	}

	public String getTransStat() {
		return transStat;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public String getCreditBankId() {
		return creditBankId;
	}

	public void setCreditBankId(String creditBankId) {
		this.creditBankId = creditBankId;
	}
}
