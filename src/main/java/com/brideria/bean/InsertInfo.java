/*
 * Collects a sub-merchant's id and name, its rate before a change, the maximum allowed rate and an
 * agent level, all as strings, plus a canempty flag.
 */
package com.brideria.bean;

public class InsertInfo {
	private String subMerId; // 子商户号
	private String subMerName;// 子商户名
	private String beforeRate;// 修改前返佣率
	private String maxRate;// 允许返佣率
	private String agentLevel;// 员工级别
	/**
	 * A primitive boolean, so it reads false until setCanempty(true) is called.
	 */
	private boolean canempty;

	public String getAgentLevel() {
		return agentLevel;
	}

	public void setAgentLevel(String agentLevel) {
		this.agentLevel = agentLevel;
	}

	public boolean isCanempty() {
		return canempty;
	}

	public void setCanempty(boolean canempty) {
		this.canempty = canempty;
	}

	public void setSubMerId(String subMerId) {
		this.subMerId = subMerId;
	}

	public void setBeforeRate(String beforeRate) {
		this.beforeRate = beforeRate;
	}

	public void setSubMerName(String subMerName) {
		this.subMerName = subMerName;
	}

	public void setMaxRate(String maxRate) {
		this.maxRate = maxRate;
	}

	public String getSubMerId() {
		return subMerId;
	}

	public String getBeforeRate() {
		return beforeRate;
	}

	public String getSubMerName() {
		return subMerName;
	}

	/**
	 * maxRate comes back as stored text, so comparing it numerically with beforeRate needs parsing
	 * first.
	 */
	public String getMaxRate() {
		return maxRate;
	}

}
