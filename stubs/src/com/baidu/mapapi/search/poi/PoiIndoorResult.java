// Stand-in for the Baidu Map SDK's PoiIndoorResult (a search service that can't be had): the app only receives it, no search here makes one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
