/*
 * Holds the ad event reply. result has a getter but no setter, so only code that writes the field
 * directly can fill it. toString shows its value.
 */
package com.garritia.vifi.beans;

/**
 * 广告事件上报（:15276/ad/event）的应答：{"result":"0"}，"0" 为成功。
 */
public class AdEventBean {
    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "AdEventBean{result='" + result + "'}";
    }
}
