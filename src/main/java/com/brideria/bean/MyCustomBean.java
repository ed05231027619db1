package com.brideria.bean;

/**
 * One customer or agent row of queryMyCustomInfo / queryMyAgentInfo, filled by Gson.
 */
public class MyCustomBean {
	private String userId;
	private String userName;
	private String userMp;
	private String transAmt;
	private String grossAmt;
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserMp() {
		return userMp;
	}
	public String getTransAmt() {
		return transAmt;
	}
	public String getGrossAmt() {
		return grossAmt;
	}
}
