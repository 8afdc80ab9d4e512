// Stand-in for the Baidu Map SDK's TransitRouteResult (a search service that can't be had): the transit routes found, or why none.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SuggestAddrInfo;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> routeLines;
    private final SuggestAddrInfo suggestAddrInfo;

    TransitRouteResult(List<TransitRouteLine> routeLines, SuggestAddrInfo suggestAddrInfo) {
        this.routeLines = routeLines;
        this.suggestAddrInfo = suggestAddrInfo;
    }

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }

    /** Candidates for an ambiguous start or end (error AMBIGUOUS_ROURE_ADDR), else null. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
