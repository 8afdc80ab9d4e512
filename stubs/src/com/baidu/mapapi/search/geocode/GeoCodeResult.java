// Stand-in for the Baidu Map SDK's GeoCodeResult (a search service that can't be had): the app only receives it, the app never asks for a forward geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
