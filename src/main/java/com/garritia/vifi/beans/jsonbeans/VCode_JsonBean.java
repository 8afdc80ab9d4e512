/*
 * Request body for sending an SMS code: the phone number, a yyyyMMddHHmmss timestamp and a key.
 * All four fields start empty, and token is set last because it is derived from the other three.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 请求短信验证码的请求体（/user/vcode）。token 由 key、phone、timestamp 和注册密钥算出。
 */
public class VCode_JsonBean {
	/** 时间戳 yyyyMMddHHmmss */
	private String timestamp = "";
	/** 手机号 */
	private String phone = "";
	private String key = "";
	private String token = "";

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
