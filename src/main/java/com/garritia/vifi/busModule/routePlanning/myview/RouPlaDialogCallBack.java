/*
 * Single-method callback that hands a RouPlaPoiAddrInfo back to its implementer.
 */
package com.garritia.vifi.busModule.routePlanning.myview;

import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;

public interface RouPlaDialogCallBack {
    public void onClick(RouPlaPoiAddrInfo poiAddrInfo);
}
