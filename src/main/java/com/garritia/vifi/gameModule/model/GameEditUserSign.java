/*
 * Request body sent when a player changes their signature. It carries the player's login id, the
 * new signature text and a random key that goes with the request.
 */
package com.garritia.vifi.gameModule.model;

/**
 * 功能：修改个性签名时上报的数据
 */
public class GameEditUserSign {
    private String loginid;
    private String signature;
    private String randomKey;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
