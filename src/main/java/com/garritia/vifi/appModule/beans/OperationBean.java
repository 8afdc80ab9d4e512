/*
 * Holds a titled list of app details for IAppListBean users. equals and hashCode both combine the
 * title and the list, and both tolerate null. Two instances therefore match only when both fields
 * match, with the lists compared element by element.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.DetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * 运营位：标题和 app 列表，标题和列表都相同时相等。
 */
public class OperationBean implements Serializable, IAppListBean {

	private static final long serialVersionUID = 5198470388461470223L;

	private String title;
	private List<DetailBean> appList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public List<DetailBean> getAppList() {
		return appList;
	}

	public void setAppList(List<DetailBean> appList) {
		this.appList = appList;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the usual 31-multiplier mix, where a null field adds 0. With both fields null:
		// result = 31*1 + 0 = 31, then 31*31 + 0 = 961.
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((appList == null) ? 0 : appList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// an OperationBean.
		if (obj == null || getClass() != obj.getClass())
			return false;
		OperationBean other = (OperationBean) obj;
		if (title == null ? other.title != null : !title.equals(other.title))
			return false;
		// List.equals compares elements in order, so the result also relies on DetailBean's own
		// equals.
		return appList == null ? other.appList == null : appList.equals(other.appList);
	}
}
