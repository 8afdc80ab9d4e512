/*
 * Reply envelope for the leaderboard: int success, description and a single GameHasvsRankInfo
 * payload, kept under that name. This class only holds the object and does not look inside it.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：排行榜的返回 {success, description, data:GameHasvsRankInfo}
 */
public class GameResHasvsRank {
    private int success;
    private String description;
    private GameHasvsRankInfo data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GameHasvsRankInfo getData() {
        return data;
    }

    public void setData(GameHasvsRankInfo data) {
        this.data = data;
    }
}
