/*
 * Holds the outcome of one challenge as display data: each side's head icon, sex and score, plus a
 * success flag, a percent value, a top-achievement string and a rank-rise flag. All members are
 * plain getters and setters, and nothing is derived. Ints default to 0 and booleans to false until
 * they are set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：挑战结果数据的Bean类
 */
public class GameResChanllenge {

    private String attackHeadIcon;
    private String defenseHeadIcon;
    private String attackSex;
    private String defenseSex;
    private int attackScore;
    private int defenseScore;
    /**
     * Stored apart from the scores, since nothing here compares attackScore with defenseScore;
     * whoever fills the object must keep them consistent.
     */
    private boolean challengeSuccess;
    /**
     * Any int is accepted, and no range such as 0 to 100 is enforced here.
     */
    private int percent;
    private String topAchieve;
    private boolean rankRise;

    public String getAttackHeadIcon() {
        return attackHeadIcon;
    }

    public void setAttackHeadIcon(String attackHeadIcon) {
        this.attackHeadIcon = attackHeadIcon;
    }

    public String getDefenseHeadIcon() {
        return defenseHeadIcon;
    }

    public void setDefenseHeadIcon(String defenseHeadIcon) {
        this.defenseHeadIcon = defenseHeadIcon;
    }

    public String getAttackSex() {
        return attackSex;
    }

    public void setAttackSex(String attackSex) {
        this.attackSex = attackSex;
    }

    public String getDefenseSex() {
        return defenseSex;
    }

    public void setDefenseSex(String defenseSex) {
        this.defenseSex = defenseSex;
    }

    public int getAttackScore() {
        return attackScore;
    }

    public void setAttackScore(int attackScore) {
        this.attackScore = attackScore;
    }

    public int getDefenseScore() {
        return defenseScore;
    }

    public void setDefenseScore(int defenseScore) {
        this.defenseScore = defenseScore;
    }

    public boolean isChallengeSuccess() {
        return challengeSuccess;
    }

    public void setChallengeSuccess(boolean challengeSuccess) {
        this.challengeSuccess = challengeSuccess;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getTopAchieve() {
        return topAchieve;
    }

    public void setTopAchieve(String topAchieve) {
        this.topAchieve = topAchieve;
    }

    public boolean isRankRise() {
        return rankRise;
    }

    public void setRankRise(boolean rankRise) {
        this.rankRise = rankRise;
    }
}
