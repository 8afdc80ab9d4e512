/*
 * Wraps a list of app details behind the success flag from BaseResultBean. isDataValid needs only
 * a non-null list, so an empty list still passes. On an invalid result, getAppList returns a new
 * empty list, so callers never get null, though anything they add to that list is lost.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.beans.base.BaseResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendBean extends BaseResultBean implements IAppListBean {

	private static final long serialVersionUID = 4516716168490654774L;
	private RecommendData data;

	public RecommendData getData() {
		return data;
	}

	public void setData(RecommendData data) {
		this.data = data;
	}

	public static class RecommendData implements Serializable {

		private static final long serialVersionUID = -8745195637405827440L;

		private List<DetailBean> appList;

		public List<DetailBean> getAppList() {
			return appList;
		}

		public void setAppList(List<DetailBean> appList) {
			this.appList = appList;
		}

	}

	@Override
	public boolean isDataValid() {
		return super.isSuccess() && data != null && data.appList != null;
	}

	@Override
	public List<DetailBean> getAppList() {
		return isDataValid() ? data.getAppList() : new ArrayList<DetailBean>();
	}
}
