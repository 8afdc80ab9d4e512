/*
 * Identifies one player by loginId, with a randomKey string, for a player-info lookup; both fields
 * stay null until their setters run.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：获取游戏玩家信息的Bean类
 */
public class GameGetPlayInfo {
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
