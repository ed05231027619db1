/*
 * Three read-only fields with no setters, so values only arrive through field-name
 * deserialization. Being Serializable, it can be stored or passed whole.
 */
package com.brideria.bean;

import java.io.Serializable;

/**
 * 广告条目（服务器 bannerList 的一项，Gson 按字段名填充）：图片地址、点击地址、说明。
 */
public class AdvBean implements Serializable {
	private String icon;
	private String url;
	private String memo;

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public String getMemo() {
		return memo;
	}
}
