/*
 * Asks for a player's challenge-ranking data in one game, given as a loginId, an int gameId and a
 * randomKey string. The accessors do no checks, and gameId is 0 until it is set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：挑战排名玩家信息的Bean类
 */
public class GameHasvsRank {
    private String loginId;
    private int gameId;
    //key
    private String randomKey;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
