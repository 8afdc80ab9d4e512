/*
 * Request body for registering, or logging in, with an SMS code. The caller fills the device and
 * account fields, sets timestamp in yyyyMMddHHmmss form, and sets token last, because token is
 * computed from the other fields. No other field should change after token is set.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 用户注册（短信验证码登录）的请求体（/user/register）。token 由其余字段和注册密钥算出。
 */
public class Register_User_JsonBean {
	/** 时间戳 yyyyMMddHHmmss */
	private String timestamp = "";
	/** 手机串号 */
	private String deviceId = "";
	/** wifi mac地址 */
	private String userMac = "";
	/** 手机号 */
	private String account = "";
	/** 密码 */
	private String passwd = "";
	/** 用户来源 */
	private int comeFrom;
	/** 账号类型 */
	private int accountType;
	/** 短信验证码 */
	private String validCode = "";
	/**
	 * key is sent along with the request and, like the other fields, starts as an empty string.
	 */
	private String key = "";
	private String token = "";

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserMac() {
		return userMac;
	}

	public void setUserMac(String userMac) {
		this.userMac = userMac;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}

	/**
	 * accountType and comeFrom are primitives that send 0 until set.
	 */
	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
