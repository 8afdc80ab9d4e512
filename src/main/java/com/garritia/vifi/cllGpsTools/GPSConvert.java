/*
 * Converts points between three coordinate systems. bd2gcj undoes the bd09 offset with a fixed
 * shift and a small polar correction, gcj2wgs subtracts the gcj02 offset computed by delta, and
 * bd2wgs chains the two. delta builds raw offsets from transformLat and transformLng around a
 * reference point, then scales them to degrees with ellipsoid radii. Every method is static and
 * returns a new YGLocation.
 */
package com.garritia.vifi.cllGpsTools;

/**
 * 坐标系转换：百度 bd09 / 国测局 gcj02 / wgs84
 */
public class GPSConvert {
    private static final double PI = Math.PI;
    /**
     * Scale factor for the angle arguments of the sin and cos corrections in bd2gcj.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** 克拉索夫斯基椭球长半轴 */
    private static final double A = 6378245.0;
    /** 椭球偏心率平方 */
    private static final double EE = 0.00669342162296594323;

    /**
     * bd09 转 wgs84（先转 gcj02，再去掉国测局偏移）
     */
    public static YGLocation bd2wgs(YGLocation bd) {
        return gcj2wgs(bd2gcj(bd));
    }

    /**
     * bd09 转 gcj02
     */
    public static YGLocation bd2gcj(YGLocation bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        // Takes the polar form of the shifted point and gives its radius and angle each a small
        // periodic correction; cos and sin of the corrected angle then turn it back into longitude
        // and latitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new YGLocation(z * Math.cos(theta), z * Math.sin(theta));
    }

    /**
     * gcj02 转 wgs84（一次迭代的近似反算，误差在米级）
     */
    public static YGLocation gcj2wgs(YGLocation gcj) {
        // Points outside this box get a copy of the input, with no offset removed.
        if (outOfChina(gcj.longitude, gcj.latitude)) {
            return new YGLocation(gcj.longitude, gcj.latitude);
        }
        // The offset is evaluated at the gcj02 point itself rather than at the unknown wgs84
        // point, which is why the result is only approximate.
        double[] d = delta(gcj.longitude, gcj.latitude);
        return new YGLocation(gcj.longitude - d[0], gcj.latitude - d[1]);
    }

    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * wgs84 到 gcj02 的偏移量 {dLng, dLat}
     */
    private static double[] delta(double lng, double lat) {
        // Raw offsets are taken relative to longitude 105 and latitude 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic is 1 - EE*sin²(lat). A(1-EE)/magic^1.5 is the meridian radius of curvature and
        // A/sqrt(magic) the prime-vertical radius, so dividing by radius*PI/180 turns the raw
        // offsets into degrees; the longitude offset is also scaled by cos(lat).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLng, dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
