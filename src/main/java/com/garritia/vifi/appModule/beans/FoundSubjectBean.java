/*
 * Extends SubjectBean with a subject name, picture address and description. It overrides neither
 * equals nor hashCode, so FoundBean's contains and add match subjects by whatever SubjectBean
 * defines.
 */
package com.garritia.vifi.appModule.beans;

public class FoundSubjectBean extends SubjectBean{
	
	private static final long serialVersionUID = 823852716273610465L;
	
	private String subjectName;
	private String subjectPicAddr;
	private String subjectDesc;
	
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectPicAddr() {
		return subjectPicAddr;
	}
	public void setSubjectPicAddr(String subjectPicAddr) {
		this.subjectPicAddr = subjectPicAddr;
	}
	public String getSubjectDesc() {
		return subjectDesc;
	}
	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}

}
