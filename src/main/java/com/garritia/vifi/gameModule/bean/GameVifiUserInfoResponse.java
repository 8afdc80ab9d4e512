/*
 * Holds the reply of a batch lookup of ViFi user profiles in the JSON shape the class comment
 * shows. It pairs a status string with a list of nested per-user records. Every value is filled
 * through plain setters and read back through getters.
 */
package com.garritia.vifi.gameModule.bean;

import java.util.List;

/**
 * 功能：ViFi用户资料批量查询的返回 {code:"SUCCESS", data:[GameUserInfo]}
 */
public class GameVifiUserInfoResponse {
    /**
     * The status is text here, not the int success code the model envelopes use. Callers therefore
     * compare it as a string, such as "SUCCESS".
     */
    private String code;
    /**
     * Stays null until setData is called, so check for null before iterating.
     */
    private List<GameUserInfo> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<GameUserInfo> getData() {
        return data;
    }

    public void setData(List<GameUserInfo> data) {
        this.data = data;
    }

    /**
     * 一个ViFi用户的资料，sex 1 为男
     */
    public static class GameUserInfo {
        private String userId;
        private String headPicAddr;
        private String nickname;
        private String phone;
        /**
         * An int code, unlike GamePlayInfo, which stores sex as text.
         */
        private int sex;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getHeadPicAddr() {
            return headPicAddr;
        }

        public void setHeadPicAddr(String headPicAddr) {
            this.headPicAddr = headPicAddr;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
