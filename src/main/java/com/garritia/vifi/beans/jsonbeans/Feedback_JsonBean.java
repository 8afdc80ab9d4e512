/*
 * User feedback request built on BaseJsonBean, carrying the opinion text, a picture path and a
 * phone number. Each field starts as "", so an unset field reads back empty rather than null.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 
 * 用户意见反馈
 */
public class Feedback_JsonBean extends BaseJsonBean {
	/** 意见内容 */
	private String opinionContent = "";
	/** 意见图片路径 */
	private String picAddr = "";
	/** 手机号 */
	private String phone = "";

	public String getOpinionContent() {
		return opinionContent;
	}

	public void setOpinionContent(String opinionContent) {
		this.opinionContent = opinionContent;
	}

	public String getPicAddr() {
		return picAddr;
	}

	public void setPicAddr(String picAddr) {
		this.picAddr = picAddr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
