/*
 * Turns a BusLineResult into map overlays. It makes one marker per located station, in station
 * order, and then a single polyline through those stations. OverlayManager draws and removes them.
 * Marker taps are turned into a station position that subclasses can react to.
 */
package com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.garritia.vifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bus line: a marker on each station and a line through the stations in order.
 */
public class BusLineOverlay extends OverlayManager {

    /**
     * Stays null until setData is called. With no result, getOverlayOptions returns an empty list
     * and nothing is drawn.
     */
    private BusLineResult mBusLineResult = null;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Takes effect only on the next addToMap, which rebuilds the overlays from this result.
     */
    public void setData(BusLineResult result) {
        this.mBusLineResult = result;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayOptionses = new ArrayList<OverlayOptions>();
        if (mBusLineResult == null || mBusLineResult.getStations() == null) {
            return overlayOptionses;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (BusLineResult.BusStation station : mBusLineResult.getStations()) {
            // Stations without a location get neither a marker nor a point on the line.
            if (station.getLocation() == null) {
                continue;
            }
            points.add(station.getLocation());
            overlayOptionses.add(marker(station.getLocation(),
                    BitmapDescriptorFactory.fromResource(R.drawable.station_n), 10));
        }
        // A polyline needs at least two points. With one located station, only its marker is
        // drawn.
        if (points.size() >= 2) {
            overlayOptionses.add(new PolylineOptions().width(10).color(0xAA0000FF).zIndex(0).points(points));
        }
        return overlayOptionses;
    }

    /**
     * Tapping a station marker: override to react (returns false: the map handles it).
     */
    public boolean onBusStationClick(int index) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Markers come first in mOverlayList and the polyline last, so the index counts located
        // stations only. Example: if stations A (no location), B and C exist, B's marker is index
        // 0 and C's is index 1. So onBusStationClick(0) means B, which is getStations().get(1).
        if (mOverlayList != null && mOverlayList.contains(marker)) {
            return onBusStationClick(mOverlayList.indexOf(marker));
        }
        return false;
    }
}
