/*
 * Holds one order record: who placed it (userId, userName, userMp, refereeId and agentFlg), what
 * was ordered (prodId, prodName, transType, transAmt, annualRate and timeLimit), its dates and
 * times, and its status, memos and proceed value. Every field is a String stored exactly as set,
 * so amounts, rates and dates arrive unparsed and any unset field reads null. Accessors only copy
 * references and apply no checks.
 */
package com.brideria.bean;

public  class MyAppointmentBean {
	private String subMerId;
	/**
	 * refereeId and agentFlg are set independently; nothing here checks that a flagged order
	 * actually has a referee.
	 */
	private String refereeId;
	private String userName;
	private String userId;
	private String userMp;
	private String prodId;//商品id
	/**
	 * transId and transNo are separate strings, and no link between them is enforced.
	 */
	private String transId;
	private String transNo;
	private String merId;
	private String agentFlg;//推荐人标志
	private String transAmt;//商品金额
	private String transType;//商品类型
	/**
	 * transStat is free text; no allowed values are checked here, so any status string passes
	 * through.
	 */
	private String transStat;
	private String prodName;
	/**
	 * annualRate is kept as text, so arithmetic on it needs parsing first, and a malformed value
	 * only fails at that point.
	 */
	private String annualRate;//年化率
	private String prodStartDate;//起息日
	private String prodEndDate;//计息日
	/**
	 * transDate, transTime and the product dates are neither parsed nor compared, so their order
	 * is not checked.
	 */
	private String transDate;//交易日期
	private String transTime;//下单日期
	private String timeLimit;//期限
	private String certUpTime;
	private String orderMemo;
	private String verifMemo;
    /**
     * proceed reads null until setProceed is called, like every other field here.
     */
    private String  proceed;
	public String getAgentFlg() {
		return agentFlg;
	}
	public void setAgentFlg(String agentFlg) {
		this.agentFlg = agentFlg;
	}
	public void setRefereeId(String refereeId) {
		this.refereeId = refereeId;
	}
	public void setProceed(String proceed){
		this.proceed=proceed;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
	public void setTransStat(String transStat) {
		this.transStat = transStat;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setOrderMemo(String orderMemo) {
		this.orderMemo = orderMemo;
	}
	public void setVerifMemo(String verifMemo) {
		this.verifMemo = verifMemo;
	}
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	public void setProdStartDate(String prodStartDate) {
		this.prodStartDate = prodStartDate;
	}
	public void setCertUpTime(String certUpTime) {
		this.certUpTime = certUpTime;
	}
	public void setSubMerId(String subMerId) {
		this.subMerId = subMerId;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}
	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public void setProdEndDate(String prodEndDate) {
		this.prodEndDate = prodEndDate;
	}
	public String getRefereeId() {
		return refereeId;
	}
	public String getProceed(){
		return  proceed;
	}
	public String getTransTime() {
		return transTime;
	}
	public String getUserMp() {
		return userMp;
	}
	public String getTransId() {
		return transId;
	}
	public String getTransStat() {
		return transStat;
	}
	public String getProdId() {
		return prodId;
	}
	public String getAnnualRate() {
		return annualRate;
	}
	public String getUserName() {
		return userName;
	}
	public String getTransNo() {
		return transNo;
	}
	public String getUserId() {
		return userId;
	}
	public String getOrderMemo() {
		return orderMemo;
	}
	public String getVerifMemo() {
		return verifMemo;
	}
	public String getTimeLimit() {
		return timeLimit;
	}
	public String getProdStartDate() {
		return prodStartDate;
	}
	public String getCertUpTime() {
		return certUpTime;
	}
	public String getSubMerId() {
		return subMerId;
	}
	public String getTransType() {
		return transType;
	}
	public String getProdName() {
		return prodName;
	}
	public String getTransAmt() {
		return transAmt;
	}
	public String getTransDate() {
		return transDate;
	}
	public String getMerId() {
		return merId;
	}
	public String getProdEndDate() {
		return prodEndDate;
	}
	
}
