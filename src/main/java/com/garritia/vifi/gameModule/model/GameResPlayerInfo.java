/*
 * Reply envelope for a player's profile: int success, description and one GamePlayInfo, whose sex
 * is text. data is null until set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：玩家信息的返回 {success, description, data:GamePlayInfo}
 */
public class GameResPlayerInfo {
    private int success;
    private String description;
    private GamePlayInfo data;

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

    public GamePlayInfo getData() {
        return data;
    }

    public void setData(GamePlayInfo data) {
        this.data = data;
    }
}
