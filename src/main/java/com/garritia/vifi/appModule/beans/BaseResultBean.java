package com.garritia.vifi.appModule.beans;

import java.io.Serializable;

/**
 * 业务平台响应的基类：code 为 "SUCCESS" 时成功，子类判断 data 是否可用。
 */
public abstract class BaseResultBean implements Serializable {

	private static final long serialVersionUID = -6402317245236842178L;

	/** 成功的返回码 */
	public static final String SUCCESS = "SUCCESS";

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return SUCCESS.equals(code);
	}

	/**
	 * 返回成功并且数据可用
	 */
	public abstract boolean isDataValid();

	/**
	 * bean 不为空并且数据可用
	 */
	public static boolean check(BaseResultBean bean) {
		return bean != null && bean.isDataValid();
	}
}
