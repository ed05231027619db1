/*
 * Holds one list row for a financing product. It keeps the progress as an int, and as text the
 * name, total amount, term, yield, remainder, investment total, amount and its description,
 * completion date, sequence key, full name and a usage state. Accessors store and return values
 * unchanged.
 */
package com.brideria.bean;

/**
 * 
 * 类名称：WalletfinacinglistItemInfo 
 * 类描述： 用于自动填充listview的每一行的实体类
 *
 */
public class WalletfinacinglistItemInfo {
	
	// 产品进度
	private int progress;
	// 项目名称
	private String productName = "";
	// 总金额
	private String totalamount = "";
	// 期限
	private String timelimit = "";
	// 收益率
	private String yield = "";
	// 剩余
	private String leftof = "";
	
	/**
	 * This field has no initializer, so it reads null until set, as do mimnAmt, mimnAmtDesc,
	 * delay, productSeq and state; productName, totalamount, timelimit, yield, leftof and
	 * allProductName start as "".
	 */
	private String totalInvestment;
	
	
	/**
	 * mimnAmt is declared further down the class, and Java lets methods refer to fields declared
	 * anywhere in the class body.
	 */
	public String getMimnAmt() {
		return mimnAmt;
	}


	public void setMimnAmt(String mimnAmt) {
		this.mimnAmt = mimnAmt;
	}


	public String getMimnAmtDesc() {
		return mimnAmtDesc;
	}


	public void setMimnAmtDesc(String mimnAmtDesc) {
		this.mimnAmtDesc = mimnAmtDesc;
	}


	// 金额描述
	private String mimnAmt;
	private String mimnAmtDesc;
	
	/**
	 * 产品进度完成日期
	 */
	private String delay;
	
	/**
	 * 自定义key  系列id  业务id
	 */
	private String productSeq;
	
	private String allProductName = "";
	
	
	/**
	 * 用于判断产品时候可以使用   0代表可使用  1表示已经支付
	 */
	private String state;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getTimelimit() {
		return timelimit;
	}

	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}

	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	public String getLeftof() {
		return leftof;
	}

	public void setLeftof(String leftof) {
		this.leftof = leftof;
	}

	/**
	 * Progress is an int that defaults to 0, so a row whose progress was never set reads as 0.
	 */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}


	public String getTotalInvestment() {
		return totalInvestment;
	}


	public void setTotalInvestment(String totalInvestment) {
		this.totalInvestment = totalInvestment;
	}


	public String getState() {
		return state;
	}


	/**
	 * Any string is accepted here, including null; the 0 and 1 codes in the field comment are not
	 * checked.
	 */
	public void setState(String state) {
		this.state = state;
	}


	public String getDelay() {
		return delay;
	}


	public void setDelay(String delay) {
		this.delay = delay;
	}


	public String getProductSeq() {
		return productSeq;
	}


	public void setProductSeq(String productSeq) {
		this.productSeq = productSeq;
	}


	public String getAllProductName() {
		return allProductName;
	}


	public void setAllProductName(String allProductName) {
		this.allProductName = allProductName;
	}

	
	
}
