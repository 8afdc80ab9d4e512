/*
 * Describes one installable app resource: ids, the addresses of its icon, package and detail
 * picture, text fields, and flags plus drawable ids for locally bundled data. Several getters
 * decorate the stored value instead of returning it as stored. apkSize, downloadCount, popularity
 * and version get a fixed prefix or suffix, and the modify time is turned into text by
 * CommonTools. Identity rests on resId alone: check tests for a usable resId, and equals and
 * hashCode compare nothing else, so list lookups treat beans with the same resId as one app.
 */
package com.garritia.vifi.appModule.beans;

import com.garritia.vifi.tools.CommonTools;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailBean implements Serializable {

	private static final long serialVersionUID = 6453587679710215323L;

	private static final String VERSION = "V";
	private static final String MB = "M";
	private static final String TEMPERATURE_EX = "热度";
	private static final String TEMPERATURE = "°";
	private static final String DOWNLOAD_COUNT = "万人安装";

	private String resId; // resource id
	private String name; // name of resource
	private String iconAddr; // URL of icon(small) picture
	private String apkAddr; // URL of apk file
	private String version; // version of app
	private String versionDesc;
	private String applicationDesc;
	private String apkSize;// 包大小
	private String downloadCount; // 下载数量
	private String oneFamous; // 推荐语
	private double modifyTime;// 更新时间
	private String detailPicAddr;// 详细图片地址
	private String popularity;// 热度
	
	private int local_defualt_icon;

	private boolean isLocalData = false;// 是否为本地数据

	public int getLocal_defualt_icon() {
		return local_defualt_icon;
	}

	public void setLocal_defualt_icon(int local_defualt_icon) {
		this.local_defualt_icon = local_defualt_icon;
	}

	public ArrayList<Integer> getLocalpicList() {
		return localpicList;
	}

	public void setLocalpicList(ArrayList<Integer> localpicList) {
		this.localpicList = localpicList;
	}

	/**
	 * Starts as an empty list, so getLocalpicList returns null only if setLocalpicList was given
	 * null.
	 */
	private ArrayList<Integer> localpicList = new ArrayList<Integer>(); // local
																		// detail
																		// images

	private boolean isLocalPic = false;

	public boolean isLocalPic() {
		return isLocalPic;
	}

	public void setLocalPic(boolean isLocalPic) {
		this.isLocalPic = isLocalPic;
	}

	public String getApkAddr() {
		return apkAddr;
	}

	public void setApkAddr(String apkAddr) {
		this.apkAddr = apkAddr;
	}

	/**
	 * Appends MB, so a stored "12.5" reads back as "12.5M" and a null size reads "nullM". Passing
	 * this getter's result back into setApkSize would make the suffix appear twice.
	 */
	public String getApkSize() {
		return apkSize + MB;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getApplicationDesc() {
		return applicationDesc;
	}

	public void setApplicationDesc(String applicationDesc) {
		this.applicationDesc = applicationDesc;
	}

	public String getDetailPicAddr() {
		return detailPicAddr;
	}

	public void setDetailPicAddr(String detailPicAddr) {
		this.detailPicAddr = detailPicAddr;
	}

	/**
	 * Appends the DOWNLOAD_COUNT suffix to the raw count; a null count becomes the text "null"
	 * followed by that suffix.
	 */
	public String getDownloadCount() {
		return downloadCount + DOWNLOAD_COUNT;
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

	public String getResId() {
		return resId;
	}

	public void setResId(String id) {
		this.resId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOneFamous() {
		return oneFamous;
	}

	public void setOneFamous(String oneFamous) {
		this.oneFamous = oneFamous;
	}

	/**
	 * Puts the stored value between TEMPERATURE_EX and TEMPERATURE, so "85" becomes TEMPERATURE_EX
	 * followed by "85°".
	 */
	public String getPopularity() {
		return TEMPERATURE_EX + this.popularity + TEMPERATURE;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	/**
	 * Prefixes VERSION, so "2.1" reads back as "V2.1" and null reads as "Vnull".
	 */
	public String getVersion() {
		return VERSION + version;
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

	/**
	 * The double is cast to long before formatting, which drops any fraction: 1500.9 is passed as
	 * 1500.
	 */
	public String getModifyTime() {
		return CommonTools.getTimeWithOutDays((long) this.modifyTime);
	}

	public void setModifyTime(double modifyTime) {
		this.modifyTime = modifyTime;
	}

	public boolean isLocalData() {
		return isLocalData;
	}

	public void setLocalData(boolean isLocalData) {
		this.isLocalData = isLocalData;
	}

	/**
	 * check the bean for validity
	 * 
	 * @return
	 */
	public static boolean check(DetailBean bean) {

		// A bean counts as valid only when it exists and its resId is neither null nor empty; no
		// other field is looked at.
		return !(bean == null || bean.getResId() == null || "".equals(bean
				.getResId()));
	}

	/**
	 * Hashes resId alone to stay consistent with equals; a null resId gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((resId == null) ? 0 : resId.hashCode());
		return result;
	}

	/**
	 * only compare the resId
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DetailBean other = (DetailBean) obj;
		// Two null resIds count as equal, so all beans that never received an id match each other.
		if (resId == null ? other.resId != null : !resId.equals(other.resId))
			return false;
		return true;
	}

}
