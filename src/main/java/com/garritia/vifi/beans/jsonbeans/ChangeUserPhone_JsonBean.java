/*
 * Request body for changing the bound phone number: user id, new number, device mac and SMS code.
 * Strings default to empty, and the source stays 0 until setComeFrom is called.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 更换手机号的请求体（/user/info/account）。
 */
public class ChangeUserPhone_JsonBean {
	/** 用户id */
	private String userId = "";
	/** 新手机号 */
	private String account = "";
	/** wifi mac地址 */
	private String userMac = "";
	/** 短信验证码 */
	private String validCode = "";
	/** 用户来源 */
	private int comeFrom;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}
}
