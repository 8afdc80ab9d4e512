// Stand-in for the Baidu Location SDK's BDLocationListener (a location device that can't be had): receives the fixes LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
