/*
 * Holds four strings for one row: a gross total, a net amount, and a sub-merchant id and name.
 * Each setter stores its argument as given and each getter returns it unchanged, with no parsing
 * or checks.
 */
package com.brideria.bean;

public class MyCommisionBean {
	private String grossAmt; // 总计
	private String netAmt; // 本期应领金额（本期收益+其他金额）
	private String subMerId; // 返佣子商户号
	private String subMerName; // 子商户名称（客户名称）
	

	public void setNetAmt(String netAmt) {
		this.netAmt = netAmt;
	}

	public void setSubMerId(String subMerId) {
		this.subMerId = subMerId;
	}

	public void setGrossAmt(String grossAmt) {
		this.grossAmt = grossAmt;
	}

	public void setSubMerName(String subMerName) {
		this.subMerName = subMerName;
	}

	public String getNetAmt() {
		return netAmt;
	}

	public String getSubMerId() {
		return subMerId;
	}

	public String getGrossAmt() {
		return grossAmt;
	}

	public String getSubMerName() {
		return subMerName;
	}
}
