/*
 * One leaderboard row: the player's login id, rank, score, shown title, signature, head icon and
 * nickname, all plain setter-filled fields.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：排行榜中的一个玩家（rank 为 0 表示尚未上榜）
 */
public class GameRankPlayerInfo {
    private String loginId;
    /**
     * Because 0 marks an unranked player, real ranks start at 1. Code that sorts or displays rows
     * must handle 0 on its own rather than as the top place.
     */
    private int rank;
    private int score;
    private String showAchievement;
    private String signature;
    private String headIcon;
    private String nickname;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getShowAchievement() {
        return showAchievement;
    }

    public void setShowAchievement(String showAchievement) {
        this.showAchievement = showAchievement;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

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
}
