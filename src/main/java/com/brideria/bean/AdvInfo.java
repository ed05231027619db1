/*
 * title can be set but has no getter here, so only the two addresses are read back. All three
 * fields start out null.
 */
package com.brideria.bean;

/**
 * 轮播页上的一张广告：显示的图片地址、点击打开的地址和标题。
 */
public class AdvInfo {
	private String adv_url;
	private String click_url;
	private String title;

	public String getAdv_url() {
		return adv_url;
	}

	public void setAdv_url(String adv_url) {
		this.adv_url = adv_url;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
