/*
 * Version-update response whose data object describes the latest build. check combines the base
 * response check with a null test on data, so callers branch on a single int.
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 版本更新信息（{business}/appversion/list.do 的返回）：
 * {"code":"SUCCESS","data":{"versionNum":"12","versionName":"1.7.0","isUpdate":"0","apkAddr":"http://..."}}
 */
public class UpdateVersionDataBean extends ResponseBaseBean {

    private UpdateVersionData data;

    public UpdateVersionData getData() {
        return data;
    }

    public void setData(UpdateVersionData data) {
        this.data = data;
    }

    /**
     * 1 成功且带有版本数据，0 失败或没有版本数据，-1 bean或返回码为空
     */
    public static int check(UpdateVersionDataBean bean) {
        int result = ResponseBaseBean.check(bean);
        // A positive base result with no data is demoted to 0, so a caller that sees 1 can call
        // getData() without a null test. Every other result passes through unchanged.
        if (result > 0 && bean.getData() == null) {
            return 0;
        }
        return result;
    }

    /**
     * All four fields are strings that start empty, so a missing key reads "". Parse versionNum as
     * an integer before comparing, because as strings "12" sorts before "9".
     */
    public static class UpdateVersionData {
        /** 版本号（versionCode），数字字符串 */
        private String versionNum = "";
        /** 版本名称 */
        private String versionName = "";
        /** "1" 强制更新，"0" 可选更新 */
        private String isUpdate = "";
        /** 安装包下载地址 */
        private String apkAddr = "";

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getApkAddr() {
            return apkAddr;
        }

        public void setApkAddr(String apkAddr) {
            this.apkAddr = apkAddr;
        }
    }
}
