package com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays (a route's markers and lines) on a BaiduMap and takes them off again.
 * Subclasses say what to draw in getOverlayOptions; zoomToSpan fits the map to the markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected BaiduMap mBaiduMap = null;
    private List<OverlayOptions> mOverlayOptionList = null;
    protected List<Overlay> mOverlayList = null;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        mOverlayOptionList = new ArrayList<OverlayOptions>();
        mOverlayList = new ArrayList<Overlay>();
    }

    /**
     * The overlays to draw for the current data (empty when there is no data).
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Draws the overlays, replacing the ones this manager drew before.
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Earlier overlays are cleared first, so calling addToMap again does not leave duplicates.
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        // A null from a subclass is treated like an empty list.
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }
        for (OverlayOptions option : mOverlayOptionList) {
            // mOverlayList keeps the order of the options. Subclasses rely on this to turn a
            // marker's position into a step or station index.
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * Removes the overlays this manager drew; other overlays on the map stay.
     */
    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        // Both lists are cleared together, so they always describe the same set of overlays.
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * Moves and zooms the map so every marker drawn by this manager is in view.
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int count = 0;
        for (Overlay overlay : mOverlayList) {
            // Only markers set the bounds. Polyline points lying outside them can be cut off.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                count++;
            }
        }
        // With no markers the map view is left unchanged.
        if (count > 0) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * Marker options for one point with the given icon.
     */
    protected static MarkerOptions marker(LatLng position, com.baidu.mapapi.map.BitmapDescriptor icon, int zIndex) {
        return new MarkerOptions().position(position).icon(icon).zIndex(zIndex);
    }

    /**
     * Whether the marker is one this manager drew.
     */
    protected boolean isOwnMarker(Marker marker) {
        // Only identity within this manager's list is checked, so markers from other managers
        // return false.
        return mOverlayList.contains(marker);
    }
}
