// Stand-in for the Baidu Map SDK's BusLineSearch (a search service that can't be had): the stations of a line found earlier by uid, later on the main looper.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityModel;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * searchBusLine(uid): the line with that uid, as a POI search or a route search of this stand-in
 * made it up; an unknown uid gives RESULT_NOT_FOUND.
 */
public class BusLineSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        final BusLineResult result = search(option.uid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
        return true;
    }

    private static BusLineResult search(String uid) {
        CityModel.Line line = uid == null ? null : CityModel.line(uid);
        List<BusLineResult.BusStation> stations = new ArrayList<BusLineResult.BusStation>();
        if (line == null) {
            BusLineResult none = new BusLineResult(stations);
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        for (int i = 0; i < line.stationNames.size(); i++) {
            BusLineResult.BusStation station = new BusLineResult.BusStation();
            station.setTitle(line.stationNames.get(i));
            station.setLocation(line.stationPoints.get(i));
            station.setUid(CityModel.uid(line.uid + "#" + i));
            stations.add(station);
        }
        return new BusLineResult(stations);
    }

    public void destroy() {
        listener = null;
    }
}
