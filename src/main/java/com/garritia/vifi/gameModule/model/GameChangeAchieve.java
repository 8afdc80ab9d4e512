/*
 * Names an achievement to change for one player, given by loginId, together with a randomKey
 * string. The members are plain getters and setters with no checks, and each string stays null
 * until it is set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：改变游戏成就数据的Bean类
 */
public class GameChangeAchieve {

    private String loginId;
    private String achievementName;
    private String randomKey;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getAchievementName() {
        return achievementName;
    }

    public void setAchievementName(String achievementName) {
        this.achievementName = achievementName;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
