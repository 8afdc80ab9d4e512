/*
 * Response bean for a draw result: extends ResponseBaseBean with a data payload holding an int
 * score and desc and prizeCode strings that default to "". LuckDrawData is an inner, non-static
 * class, so it is tied to an outer bean.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.ResponseBaseBean;

public class LuckDrawBean extends ResponseBaseBean{

	private LuckDrawData data;

	public LuckDrawData getData() {
		return data;
	}

	public void setData(LuckDrawData data) {
		this.data = data;
	}
	
	public class LuckDrawData{
		
		private int score;
		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		private String desc = "";
		private String prizeCode = "";
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getPrizeCode() {
			return prizeCode;
		}
		public void setPrizeCode(String prizeCode) {
			this.prizeCode = prizeCode;
		}
		
	}

}
