/*
 * Set once through the constructor and read through getters only. getStateText turns the
 * one-letter state into a display label, while getState returns the raw code. protocolUrl is
 * stored but has no getter here.
 */
package com.brideria.model;

/**
 * A product the user holds (statusCode 0) or held (statusCode 1), from queryMyFinProductPage.
 */
public class ProjectItem {
	private String name;
	private String state;
	private String amount;
	private String profit;
	private String endDate;
	private String productSeq;
	private int statusCode;
	private String protocolUrl;

	public ProjectItem(String name, String state, String amount, String profit,
			String endDate, String productSeq, int statusCode, String protocolUrl) {
		this.name = name;
		this.state = state;
		this.amount = amount;
		this.profit = profit;
		this.endDate = endDate;
		this.productSeq = productSeq;
		this.statusCode = statusCode;
		this.protocolUrl = protocolUrl;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	/**
	 * 产品状态，S:认购中；I：预热中； C：认购成功；其余原样显示
	 */
	public String getStateText() {
		// Calling equals on the literal keeps a null state from throwing. A null state, like any
		// unlisted code such as "X", comes back unchanged.
		if ("S".equals(state)) {
			return "认购中";
		} else if ("I".equals(state)) {
			return "预热中";
		} else if ("C".equals(state)) {
			return "认购成功";
		}
		return state;
	}

	public String getAmount() {
		return amount;
	}

	public String getProfit() {
		return profit;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getProductSeq() {
		return productSeq;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
