/*
 * Login request data: device id, WiFi MAC, account, account type, password and source. It has only
 * getters and setters with no checks on values. The string fields start as "", so any field left
 * unset is sent as empty.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 
 * 用户登录的bean信息
 * 
 */
public class UserLoginJsonBean {
	/** 手机串号 */
	private String deviceId = "";
	/** wifi mac地址 */
	private String userMac = "";
	/** 手机号 */
	private String account = "";
	/**
	 * Unless setAccountType is called, the account type stays 10. Likewise comeFrom below stays
	 * 110 unless setComeFrom is called.
	 */
	private int accountType = 10;
	/** 密码 */
	private String passwd = "";
	/**
	 * 用户来源
	 */
	private int comeFrom = 110;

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

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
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

}
