package com.brideria.bean;

/**
 * One label and value row of a product's base information.
 */
public class BaseInfobean {
	private String name;
	private String content;
	public void setName(String name) {
		this.name = name;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getName() {
		return name;
	}
	public String getContent() {
		return content;
	}
}
