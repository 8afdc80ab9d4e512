// Stand-in for the Baidu Map SDK's OnGetBusLineSearchResultListener (a search service that can't be had): receives BusLineSearch results.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
