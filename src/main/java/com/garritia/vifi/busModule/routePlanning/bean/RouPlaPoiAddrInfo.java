/*
 * Holds one picked place: its name, address and coordinates, plus the outcome of the pick and an
 * optional label type. Being Serializable, an instance can travel as an Intent extra.
 */
package com.garritia.vifi.busModule.routePlanning.bean;

import java.io.Serializable;

/**
 * @Description 地址选择结果及自定义标注地点（家、公司、其他）的实体类
 * <p>
 * msg：选择结果，"success" 选中了地址，"failure" 未选中；
 * type：标注类型 "home"、"work"、"other"（起点、终点选择时为空）。
 */
@SuppressWarnings("serial")
public class RouPlaPoiAddrInfo implements Serializable {
    /**
     * Compared as a string, so any value other than the two documented ones matches neither
     * outcome.
     */
    private String msg;
    //名称
    private String name;
    //详细地址
    private String address;
    //纬度
    private double latitude;
    //经度
    private double longitude;
    //标注类型
    private String type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Latitude and longitude are 0.0 until set, so an unset object looks the same as a point at
     * 0,0.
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
