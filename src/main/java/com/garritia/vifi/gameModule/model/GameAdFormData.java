/*
 * Request body for the ad list call: it holds only a randomKey string, which the caller fills
 * before sending.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：其他对象的Bean类
 */
public class GameAdFormData {
    //key
    private String randomKey;

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
