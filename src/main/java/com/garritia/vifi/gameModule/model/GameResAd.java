/*
 * Reply envelope for the ad carousel, the same shape as the other Res classes: int success,
 * description text and an ArrayList of GameResAdInfo items. An unset data field is null rather
 * than an empty list.
 */
package com.garritia.vifi.gameModule.model;

import java.util.ArrayList;

/**
 * 功能：广告轮播的返回 {success, description, data:[GameResAdInfo]}
 */
public class GameResAd {
    private int success;
    private String description;
    private ArrayList<GameResAdInfo> data;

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

    public ArrayList<GameResAdInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GameResAdInfo> data) {
        this.data = data;
    }
}
