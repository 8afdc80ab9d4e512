/*
 * Holds the two fields every bus response shares. Subclasses such as BusAliveBean add the payload.
 */
package com.garritia.vifi.busModule.bean;

/**
 * 公交数据接口的公共返回字段：status 为 "0" 表示成功，time 为服务器返回时间
 */
public class BusBaseBean {
	private String status;
	private String time;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
