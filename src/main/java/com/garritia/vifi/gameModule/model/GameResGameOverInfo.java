/*
 * Result of one single-player round as plain fields: the score, a title string, a percentage and a
 * flag for whether the rank went up.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：单人游戏结束的结果（本次得分、打败全国百分比、称号、名次是否上升）
 */
public class GameResGameOverInfo {
    private int score;
    private String topAchieve;
    /**
     * Held as an int, so any fractional part of the percentage is not kept.
     */
    private int percent;
    /**
     * Reads false until set, so a reply that omits it counts as no rise.
     */
    private boolean rankRise;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTopAchieve() {
        return topAchieve;
    }

    public void setTopAchieve(String topAchieve) {
        this.topAchieve = topAchieve;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isRankRise() {
        return rankRise;
    }

    public void setRankRise(boolean rankRise) {
        this.rankRise = rankRise;
    }
}
