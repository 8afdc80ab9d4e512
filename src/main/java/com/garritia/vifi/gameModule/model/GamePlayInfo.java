/*
 * A player's profile and career summary, held entirely as text fields: head icon, nickname, sex,
 * shown title, winTime and signature.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：玩家的游戏生涯信息（sex 为 "男" 或 "女"）
 */
public class GamePlayInfo {
    private String headIcon;
    private String nickname;
    /**
     * Display text here, unlike the int sex code in GameLoginInfo and GameUserInfo. Moving a value
     * between those classes needs an explicit mapping.
     */
    private String sex;
    private String showAchievement;
    /**
     * Kept as a String, so this class does no numeric parsing of it.
     */
    private String winTime;
    private String signature;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShowAchievement() {
        return showAchievement;
    }

    public void setShowAchievement(String showAchievement) {
        this.showAchievement = showAchievement;
    }

    public String getWinTime() {
        return winTime;
    }

    public void setWinTime(String winTime) {
        this.winTime = winTime;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
