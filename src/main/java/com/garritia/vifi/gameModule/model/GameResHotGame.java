/*
 * Reply envelope shared by the hot-game and puzzle-game lists: int success, description and an
 * ArrayList of GameResGameListData. Those entries are Serializable and can be passed on one at a
 * time.
 */
package com.garritia.vifi.gameModule.model;

import java.util.ArrayList;

/**
 * 功能：热门/益智游戏列表的返回 {success, description, data:[GameResGameListData]}
 */
public class GameResHotGame {
    private int success;
    private String description;
    private ArrayList<GameResGameListData> data;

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

    public ArrayList<GameResGameListData> getData() {
        return data;
    }

    public void setData(ArrayList<GameResGameListData> data) {
        this.data = data;
    }
}
