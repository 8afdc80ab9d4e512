/*
 * Minimal reply with only an int success code and a description and no data payload. One class can
 * therefore serve every call that returns nothing else.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：只带结果的返回（登录、修改签名、点选成就）{success, description}
 */
public class GameResEditUserSign {
    private int success;
    private String description;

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
}
