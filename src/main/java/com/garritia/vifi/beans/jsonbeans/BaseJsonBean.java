/*
 * Common request fields with defaults, so a request sent before any setter is called already
 * carries an empty user id and mac, a source of 110 and an area code of 518000.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 业务平台请求的公共字段：{"userId","userMac","comeFrom":110,"areaCode":"518000"}
 */
public class BaseJsonBean {
	/** 用户ID，未登录时为 "" */
	private String userId = "";
	/** 设备MAC地址 */
	private String userMac = "";
	/** 来源 */
	private int comeFrom = 110;
	/** 渠道id */
	private String areaCode = "518000";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
