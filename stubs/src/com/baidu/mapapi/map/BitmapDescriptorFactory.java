// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (a map renderer that can't be had): marker icons from drawables.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
