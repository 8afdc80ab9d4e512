/*
 * Score report sent after a single-player game ends: the game id, the player's login id, the score
 * and a random key for the request. The int fields read 0 until set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：单人游戏结束后上报的得分
 */
public class GameOver {
    private int gameId;
    private String loginId;
    private int score;
    private String randomKey;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
