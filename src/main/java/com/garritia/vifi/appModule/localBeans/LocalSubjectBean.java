/*
 * One subject from the local JSON: a named, described group of apps with a picture.
 * ExchangeTools.createFoundBean copies id, name and description. It resolves subjectPicAddr under
 * "/res/app/find/pic/" and converts each applyList entry into a DetailBean.
 */
package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;
import java.util.List;

public class LocalSubjectBean implements Serializable{
	private static final long serialVersionUID = 1831340114L;
	
	/**
	 * createFoundBean iterates this list directly, so each subject needs a non-null list when
	 * converted.
	 */
	private List<LocalDetailBean> applyList;
	private int id;
	private String subjectName;
	private String subjectDesc;
	private String subjectPicAddr;
	private String subjectPicName;
	
	public List<LocalDetailBean> getApplyList() {
		return applyList;
	}
	public void setApplyList(List<LocalDetailBean> applyList) {
		this.applyList = applyList;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectDesc() {
		return subjectDesc;
	}
	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}
	public String getSubjectPicAddr() {
		return subjectPicAddr;
	}
	public void setSubjectPicAddr(String subjectPicAddr) {
		this.subjectPicAddr = subjectPicAddr;
	}
	public String getSubjectPicName() {
		return subjectPicName;
	}
	public void setSubjectPicName(String subjectPicName) {
		this.subjectPicName = subjectPicName;
	}
	@Override
	public String toString() {
		return "Info [applyList = " + applyList + ", id = " + id
				+ ", subjectName = " + subjectName + ", subjectDesc = "
				+ subjectDesc + ", subjectPicAddr = " + subjectPicAddr
				+ ", subjectPicName = " + subjectPicName + "]";
	}
	
	
}
