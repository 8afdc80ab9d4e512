/*
 * Carries a route search request: the start and end texts plus the latitude and longitude of the
 * current location. These are plain Serializable fields with getters and setters.
 */
package com.garritia.vifi.busModule.routePlanning.bean;

import java.io.Serializable;

/**
 * @Description 路线搜索请求信息：起点、终点文字及发起搜索时的当前位置
 */
@SuppressWarnings("serial")
public class RouPlaSeaResInfo implements Serializable {
    //起点
    private String start;
    //终点
    private String end;
    //当前位置纬度
    private double latitude;
    //当前位置经度
    private double longitude;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Both coordinates stay 0.0 until their setters are called.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
