/*
 * Response bean that adds a data payload with a single long unScore to ResponseBaseBean; AwardData
 * is an inner class, so each instance is tied to an outer bean.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.beans.base.ResponseBaseBean;

public class AwardBaseBean extends ResponseBaseBean {
	private AwardData data;

	public AwardData getData() {
		return data;
	}

	public void setData(AwardData data) {
		this.data = data;
	}

	public class AwardData {
		private long unScore;

		public long getUnScore() {
			return unScore;
		}

		public void setUnScore(long unScore) {
			this.unScore = unScore;
		}

	}

}
