/*
 * Request body asking for the bus lines of one device, with paging fields. The int fields are 0
 * until set.
 */
package com.garritia.vifi.networking.beans;

/**
 * 按设备编号请求公交线路：{"deviceId":termSn,"pageNum":1,"pageSize":1}
 */
public class BusLineRequestBean {
    private String deviceId;
    private int pageNum;
    private int pageSize;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
