/*
 * Request body for reporting a wrong bus line. It carries both the line the server holds for a
 * device and the line the user entered, along with the user's id and MAC. Getters and setters
 * store and return the values with no checks, and unset fields stay null.
 */
package com.garritia.vifi.networking.beans;

/**
 * 线路报错：{"deviceId","serverLine","userId","userLine","userMac"}
 */
public class BusLineErrorRequestBean {
    /** 设备编号 */
    private String deviceId;
    /** 服务器记录的线路 */
    private String serverLine;
    private String userId;
    /** 用户填写的线路 */
    private String userLine;
    private String userMac;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getServerLine() {
        return serverLine;
    }

    public void setServerLine(String serverLine) {
        this.serverLine = serverLine;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLine() {
        return userLine;
    }

    public void setUserLine(String userLine) {
        this.userLine = userLine;
    }

    public String getUserMac() {
        return userMac;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }
}
