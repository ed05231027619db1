package com.brideria.bean;

/**
 * One row of queryMyCustomer's dueCustomerList (a customer whose product falls due), filled by Gson.
 */
public class CustomBean {
	private String customerName;
	private String productName;
	private String dueDate;
	private String price;
	public String getCustomerName() {
		return customerName;
	}
	public String getProductName() {
		return productName;
	}
	public String getDueDate() {
		return dueDate;
	}
	public String getPrice() {
		return price;
	}
}
