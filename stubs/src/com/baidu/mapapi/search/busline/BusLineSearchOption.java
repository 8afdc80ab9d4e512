// Stand-in for the Baidu Map SDK's BusLineSearchOption (a search service that can't be had): which line (uid) to look up in which city.
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String city;
    String uid;

    public BusLineSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
