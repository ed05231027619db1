/*
 * Links an integer product id to a file name and URL through plain setters and getters.
 */
package com.brideria.bean;

public class ProductPdfbean {
	/**
	 * An unset id reads as 0.
	 */
	private int productId;// 产品ID
	private String filename;// 文件名
	private String url;// 文件URL

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public int getProductId() {
		return productId;
	}

	public String getUrl() {
		return url;
	}

}
