/*
 * Holds one area entry: an identifier, the area's name and code, and an integer display order, all
 * through plain accessors.
 */
package com.brideria.bean;

public class ProvinceCityBean {
	private String guuid;
	private String areaName;// 地区名称
	private String areaCode;// 地区代码
	/**
	 * If it is never set, the order reads as 0, so entries never given an index all tie at 0 when
	 * sorted.
	 */
	private int showIndex;// 显示顺序

	public void setGuuid(String guuid) {
		this.guuid = guuid;
	}

	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getGuuid() {
		return guuid;
	}

	public int getShowIndex() {
		return showIndex;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

}
