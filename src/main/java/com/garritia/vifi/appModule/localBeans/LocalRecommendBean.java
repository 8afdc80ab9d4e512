/*
 * Local JSON wrapper holding recommended apps as info. AppRecommendCache instead parses its local
 * file as a bare LocalDetailBean array.
 */
package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;
import java.util.List;

public class LocalRecommendBean implements Serializable {
	private static final long serialVersionUID = 1739825198L;

	private List<LocalDetailBean> info;

	public List<LocalDetailBean> getInfo() {
		return info;
	}

	public void setInfo(List<LocalDetailBean> info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "AppinfoBean [info = " + info + "]";
	}

}
