/*
 * A titled group of apps from the local JSON. ExchangeTools.createOperationBean copies the title
 * and turns applyList into DetailBeans, keeping the list null when applyList is null.
 */
package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;
import java.util.List;

public class LocalOperation implements Serializable {
	private static final long serialVersionUID = 1278585844;

	private String title;
	private List<LocalDetailBean> applyList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<LocalDetailBean> getApplyList() {
		return applyList;
	}

	public void setApplyList(List<LocalDetailBean> applyList) {
		this.applyList = applyList;
	}

	@Override
	public String toString() {
		return "Operation [title = " + title + ", applyList = " + applyList
				+ "]";
	}

}
