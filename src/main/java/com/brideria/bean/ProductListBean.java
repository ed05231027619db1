/*
 * Holds one product list entry as eighteen string fields covering progress, remaining and total
 * amounts, term, yield, dates, status codes and display text. Each setter stores its argument
 * unchanged and each getter returns it. No field has an initializer, so any field that was never
 * set reads as null.
 */
package com.brideria.bean;

public class ProductListBean {
	/**
	 * Progress is text rather than a number, so a caller that draws a bar or compares values must
	 * parse it first.
	 */
	private String process;// 进度
	private String raiseAccount;// 剩余金额
	/**
	 * releaseTime and issueTime carry the same description but are independent fields, so setting
	 * one leaves the other unchanged and a reader must know which one the caller filled.
	 */
	private String releaseTime;// 发行时间
	/**
	 * Likewise, proStat and type are separate strings that are both described as the run status,
	 * and proStatName is a third field; nothing keeps the three consistent.
	 */
	private String proStat;// 跑步状态
	private String prodId;// 产品id
	private String anuual;// 年化收益
	private String term;// 期限
	private String name;// 产品名称
	private String dueDay;// 预计到期
	private String issueTime;// 发行时间
	private String scale;// 总额
	private String establishment;
	private String proStatName;// 产品展示类型
	private String type;// 产品跑步状态
	/**
	 * Holds a string rather than a boolean, so any test on it must compare its text.
	 */
	private String isValid;// 发行中
	private String investment;
	private String detail;// 详细
	/**
	 * Stored as text with no range check, like the yield field anuual.
	 */
	private String freeSpliteRate;// 投资比例
	public String getFreeSpliteRate() {
		return freeSpliteRate;
	}

	public void setFreeSpliteRate(String freeSpliteRate) {
		this.freeSpliteRate = freeSpliteRate;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public void setRaiseAccount(String raiseAccount) {
		this.raiseAccount = raiseAccount;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public void setProStat(String proStat) {
		this.proStat = proStat;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setInvestment(String investment) {
		this.investment = investment;
	}

	public void setEstablishment(String establishment) {
		this.establishment = establishment;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDueDay(String dueDay) {
		this.dueDay = dueDay;
	}

	public void setAnuual(String anuual) {
		this.anuual = anuual;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setProStatName(String proStatName) {
		this.proStatName = proStatName;
	}

	public String getProcess() {
		return process;
	}

	public String getRaiseAccount() {
		return raiseAccount;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public String getProStat() {
		return proStat;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getScale() {
		return scale;
	}

	public String getInvestment() {
		return investment;
	}

	public String getEstablishment() {
		return establishment;
	}

	public String getProdId() {
		return prodId;
	}

	public String getType() {
		return type;
	}

	public String getDueDay() {
		return dueDay;
	}

	public String getAnuual() {
		return anuual;
	}

	public String getName() {
		return name;
	}

	public String getTerm() {
		return term;
	}

	public String getDetail() {
		return detail;
	}

	public String getProStatName() {
		return proStatName;
	}

}
