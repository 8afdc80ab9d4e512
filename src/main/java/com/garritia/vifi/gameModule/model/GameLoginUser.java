/*
 * Identifies a logged-in game user by loginId, with a randomKey string; both are plain strings
 * with no checks.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：游戏中登录用户信息的Bean类
 */
public class GameLoginUser {
    private String loginId;
    //key
    private String randomKey;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
