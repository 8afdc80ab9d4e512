/*
 * Mutable longitude/latitude pair that GPSConvert reads and returns; the constructor takes
 * longitude first.
 */
package com.garritia.vifi.cllGpsTools;

/**
 * 经纬度坐标点（经度在前）
 */
public class YGLocation {
    public double longitude;
    public double latitude;

    public YGLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
