/*
 * Holds the device serial number from the device-info response. toString shows "null" when the
 * number is unset.
 */
package com.garritia.vifi.networking.beans;

/**
 * 车载设备信息（portal /transfer/device-info 的返回）：{"termSn":"..."}
 */
public class DeviceInfoBean {
    /** 设备编号 */
    private String termSn;

    public String getTermSn() {
        return termSn;
    }

    public void setTermSn(String termSn) {
        this.termSn = termSn;
    }

    @Override
    public String toString() {
        return "DeviceInfoBean{termSn=" + termSn + "}";
    }
}
