// Stand-in for the Baidu Map SDK's MassTransitRouteResult (a search service that can't be had): the app only receives it, it asks only for transit routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
