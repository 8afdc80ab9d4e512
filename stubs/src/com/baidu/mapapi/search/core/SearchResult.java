// Stand-in for the Baidu Map SDK's SearchResult (a search service that can't be had): what every search result carries, its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /** The SDK's names, misspellings included. */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR,
        ST_EN_TOO_NEAR,
        PERMISSION_UNFINISHED
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
