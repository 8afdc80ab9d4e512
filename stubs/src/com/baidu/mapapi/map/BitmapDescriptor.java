// Stand-in for the Baidu Map SDK's BitmapDescriptor (a map renderer that can't be had): names the drawable a marker shows.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
