/*
 * Report sent when a web (puzzle) game starts: the game id, the player's login id and a random key
 * for the request.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：开始玩网页（益智）游戏时上报的数据
 */
public class GamePuzGameOver {
    private int gameId;
    private String loginId;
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

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
