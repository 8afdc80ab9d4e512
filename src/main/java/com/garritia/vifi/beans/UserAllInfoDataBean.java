/*
 * Profile response: the base code and message, plus one data object holding the user's profile
 * fields. The static check folds the base result and the presence of data into one int, so a
 * caller can branch once before reading getData().
 */
package com.garritia.vifi.beans;

import com.garritia.vifi.beans.base.ResponseBaseBean;

/**
 * 用户所有信息（/user/info/find 的返回）。没有资料时 code 为 "err.user.info.is.null"。
 */
public class UserAllInfoDataBean extends ResponseBaseBean {

    /**
     * Null until it is set by parsing or setData; check turns that case into 0.
     */
    private UserAllInfoData data;

    public UserAllInfoData getData() {
        return data;
    }

    public void setData(UserAllInfoData data) {
        this.data = data;
    }

    /**
     * String fields default to empty so that a field the server leaves out reads as "".
     */
    public static class UserAllInfoData {
        private String nickname = "";
        /** 性别 1--男 0--女 */
        private int sex;
        private String city = "";
        private String province = "";
        private String country = "";
        private String born = "";
        private String email = "";
        private String phone = "";
        private String idCard = "";
        private String qq = "";
        /**
         * An empty string here means no head picture address was supplied, so test isEmpty rather
         * than null.
         */
        private String headPicAddr = "";

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getBorn() {
            return born;
        }

        public void setBorn(String born) {
            this.born = born;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getHeadPicAddr() {
            return headPicAddr;
        }

        public void setHeadPicAddr(String headPicAddr) {
            this.headPicAddr = headPicAddr;
        }
    }

    /**
     * 1 only when the code is SUCCESS and the profile data is present; 0 for any other code (or a
     * success without data), -1 for a null bean or code.
     */
    public static int check(UserAllInfoDataBean bean) {
        int result = ResponseBaseBean.check(bean);
        // getData() is reached only when the base result is positive, and a missing profile then
        // demotes the result to 0. A return of 1 therefore means getData() is non-null.
        if (result > 0 && bean.getData() == null) {
            return 0;
        }
        return result;
    }
}
