/*
 * Request body holding only the user id, which starts as an empty string rather than null.
 */
package com.garritia.vifi.beans;

/**
 * 签到列表请求体（/user/sign/list）：{"userId":...}
 */
public class SignInListRequestBean {

    private String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
