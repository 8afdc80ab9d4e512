// Stand-in for the Baidu Map SDK's MapStatusUpdate (a map renderer that can't be had): a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    /** The status this update gives when applied to current (zoom not yet clamped). */
    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? zoom : current.zoom + zoomBy;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            // about 0.005 degrees fit the screen at zoom 18; each level less doubles the span
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            newZoom = span <= 0 ? 18f : (float) Math.floor(18 - Math.log(span / 0.005) / Math.log(2));
        }
        return new MapStatus(newTarget, newZoom);
    }
}
