/*
 * Reply envelope for the achievement list: an int success code, a description text and an
 * ArrayList of GameAchieves. data is null until setData is called, so a missing list differs from
 * an empty one.
 */
package com.garritia.vifi.gameModule.model;

import java.util.ArrayList;

/**
 * 功能：成就列表的返回 {success, description, data:[GameAchieves]}
 */
public class GameResAchieves {
    private int success;
    private String description;
    private ArrayList<GameAchieves> data;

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

    public ArrayList<GameAchieves> getData() {
        return data;
    }

    public void setData(ArrayList<GameAchieves> data) {
        this.data = data;
    }
}
