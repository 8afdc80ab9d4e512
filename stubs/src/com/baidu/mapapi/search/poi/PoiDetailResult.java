// Stand-in for the Baidu Map SDK's PoiDetailResult (a search service that can't be had): the app only receives it, no search here makes one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
