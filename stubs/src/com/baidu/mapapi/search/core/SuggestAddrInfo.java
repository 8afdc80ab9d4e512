// Stand-in for the Baidu Map SDK's SuggestAddrInfo (a search service that can't be had): candidate places when a route's start or end is ambiguous.
package com.baidu.mapapi.search.core;

import java.util.List;

public class SuggestAddrInfo {
    private final List<PoiInfo> suggestStartNode;
    private final List<PoiInfo> suggestEndNode;

    public SuggestAddrInfo(List<PoiInfo> suggestStartNode, List<PoiInfo> suggestEndNode) {
        this.suggestStartNode = suggestStartNode;
        this.suggestEndNode = suggestEndNode;
    }

    public List<PoiInfo> getSuggestStartNode() {
        return suggestStartNode;
    }

    public List<PoiInfo> getSuggestEndNode() {
        return suggestEndNode;
    }
}
