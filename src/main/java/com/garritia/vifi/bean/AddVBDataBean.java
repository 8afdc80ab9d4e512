package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 增加V币接口返回：{"code":"SUCCESS","data":{"score":当前总积分}}
 */
public class AddVBDataBean extends ResponseBaseBean {

	private AddVBData data;

	public AddVBData getData() {
		return data;
	}

	public void setData(AddVBData data) {
		this.data = data;
	}

	public static class AddVBData {
		private int score;// 增加后的积分

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}
}
