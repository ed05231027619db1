/*
 * Carries one list entry's icon, title, memo, detail, yearWall and url as plain strings with
 * paired accessors.
 */
package com.brideria.bean;

public class FroductListBean {
	private String icon;
	private String title;
	private String memo;
	private String yearWall;
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setYearWall(String yearWall) {
		this.yearWall = yearWall;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * detail and url are declared after the setters that assign them, which Java permits because
	 * member order does not affect access.
	 */
	private String detail;
	private String url;
	public String getIcon() {
		return icon;
	}
	public String getMemo() {
		return memo;
	}
	public String getDetail() {
		return detail;
	}
	public String getYearWall() {
		return yearWall;
	}
	public String getUrl() {
		return url;
	}
	
}
