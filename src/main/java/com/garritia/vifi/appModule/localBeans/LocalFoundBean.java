/*
 * Local JSON wrapper holding the subject list for the found page. ExchangeTools.createFoundBean
 * takes a LocalSubjectBean array, not this wrapper.
 */
package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;
import java.util.List;

public class LocalFoundBean implements Serializable {
	private static final long serialVersionUID = 1831340114L;

	private List<LocalSubjectBean> subjectList;

	public List<LocalSubjectBean> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<LocalSubjectBean> subjectList) {
		this.subjectList = subjectList;
	}

	@Override
	public String toString() {
		return "LocalFoundBean [applyList=" + subjectList + "]";
	}
	

}
