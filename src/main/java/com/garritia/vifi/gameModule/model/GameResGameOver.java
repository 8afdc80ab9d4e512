/*
 * Reply envelope for a finished single-player game: int success, description and one
 * GameResGameOverInfo result. data is a single object, not a list, and stays null until set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：单人游戏结束的返回 {success, description, data:GameResGameOverInfo}
 */
public class GameResGameOver {
    private int success;
    private String description;
    private GameResGameOverInfo data;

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

    public GameResGameOverInfo getData() {
        return data;
    }

    public void setData(GameResGameOverInfo data) {
        this.data = data;
    }
}
