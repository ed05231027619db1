/*
 * Pairs an annual-yield label with a numeric start bound, end bound and product id, all stored and
 * read through plain setters and getters.
 */
package com.brideria.bean;

public class ProductAnuualBean {
	private String anuual;// 年化收益率
	private double endValue;// 最终包含百分点
	private double initialValue;// 起步包含百分点
	/**
	 * The id is a double, so an integer id such as 12 comes back as 12.0 and prints as "12.0"
	 * through String.valueOf.
	 */
	private double productId;// 产品编码

	public void setAnuual(String anuual) {
		this.anuual = anuual;
	}

	public void setEndValue(double endValue) {
		this.endValue = endValue;
	}

	public void setProductId(double productId) {
		this.productId = productId;
	}

	public void setInitialValue(double initialValue) {
		this.initialValue = initialValue;
	}

	public String getAnuual() {
		return anuual;
	}

	public double getEndValue() {
		return endValue;
	}

	public double getProductId() {
		return productId;
	}

	public double getInitialValue() {
		return initialValue;
	}

}
