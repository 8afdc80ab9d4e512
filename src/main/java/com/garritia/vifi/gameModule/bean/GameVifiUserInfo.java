/*
 * Request bean for looking up ViFi user profiles by a list of user ids. It only carries the
 * values; the sender fills in timestamp, type and the token built from them as the class comment
 * gives.
 */
package com.garritia.vifi.gameModule.bean;

import java.util.ArrayList;

/**
 * 功能：按用户ID批量查询ViFi用户资料（头像、昵称、性别）的请求
 * token = md5("APP" + timestamp + type + secret) 的小写
 */
public class GameVifiUserInfo {
    /**
     * Ids whose profiles are requested in one batch.
     */
    private ArrayList<String> userIdArray;
    private int type;
    private String timestamp;
    private String key;
    private String token;

    public ArrayList<String> getUserIdArray() {
        return userIdArray;
    }

    public void setUserIdArray(ArrayList<String> userIdArray) {
        this.userIdArray = userIdArray;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
