/*
 * Shows the stops between a boarding and an alighting station of one transit line, fetched through
 * Baidu map search. initdata stores the line's uid, the station map and the position key, then
 * starts a POI city search by line name. onGetPoiResult keeps POIs that are bus or subway lines
 * with that uid, and SearchNextBusline requests that line's details. onGetBusLineResult slices out
 * the stops in between, caches them in the static listStations under the position key and binds
 * them to the list. notifyData rebinds a cached entry without searching, and initdata must run
 * before any callback because the callbacks read lineMaps, lineUid and fromPosition.
 */
package com.garritia.vifi.busModule.routePlanning.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaShowMapUnfoldListAdapter;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaUnfoldBean;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouPlaMapUnfoldLayout extends FrameLayout implements
        OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener {
    private ListViewForScrollView unFoldList;
    private RouPlaShowMapUnfoldListAdapter unfoldListAdapter;
    private Context context;
    private PoiSearch mSearch = null;
    private BusLineSearch mBusLineSearch = null;
    /**
     * Holds the uids of POIs matching lineUid, filled in onGetPoiResult; SearchNextBusline reads
     * the entry at busLineIndex, which the shown code only ever sets to 0.
     */
    private List<String> busLineIDList = null;
    private int busLineIndex = 0;
    /**
     * Static, so every instance shares it and any instance's constructor replaces it with an empty
     * list; onGetBusLineResult reassigns it on each successful result.
     */
    private static List<BusLineResult.BusStation> stations = null;
    private HashMap<String, RouPlaUnfoldBean> lineMaps = null;
    private String lineUid;
    private String fromPosition;
    private String searchType;
    /**
     * Caches the stops in between, keyed by the position string passed to initdata; it is shared
     * across all instances and read back by notifyData and getListStations.
     */
    private static HashMap<String, List<BusLineResult.BusStation>> listStations = new HashMap<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    public RouPlaMapUnfoldLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        // Both search clients report to this view, so searches started here call back into the
        // on-Get methods of this same object.
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(this);
        mBusLineSearch = BusLineSearch.newInstance();
        mBusLineSearch.setOnGetBusLineSearchResultListener(this);
        busLineIDList = new ArrayList<String>();
        stations = new ArrayList<BusLineResult.BusStation>();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.roupla_map_unfold_item_layout, this, true);
        unFoldList = (ListViewForScrollView) view.findViewById(R.id.map_detail_unfold_listview);
    }

    public RouPlaMapUnfoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouPlaMapUnfoldLayout(Context context) {
        this(context, null);
    }

    /**
     * Must be called before any search result arrives, because the callbacks look up lineMaps with
     * fromPosition and compare POI uids with lineUid; it also sets context, which the adapter
     * built in onGetBusLineResult uses.
     */
    public void initdata(Context mContext, String linename, String lineUuid, HashMap<String, RouPlaUnfoldBean> map, String position, String type) {
        context = mContext;
        lineMaps = map;
        lineUid = lineUuid;
        fromPosition = position;
        searchType = type;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.roupla_map_unfold_item_layout, this, true);
        unFoldList = (ListViewForScrollView) view.findViewById(R.id.map_detail_unfold_listview);
        searchButtonProcess(linename);
    }

    /**
     * Clears earlier candidate uids and resets the index before the asynchronous POI search, so
     * onGetPoiResult starts from an empty list; the city is fixed to one name.
     */
    public synchronized void searchButtonProcess(String str) {
        busLineIDList.clear();
        busLineIndex = 0;
        mSearch.searchInCity((new PoiCitySearchOption())
                .city("深圳" ).keyword(str));
    }

    public synchronized void SearchNextBusline() {
        // With no matching uid nothing is requested, so the list keeps whatever it showed before.
        if (busLineIDList.size() > 0) {
            mBusLineSearch.searchBusLine((new BusLineSearchOption()).city("深圳")
                    .uid(busLineIDList.get(busLineIndex)));
        }
    }

    @Override
    public synchronized void onGetPoiResult(PoiResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
        // On this error code the search is repeated with the line name stored for fromPosition in
        // lineMaps.
        if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            searchButtonProcess(lineMaps.get(fromPosition)
                    .getLineName());
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Keeps only line POIs whose uid equals lineUid; for example, three results of which
            // one is the wanted line leave a one-element list.
            busLineIDList.clear();
            for (PoiInfo poi : result.getAllPoi()) {
                if ((poi.type == PoiInfo.POITYPE.BUS_LINE || poi.type == PoiInfo.POITYPE.SUBWAY_LINE)
                        && lineUid.equals(poi.uid)) {
                    busLineIDList.add(poi.uid);
                }
            }
            SearchNextBusline();
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public synchronized void onGetBusLineResult(BusLineResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
        }

        if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            searchButtonProcess(lineMaps.get(fromPosition).getLineName());
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int start = 0;
            int stop = 0;
            // A title without the trailing station character gets it added, so it can compare
            // equal to the begin and end names. A later match overwrites an earlier one, a title
            // equal to the begin name is not checked against the end name, and an unmatched name
            // keeps index 0.
            for (int k = 0; k < result.getStations().size(); k++) {
                BusLineResult.BusStation busStation = result.getStations().get(k);
                String stationName = busStation.getTitle();
                if (!stationName.endsWith("站")) {
                    stationName = stationName + "站";
                }
                if (stationName.equals(lineMaps.get(fromPosition).getBeginstation())) {
                    start = k;
                } else if (stationName.equals(lineMaps.get(fromPosition).getEndstation())) {
                    stop = k;
                }
            }
            // Needs at least one station between the two ends. For example, start=2 and stop=5
            // gives stations 3 and 4. Otherwise an empty list is what gets cached.
            if ((start + 1) < stop) {
                // subList is a view over the result's station list, not a copy.
                stations = result.getStations().subList((start + 1), stop);
            } else {
                stations = new ArrayList<BusLineResult.BusStation>();
            }
            // Caches the stops before binding them, so notifyData can later rebind this position
            // without a new search.
            listStations.put(fromPosition, stations);
            unfoldListAdapter = new RouPlaShowMapUnfoldListAdapter(context, stations, searchType);
            unFoldList.setAdapter(unfoldListAdapter);
            RouPlaMapStrUtil.setListViewHeightBasedOnChildren(unFoldList);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
    }

    public static HashMap<String, List<BusLineResult.BusStation>> getListStations() {
        return listStations;
    }

    /**
     * Rebinds cached stops for position using the given context and type. A cached non-empty list
     * gets a fresh adapter in both branches, while a cached empty list leaves the view unchanged.
     */
    public void notifyData(Context mcontext,String position,String type) {
        if (listStations.containsKey(position)) {
            List<BusLineResult.BusStation> stations = listStations.get(position);
            if (stations.size() > 0) {
                if (this.unfoldListAdapter != null) {
                    this.unfoldListAdapter = null;
                    RouPlaShowMapUnfoldListAdapter unfoldListAdapter = new RouPlaShowMapUnfoldListAdapter(mcontext, stations, type);
                    unFoldList.setAdapter(unfoldListAdapter);
                    RouPlaMapStrUtil.setListViewHeightBasedOnChildren(unFoldList);
                } else {
                    RouPlaShowMapUnfoldListAdapter unfoldListAdapter = new RouPlaShowMapUnfoldListAdapter(mcontext, stations, type);
                    unFoldList.setAdapter(unfoldListAdapter);
                    RouPlaMapStrUtil.setListViewHeightBasedOnChildren(unFoldList);
                }
            }
        }else{
            // For an uncached position the adapter is removed; the height helper then returns
            // early on the null adapter, so the list keeps its last height.
            unfoldListAdapter = null;
            unFoldList.setAdapter(unfoldListAdapter);
            RouPlaMapStrUtil.setListViewHeightBasedOnChildren(unFoldList);
        }

    }


}
