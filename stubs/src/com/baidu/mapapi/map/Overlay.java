// Stand-in for the Baidu Map SDK's Overlay (a map renderer that can't be had): something drawn on a BaiduMap, kept by it until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public int getZIndex() {
        return zIndex;
    }
}
