// Stand-in for the Baidu Map SDK's OverlayOptions (a map renderer that can't be had): what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
