// Stand-in for the Baidu Map SDK's PoiInfo (a search service that can't be had): one place or line found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        POINT,
        BUS_STATION,
        BUS_LINE,
        SUBWAY_STATION,
        SUBWAY_LINE
    }

    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;
}
