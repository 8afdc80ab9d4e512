/*
 * Holds the result of one finished challenge: the game id, the attacking and defending login ids,
 * the attacker's score and a randomKey string. Only the attacking side has a score field, and the
 * defending side is named by login id alone. The setters store values without checks, so unset
 * ints stay 0 and unset strings stay null.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：阐述挑战结果的Bean类
 */
public class GameChallengeOver {

    private int gameId;
    private String attackLoginId;
    private String defenseLoginId;
    private int attackScore;
    private String randomKey;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getAttackLoginId() {
        return attackLoginId;
    }

    public void setAttackLoginId(String attackLoginId) {
        this.attackLoginId = attackLoginId;
    }

    public String getDefenseLoginId() {
        return defenseLoginId;
    }

    public void setDefenseLoginId(String defenseLoginId) {
        this.defenseLoginId = defenseLoginId;
    }

    public int getAttackScore() {
        return attackScore;
    }

    public void setAttackScore(int attackScore) {
        this.attackScore = attackScore;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
