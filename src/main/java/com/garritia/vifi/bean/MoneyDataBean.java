/*
 * Serializable model for a rolling list of money entries. It extends ResponseBaseBean with its own
 * status string and an ArrayList of MoneyItem, and each item holds username, finishtime, prefix,
 * money and suffix strings that default to "". MoneyItem is an inner class, so serializing an item
 * also serializes its hidden reference to the enclosing MoneyDataBean, which is why the outer
 * class must be Serializable too.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.ResponseBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 金额轮播数据model
 */
public class MoneyDataBean extends ResponseBaseBean implements Serializable {

	private static final long serialVersionUID = -598875645649679539L;

	/**
	 * Defaults to "" rather than null.
	 */
	private String status = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * No default value; null until setData is called.
	 */
	private ArrayList<MoneyItem> data;

	public ArrayList<MoneyItem> getData() {
		return data;
	}

	public void setData(ArrayList<MoneyItem> data) {
		this.data = data;
	}

	public class MoneyItem implements Serializable {

		private static final long serialVersionUID = 62989564545299270L;

		private String username = "";
		private String finishtime = "";
		private String prefix = "";
		private String money = "";
		private String suffix = "";

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getFinishtime() {
			return finishtime;
		}

		public void setFinishtime(String finishtime) {
			this.finishtime = finishtime;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

	}
}
