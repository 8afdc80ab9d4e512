/*
 * Turns a DrivingRouteLine into map overlays. It makes a marker at each step's entrance, markers
 * for the start and end, and one polyline joining the points of every step in order. The step
 * markers are added first, which lets onMarkerClick map a tapped marker back to its step index.
 * Subclasses may supply their own start and end icons and react to node taps.
 */
package com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.garritia.vifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route: start and end markers, a marker at each turn and one line along it.
 */
public class DrivingRouteOverlay extends OverlayManager {

    /**
     * Null until setData. getOverlayOptions then returns an empty list.
     */
    private DrivingRouteLine mRouteLine = null;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();
        if (mRouteLine == null || mRouteLine.getAllStep() == null) {
            return overlayList;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
        // Each step adds its entrance marker and its points. The order of the markers matches the
        // count made in onMarkerClick.
        for (DrivingRouteLine.DrivingStep step : steps) {
            if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
                overlayList.add(marker(step.getEntrance().getLocation(),
                        BitmapDescriptorFactory.fromResource(R.drawable.station_n), 10));
            }
            // Uses the step's way points, or its entrance and exit when it has fewer than two.
            for (LatLng p : TransitRouteOverlay.stepPoints(step, step.getEntrance(), step.getExit())) {
                // Skips a point equal to the last one kept, so a step ending at P followed by a
                // step starting at P adds P once.
                if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) {
                    points.add(p);
                }
            }
        }
        // Start and end markers come after all step markers, so their list positions never match a
        // step in onMarkerClick.
        if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
            overlayList.add(marker(mRouteLine.getStarting().getLocation(), getStartMarker() != null ? getStartMarker()
                    : BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_st), 10));
        }
        if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
            overlayList.add(marker(mRouteLine.getTerminal().getLocation(), getTerminalMarker() != null ? getTerminalMarker()
                    : BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_en), 10));
        }
        // One line for the whole route, drawn only when at least two points were collected.
        if (points.size() >= 2) {
            overlayList.add(new PolylineOptions().points(points).width(10).color(0xAA0000FF).zIndex(0));
        }
        return overlayList;
    }

    /**
     * Returning null uses the default start icon. A subclass can return its own icon.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Called with the index into getAllStep(). Returning false lets the map handle the tap too.
     */
    public boolean onRouteNodeClick(int i) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (mOverlayList != null && mOverlayList.contains(marker)
                && mRouteLine != null && mRouteLine.getAllStep() != null) {
            int pos = mOverlayList.indexOf(marker);
            List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
            // n counts only steps that got a marker. Example: if step 0 has no entrance and steps
            // 1 and 2 do, positions 0 and 1 map to steps 1 and 2.
            int n = 0;
            for (int i = 0; i < steps.size(); i++) {
                DrivingRouteLine.DrivingStep step = steps.get(i);
                if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
                    if (n == pos) {
                        return onRouteNodeClick(i);
                    }
                    n++;
                }
            }
        }
        return false;
    }
}
