/*
 * Sign-in request body: the user id, which is empty until set, and a source value that stays 0
 * until setComeFrom is called.
 */
package com.garritia.vifi.beans;

/**
 * 签到请求体（/user/sign/add）：{"userId":...,"comeFrom":110}
 */
public class SignInScoreRequestBean {

    private String userId = "";
    /** 用户来源 */
    private int comeFrom;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }
}
