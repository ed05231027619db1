/*
 * Pairs a sub-merchant name with two amounts held as boxed Double values, so an amount not yet set
 * reads as null rather than 0.0, and unboxing it would throw.
 */
package com.brideria.bean;

public class HomeListBean {
	private  String subMerName;
	private  Double transAmt;
	private  Double grossAmt;
	
	
	public String getSubMerName() {
		return subMerName;
	}
	public void setSubMerName(String subMerName) {
		this.subMerName = subMerName;
	}
	public Double getTransAmt() {
		return transAmt;
	}
	public void setTransAmt(Double transAmt) {
		this.transAmt = transAmt;
	}
	public Double getGrossAmt() {
		return grossAmt;
	}
	public void setGrossAmt(Double grossAmt) {
		this.grossAmt = grossAmt;
	}
	
	
}
