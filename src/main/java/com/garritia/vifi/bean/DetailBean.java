/*
 * Serializable detail record for an app resource whose identity is resId alone: equals and
 * hashCode ignore every other field, so beans sharing a resId collide in sets and maps. Several
 * getters return display text rather than the stored value, adding a unit, a prefix or a formatted
 * time, so callers that need the raw value cannot get it through them. Local flags, a list of
 * local picture ids and a default icon id describe content held on the device. check rejects a
 * null bean or one with a null or empty resId.
 */
package com.garritia.vifi.bean;

import com.garritia.vifi.tools.CommonTools;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailBean implements Serializable {

	private static final long serialVersionUID = 6453587679710215323L;
	
	private String version;//是指 版本
	private String versionDesc;//是指版本描述
	private String apkAddr;
	private String applicationDesc;
	private String apkSize;
	private String detailPicAddr;//预览图地址
	private String downloadCount;//多少万人下载
	private String oneFamous;//资源描述
	private String resId;//ID
	private String name;
	private String iconAddr;//apk图示URL
	private String popularity;//热度
	/**
	 * Stored as a double and truncated to long only when getModifyTime formats it.
	 */
	private double modifyTime;

	private boolean isLocalData = false;//数据是否是本地的
	
	/*本地资源*/
	private ArrayList<Integer> localpicList = new ArrayList<Integer>();//预览图集合

	private boolean isLocalPic = false;//显示的是否是本地图片
	
	/*本地app的*/
	private int local_defualt_icon;//本地app的默认图标

	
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
	public  String getApkSize() {
		// Appends the unit to the raw value, e.g. "12.5" gives "12.5M"; an unset size renders as
		// "nullM".
		return apkSize+"M";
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
	public  String getDownloadCount() {
		// For example "3" gives "3万人安装".
		return downloadCount+"万人安装";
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
	public  String getPopularity() {
		// For example "88" gives "热度88°".
		return "热度"+popularity+"°";
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	public String getVersion() {
		// For example "2.1" gives "V2.1".
		return "V"+version;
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
	
	public String getModifyTime() {
		// The cast drops any fraction before formatting, e.g. 1.5E12 becomes 1500000000000.
		return CommonTools.getTimeWithOutDays((long) modifyTime);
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
	 * Static so a null bean can be passed; both null and "" resId make it return false.
	 */
	public static boolean check(DetailBean bean) {
		if (bean == null || bean.getResId() == null
				|| "".equals(bean.getResId())) {
			return false;
		}
		return true;
	}
	
    /**
     * Same texts the getters append inline.
     */
    private static final String MB = "M";//文件大小的单位
    private static final String DOWNLOAD_COUNT = "万人安装";//下载人数单位
    private static final String TEMPERATURE = "°";//TEMPERATURE
    private static final String VERSION = "V";//版本
    private static final String TEMPERATURE_EX = "热度";//热度

    @Override
    public int hashCode() {
        // Hashes only resId, with null mapped to 0, keeping it consistent with equals; a null
        // resId gives 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((resId == null) ? 0 : resId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means a subclass instance never equals a DetailBean.
        if (getClass() != obj.getClass())
            return false;
        DetailBean other = (DetailBean) obj;
        // Two beans with null resId count as equal.
        if (resId == null ? other.resId != null : !resId.equals(other.resId))
            return false;
        return true;
    }
}
