/*
 * Carries one changed signature string, set in the constructor and read through getmSign.
 */
package com.garritia.vifi.gameModule.event;

/**
 * 签名修改事件，携带修改后的签名
 */

public class GameChangeUserSignEvent {

    private String mSign;
    public GameChangeUserSignEvent(String  sign ) {
        mSign = sign;

    }

    public String getmSign() {
        return mSign;
    }
}
