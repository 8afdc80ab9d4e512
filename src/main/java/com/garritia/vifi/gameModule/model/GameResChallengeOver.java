/*
 * Reply envelope for the end of a challenge: an int success code, description text and a single
 * payload of type GameResChanllenge, spelled that way. The payload is null until set.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：挑战结束的返回 {success, description, data:GameResChanllenge}
 */
public class GameResChallengeOver {
    private int success;
    private String description;
    private GameResChanllenge data;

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

    public GameResChanllenge getData() {
        return data;
    }

    public void setData(GameResChanllenge data) {
        this.data = data;
    }
}
