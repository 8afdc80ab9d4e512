/*
 * Holds a subject's id and its app details. Identity is the id alone, so two subjects with
 * different app lists still count as equal and collapse into one entry in sets and map keys.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.DetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题：id 和专题下的 app 列表；两个专题 id 相同即为同一专题。
 */
public class SubjectBean implements Serializable, IAppListBean {

	private static final long serialVersionUID = -1937734501624455182L;

	private int id;
	private ArrayList<DetailBean> appList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public List<DetailBean> getAppList() {
		return appList;
	}

	public void setAppList(ArrayList<DetailBean> appList) {
		this.appList = appList;
	}

	@Override
	public int hashCode() {
		// The id itself is the hash, which keeps hashCode consistent with equals comparing only
		// the id.
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return id == ((SubjectBean) obj).id;
	}
}
