// Stand-in for the Baidu Map SDK's PoiSearch (a search service that can't be had): answers from the keyword, later on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityModel;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * searchInCity: a keyword naming a line ("M133", "10路", "地铁1号线"...) finds that line, one POI of
 * type BUS_LINE or SUBWAY_LINE per direction (or per route line made up by RoutePlanSearch under
 * that title), uid = the line's uid; any other keyword finds a few places named after it. An empty
 * keyword finds nothing (RESULT_NOT_FOUND).
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Always true here, even for an empty keyword; in the SDK the return value says whether the
     * search could be sent.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = search(option.keyword == null ? "" : option.keyword.trim(), option.city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static PoiResult search(String keyword, String city) {
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        if (keyword.isEmpty()) {
            PoiResult none = new PoiResult(pois);
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        List<CityModel.Line> lines = CityModel.linesNamed(keyword);
        if (lines.isEmpty() && CityModel.looksLikeLine(keyword)) {
            lines = CityModel.linesAcross(keyword);
        }
        if (lines.isEmpty()) {
            return new PoiResult(CityModel.places(keyword, city));
        }
        for (CityModel.Line line : lines) {
            PoiInfo poi = new PoiInfo();
            String first = line.stationNames.get(0);
            String last = line.stationNames.get(line.stationNames.size() - 1);
            poi.name = line.title + "(" + first + "-" + last + ")";
            poi.uid = line.uid;
            poi.type = line.subway ? PoiInfo.POITYPE.SUBWAY_LINE : PoiInfo.POITYPE.BUS_LINE;
            poi.address = first + "-" + last;
            poi.location = line.stationPoints.get(0);
            poi.city = city != null ? city : CityModel.CITY;
            pois.add(poi);
        }
        return new PoiResult(pois);
    }

    public void destroy() {
        listener = null;
    }
}
