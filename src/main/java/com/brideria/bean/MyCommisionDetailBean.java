/*
 * Holds one detail row as six strings: gross and net amounts, the sub-merchant name, and the
 * receiving person's name, phone and role. Setters store values as given and getters return them,
 * and nothing validates or converts them.
 */
package com.brideria.bean;

public class MyCommisionDetailBean {
	private String netAmt; // 应领金额
	private String userMp; // 接收人手机号
	private String grossAmt; // 总计
	private String subMerName; // 子商户名称（客户名称）
	private String userName; // 接收人名称
	/**
	 * The role is a text code, so callers compare it as a string, and values outside the listed
	 * codes are stored without complaint.
	 */
	private String roleType; // 接收人角色（1投资人2融资人3企业4业务员5理财经理6渠道7推荐26推荐人）
	

	public void setNetAmt(String netAmt) {
		this.netAmt = netAmt;
	}

	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}

	public void setGrossAmt(String grossAmt) {
		this.grossAmt = grossAmt;
	}

	public void setSubMerName(String subMerName) {
		this.subMerName = subMerName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getNetAmt() {
		return netAmt;
	}

	public String getUserMp() {
		return userMp;
	}

	public String getGrossAmt() {
		return grossAmt;
	}

	public String getSubMerName() {
		return subMerName;
	}

	public String getUserName() {
		return userName;
	}

	public String getRoleType() {
		return roleType;
	}
}
