/*
 * Holds one photo record: an integer id, display index and deletion flag, plus a string
 * identifier, image URL and upload time. Values pass through plain setters and getters with no
 * checks.
 */
package com.brideria.bean;

public class PhotoBean {
	private int transId;
	private String guuid;
	private String certUrl;
	/**
	 * Unset int fields read as 0, so a record whose index or flag was never set looks the same as
	 * one set to 0.
	 */
	private int showIndex;
	private String upTime;
	private int delteFlg;

	public PhotoBean() {
	}

	public void setGuuid(String guuid) {
		this.guuid = guuid;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}

	public void setDelteFlg(int delteFlg) {
		this.delteFlg = delteFlg;
	}

	public void setCertUrl(String certUrl) {
		this.certUrl = certUrl;
	}

	public void setTransId(int transId) {
		this.transId = transId;
	}

	public String getGuuid() {
		return guuid;
	}

	public String getUpTime() {
		return upTime;
	}

	public int getShowIndex() {
		return showIndex;
	}

	public int getDelteFlg() {
		return delteFlg;
	}

	public String getCertUrl() {
		return certUrl;
	}

	public int getTransId() {
		return transId;
	}
}
