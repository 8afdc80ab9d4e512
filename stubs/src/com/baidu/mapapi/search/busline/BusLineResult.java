// Stand-in for the Baidu Map SDK's BusLineResult (a search service that can't be had): a bus or subway line and its stations.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BusLineResult extends SearchResult {
    public static class BusStation extends RouteNode {
    }

    private final List<BusStation> stations;

    BusLineResult(List<BusStation> stations) {
        this.stations = stations;
    }

    /** In riding order. */
    public List<BusStation> getStations() {
        return stations;
    }
}
