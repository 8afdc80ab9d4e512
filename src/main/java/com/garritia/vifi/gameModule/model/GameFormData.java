/*
 * Pairs an int platform code with a randomKey string; platform stays 0 until setPlatform is
 * called.
 */
package com.garritia.vifi.gameModule.model;

public class GameFormData{
    private int platform;
    //key
    private String randomKey;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
