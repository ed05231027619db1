/*
 * Pairs a product id with an annual-yield label and an integer start and end bound, set and read
 * through plain accessors.
 */
package com.brideria.bean;

public class Profitbean {
	private int productId;// 产品ID
	private String anuual;// 年化收益率
	/**
	 * These bounds are ints, so unlike the double bounds in ProductAnuualBean they cannot hold a
	 * fractional value such as 2.5.
	 */
	private int initialValue;// 包含起始点
	private int endValue;// 到达结束点

	public void setAnuual(String anuual) {
		this.anuual = anuual;
	}

	public void setEndValue(int endValue) {
		this.endValue = endValue;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setInitialValue(int initialValue) {
		this.initialValue = initialValue;
	}

	public String getAnuual() {
		return anuual;
	}

	public int getEndValue() {
		return endValue;
	}

	public int getProductId() {
		return productId;
	}

	public int getInitialValue() {
		return initialValue;
	}

}
