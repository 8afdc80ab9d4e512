/*
 * Turns a TransitRouteLine into map overlays. It adds a marker at each step's entrance with an
 * icon chosen by step type, then start and end markers, then one polyline per step coloured by
 * whether the step is walking. OverlayManager adds these to the map in list order. Because of
 * this, onMarkerClick can map a tapped marker back to its step by counting step markers. The
 * static stepPoints helper is also used by DrivingRouteOverlay.
 */
package com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.garritia.vifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a public-transport route: start and end markers, a marker where each step begins, and a
 * line per step (blue for bus and subway, green for walking).
 */
public class TransitRouteOverlay extends OverlayManager {

    /**
     * Null until setData. getOverlayOptions then returns an empty list.
     */
    private TransitRouteLine mRouteLine = null;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Takes effect only on the next addToMap, which rebuilds the overlays from this route.
     */
    public void setData(TransitRouteLine routeOverlay) {
        this.mRouteLine = routeOverlay;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayOptionses = new ArrayList<OverlayOptions>();
        if (mRouteLine == null || mRouteLine.getAllStep() == null) {
            return overlayOptionses;
        }
        List<TransitRouteLine.TransitStep> steps = mRouteLine.getAllStep();
        // Step markers must come first in the list: onMarkerClick treats list positions 0 to k-1
        // as the k step markers.
        for (TransitRouteLine.TransitStep step : steps) {
            if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
                overlayOptionses.add(marker(step.getEntrance().getLocation(), getIconForStep(step), 10));
            }
        }
        LatLng start = null;
        LatLng end = null;
        // The route's own start is preferred. If it exists but has no location, start stays null
        // and the first step's entrance is not tried.
        if (mRouteLine.getStarting() != null) {
            start = mRouteLine.getStarting().getLocation();
        } else if (steps.size() > 0 && steps.get(0).getEntrance() != null) {
            start = steps.get(0).getEntrance().getLocation();
        }
        // Same rule for the end: the route terminal first, otherwise the last step's exit.
        if (mRouteLine.getTerminal() != null) {
            end = mRouteLine.getTerminal().getLocation();
        } else if (steps.size() > 0 && steps.get(steps.size() - 1).getExit() != null) {
            end = steps.get(steps.size() - 1).getExit().getLocation();
        }
        // A null start or end simply leaves that marker out.
        if (start != null) {
            overlayOptionses.add(marker(start, getStartMarker() != null ? getStartMarker()
                    : BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_st), 10));
        }
        if (end != null) {
            overlayOptionses.add(marker(end, getTerminalMarker() != null ? getTerminalMarker()
                    : BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_en), 10));
        }
        // One polyline per step, so each step can have its own colour. WAKLING steps are drawn
        // green and every other type blue.
        for (TransitRouteLine.TransitStep step : steps) {
            List<LatLng> points = stepPoints(step);
            // A step with fewer than two points, such as one having only an entrance, gets no
            // line.
            if (points.size() >= 2) {
                int color = step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING
                        ? 0xAA88FF00 : 0xAA0000FF;
                overlayOptionses.add(new PolylineOptions().points(points).width(10).color(color).zIndex(0));
            }
        }
        return overlayOptionses;
    }

    /**
     * The step's own way points, or its entrance and exit when it has none.
     */
    static List<LatLng> stepPoints(com.baidu.mapapi.search.core.RouteStep step, com.baidu.mapapi.search.core.RouteNode entrance,
                                   com.baidu.mapapi.search.core.RouteNode exit) {
        // Always returns a new list, so callers may change it freely.
        List<LatLng> points = new ArrayList<LatLng>();
        // The step's own way points are used only when there are at least two. Otherwise the
        // entrance and exit are used, so the result can hold 0, 1 or 2 points.
        if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
            points.addAll(step.getWayPoints());
        } else {
            if (entrance != null && entrance.getLocation() != null) {
                points.add(entrance.getLocation());
            }
            if (exit != null && exit.getLocation() != null) {
                points.add(exit.getLocation());
            }
        }
        return points;
    }

    /**
     * Applies the shared helper to a transit step's own entrance and exit.
     */
    private List<LatLng> stepPoints(TransitRouteLine.TransitStep step) {
        return stepPoints(step, step.getEntrance(), step.getExit());
    }

    /**
     * BUSLINE and SUBWAY steps get their own icons. Every other type, including walking, gets the
     * plain station icon.
     */
    private BitmapDescriptor getIconForStep(TransitRouteLine.TransitStep step) {
        if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_textview_bus_detail_icon);
        } else if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_textview_subway_detail_icon);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.station_n);
    }

    /**
     * Icon of the start marker; null uses the default one.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Icon of the end marker; null uses the default one.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Tapping the marker of step index: override to react (returns false: the map handles it).
     */
    public boolean onRouteNodeClick(int index) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (mOverlayList != null && mOverlayList.contains(marker)
                && mRouteLine != null && mRouteLine.getAllStep() != null) {
            // Start and end markers and the polylines sit after the step markers, so their
            // positions reach no step and the method returns false for them.
            int pos = mOverlayList.indexOf(marker);
            List<TransitRouteLine.TransitStep> steps = mRouteLine.getAllStep();
            // n counts only steps that got a marker. Example: if steps 0 and 2 have entrances but
            // step 1 does not, positions 0 and 1 map to steps 0 and 2.
            int n = 0;
            for (int i = 0; i < steps.size(); i++) {
                TransitRouteLine.TransitStep step = steps.get(i);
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
