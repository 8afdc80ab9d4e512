/*
 * Reply envelope for recently played games: int success, description and an ArrayList of
 * GameLastGameInfo. The list keeps whatever order the reply gives, since nothing here sorts it.
 */
package com.garritia.vifi.gameModule.model;

import java.util.ArrayList;

/**
 * 功能：最近玩过的游戏的返回 {success, description, data:[GameLastGameInfo]}
 */
public class GameResLastGame {
    private int success;
    private String description;
    private ArrayList<GameLastGameInfo> data;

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

    public ArrayList<GameLastGameInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GameLastGameInfo> data) {
        this.data = data;
    }
}
