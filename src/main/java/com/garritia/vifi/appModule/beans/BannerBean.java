/*
 * Holds one banner: an id, the applyId string, the picture address and the DetailBean it links to,
 * with plain accessors. Because the class is Serializable and app is not transient, DetailBean
 * must be serializable too for a banner to serialize.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.beans.DetailBean;

import java.io.Serializable;

/**
 * 轮播图：图片地址和点击后打开的 app。
 */
public class BannerBean implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized banners readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2744816230475160953L;

	private int id;
	private String applyId;
	private String subjectPicAddr;
	private DetailBean app;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getSubjectPicAddr() {
		return subjectPicAddr;
	}

	public void setSubjectPicAddr(String subjectPicAddr) {
		this.subjectPicAddr = subjectPicAddr;
	}

	public DetailBean getApp() {
		return app;
	}

	public void setApp(DetailBean app) {
		this.app = app;
	}
}
