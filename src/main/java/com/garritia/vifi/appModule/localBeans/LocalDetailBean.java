/*
 * One app as described in the local server's JSON. Its file fields hold names relative to the
 * app's folder rather than full addresses. ExchangeTools.createDetailBean turns it into a
 * DetailBean. It prefixes apkAddr, iconAddr and each detailPicAddr entry with the folder built
 * from resId.
 */
package com.garritia.vifi.appModule.localBeans;

import java.io.Serializable;

public class LocalDetailBean implements Serializable{
	private static final long serialVersionUID = 576417574;

	private String applicationDesc;
	private String downloadCount;
	/**
	 * A file name relative to the app folder; the converter prepends LOCAL_IP + "/res/app/apk/" +
	 * resId + "/".
	 */
	private String iconAddr;
	private String apkAddr;
	private int applyLabel;
	private long type;
	private String name;
	private String apkSize;
	/**
	 * Names the app's folder on the local server and is copied as the DetailBean's resId. A null
	 * here is appended as the text "null" in every built address.
	 */
	private String resId;
	private String oneFamous;
	/**
	 * Several picture names joined into one string, which CommonTools splits and rejoins. Null or
	 * empty means no detail pictures.
	 */
	private String detailPicAddr;
	/**
	 * Null or empty leaves the converted DetailBean's version untouched; the same holds for
	 * versionDesc.
	 */
	private String version;
	private String versionDesc;
	
	
	public String getApplicationDesc() {
		return applicationDesc;
	}

	public void setApplicationDesc(String applicationDesc) {
		this.applicationDesc = applicationDesc;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getIconAddr() {
		return iconAddr;
	}

	public void setIconAddr(String iconAddr) {
		this.iconAddr = iconAddr;
	}

	public String getApkAddr() {
		return apkAddr;
	}

	public void setApkAddr(String apkAddr) {
		this.apkAddr = apkAddr;
	}

	public int getApplyLabel() {
		return applyLabel;
	}

	public void setApplyLabel(int applyLabel) {
		this.applyLabel = applyLabel;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getOneFamous() {
		return oneFamous;
	}

	public void setOneFamous(String oneFamous) {
		this.oneFamous = oneFamous;
	}

	public String getDetailPicAddr() {
		return detailPicAddr;
	}

	public void setDetailPicAddr(String detailPicAddr) {
		this.detailPicAddr = detailPicAddr;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	@Override
	public String toString() {
		// Leaves out detailPicAddr, version and versionDesc. It also prints an iosUrl entry that
		// has no matching field and is always empty.
		return "List [applicationDesc = " + applicationDesc
				+ ", downloadCount = " + downloadCount + ", iconAddr = "
				+ iconAddr + ", iosUrl = , apkAddr = "
				+ apkAddr + ", applyLabel = " + applyLabel + ", type = " + type
				+ ", name = " + name + ", apkSize = " + apkSize + ", resId = "
				+ resId + ", oneFamous = " + oneFamous + "]";
	}

}
