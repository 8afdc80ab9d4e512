// Stand-in for the Baidu Map SDK's BaiduMap (a map renderer that can't be had): keeps the overlays, status, location and listeners it is given, draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that renders nothing but remembers everything, so tests can read it back: the overlays
 * added (and not removed or cleared), the map status (centre and zoom, clamped to
 * {@link #getMinZoomLevel()}..{@link #getMaxZoomLevel()}), the info window, the "my location" data
 * and the listeners. A status change is reported to the status listener later on the main looper,
 * as a renderer does once it has redrawn; so is {@code onMapLoaded}, once per callback set.
 */
public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    static final LatLng DEFAULT_CENTRE = new LatLng(22.5431, 114.0579);
    static final float DEFAULT_ZOOM = 12f;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(DEFAULT_CENTRE, DEFAULT_ZOOM);
    private InfoWindow infoWindow;
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    // ---- overlays ---------------------------------------------------------------------------

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    /** The overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    // ---- status -----------------------------------------------------------------------------

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.applyTo(mapStatus);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        next = new MapStatus(next.target, zoom);
        if (next.equals(mapStatus)) {
            return;
        }
        mapStatus = next;
        final MapStatus reported = next;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = onMapStatusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(reported);
                    listener.onMapStatusChange(reported);
                    listener.onMapStatusChangeFinish(reported);
                }
            }
        });
    }

    // ---- my location ------------------------------------------------------------------------

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // ---- listeners --------------------------------------------------------------------------

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public OnMapStatusChangeListener getOnMapStatusChangeListener() {
        return onMapStatusChangeListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    /** The map "loads" right after this call: the callback runs once, later on the main looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }
}
