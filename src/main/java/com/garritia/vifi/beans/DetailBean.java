/*
 * Serializable description of an app entry, holding raw strings for address, size, counts and
 * version, plus flags and image resource lists for locally bundled data. Several getters return
 * display text rather than the stored value: they add fixed prefixes or suffixes, and
 * getModifyTime formats the timestamp through CommonTools. Identity rests on resId alone: equals
 * and hashCode use only that field, and check treats an entry without a resId as not displayable.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.tools.CommonTools;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailBean implements Serializable {

    private static final long serialVersionUID = 6453587679710215323L;

    /**
     * apk下载地址
     */
    private String apkAddr;

    /**
     * apk文件大小
     */
    private String apkSize;

    /**
     * 下载次数显示后缀
     */
    private static final String DOWNLOAD_COUNT = "万人安装";

    /**
     * Display affixes that getVersion, getPopularity and getApkSize join onto the raw values.
     */
    private static final String VERSION = "V";

    private static final String TEMPERATURE_EX = "热度";

    private static final String MB = "M";

    private static final String TEMPERATURE = "°";

    /***
     * 应用详细描述信息
     */
    private String applicationDesc;

    /***
     * 详细的图片地址
     */
    private String detailPicAddr;

    /***
     * 下载次数
     */
    private String downloadCount;

    /***
     * 热度
     */
    private String popularity;

    /***
     * 图标地址
     */
    private String iconAddr;

    /***
     * 应用资源id
     */
    private String resId;

    /***
     * 应用名称
     */
    private String name;

    /***
     * 大家都说
     */
    private String oneFamous;

    /**
     * 版本
     */
    private String version;

    /**
     * 版本更新详细描述
     */
    private String versionDesc;

    /**
     * 修改时间
     */
    private double modifyTime;

    /**
     * 是否是本地数据标志位
     */
    private boolean isLocalData = false;

    private int local_defualt_icon;

    /**
     * Starts as an empty list, so getLocalpicList returns non-null until a setter passes null.
     */
    private ArrayList<Integer> localpicList = new ArrayList<Integer>();

    private boolean isLocalPic = false;

    /**
     * @return the local_defualt_icon
     */
    public int getLocal_defualt_icon() {
        return local_defualt_icon;
    }

    /**
     * @param local_defualt_icon the local_defualt_icon to set
     */
    public void setLocal_defualt_icon(int local_defualt_icon) {
        this.local_defualt_icon = local_defualt_icon;
    }

    /**
     * @return the localpicList
     */
    public ArrayList<Integer> getLocalpicList() {
        // Returns the stored list itself, so a caller that adds to it changes this bean.
        return localpicList;
    }

    /**
     * @param localpicList the localpicList to set
     */
    public void setLocalpicList(ArrayList<Integer> localpicList) {
        // Keeps the caller's list reference, so later changes to that list show through here.
        this.localpicList = localpicList;
    }

    /**
     * @return the isLocalPic
     */
    public boolean isLocalPic() {
        return isLocalPic;
    }

    /**
     * @param isLocalPic the isLocalPic to set
     */
    public void setLocalPic(boolean isLocalPic) {
        this.isLocalPic = isLocalPic;
    }

    public String getApkAddr() {
        return apkAddr;
    }

    public void setApkAddr(String apkAddr) {
        this.apkAddr = apkAddr;
    }

    public String getApkSize() {
        // Appends MB to the raw size, so "12.5" becomes "12.5M". A null size yields "nullM"
        // through string concatenation.
        return apkSize + MB;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getApplicationDesc() {
        return applicationDesc;
    }

    public void setApplicationDesc(String appliactionDesc) {
        this.applicationDesc = appliactionDesc;
    }

    public String getDetailPicAddr() {
        return detailPicAddr;
    }

    public void setDetailPicAddr(String detailPicAddr) {
        this.detailPicAddr = detailPicAddr;
    }

    public String getDownloadCount() {
        // Appends DOWNLOAD_COUNT to the raw count, so "3" becomes "3" followed by that suffix. A
        // null count becomes "null" plus the suffix.
        return downloadCount + DOWNLOAD_COUNT;
    }

    public void setDownloadCount(String downLoadCount) {
        this.downloadCount = downLoadCount;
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

    public String getPopularity() {
        // Returns TEMPERATURE_EX + value + TEMPERATURE, so "85" ends as "85°" after the prefix.
        return TEMPERATURE_EX + popularity + TEMPERATURE;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getVersion() {
        // Prefixes VERSION, so "2.1" is returned as "V2.1".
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

    public String getModifyTime() {
        // The stored double is cast to long before formatting, which drops any fraction: 1500.9
        // becomes 1500.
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
     * <p>
     * 验证DetailBean是否有效，无效不给予显示
     * </p>
     *
     * @param detailBean
     * @return false:无效 true:有效
     */
    public static boolean check(DetailBean detailBean) {
        // Rejects a null bean, a null resId or an empty one. A resId made only of spaces still
        // passes.
        if (detailBean == null || detailBean.getResId() == null
                || "".equals(detailBean.getResId())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends only on resId, to match equals; a null resId hashes to 31 * 1 + 0 = 31.
        // Changing resId while the bean is in a HashSet or is a HashMap key leaves it unreachable
        // there.
        result = prime * result + ((resId == null) ? 0 : resId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses exact class comparison, so an instance of a subclass never equals a plain
        // DetailBean, even with the same resId.
        if (getClass() != obj.getClass())
            return false;
        DetailBean other = (DetailBean) obj;
        // Two beans with a null resId count as equal; otherwise String.equals decides.
        if (resId == null ? other.resId != null : !resId.equals(other.resId))
            return false;
        return true;
    }
}
