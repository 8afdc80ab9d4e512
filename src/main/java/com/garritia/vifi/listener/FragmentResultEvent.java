/*
 * Carries one message string; the two constants are fixed success and error codes for that
 * message.
 */
package com.garritia.vifi.listener;

public class FragmentResultEvent {

    public static final String E_CODE_SUCCESS = "success";
    public static final String E_CODE_ERROR = "error";

    private String mMsg;

    public FragmentResultEvent(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
