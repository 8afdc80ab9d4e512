/*
 * Shows each step of a transit route as a list row: a walking step shows the text before the first
 * comma of its instructions, and a bus or subway step shows its entrance and exit stops, line
 * title, stop count and an unfold button. Tapping unfold toggles the row's open state. When it
 * opens, a POI city search runs for the line name; onGetPoiResult keeps the bus or subway line
 * POIs with the row's uid, and SearchNextBusline then runs a bus line search. onGetBusLineResult
 * cuts out the stops between the row's stored begin and end names and puts them in the row's
 * nested list. Each callback finds its row through fromPosition, lineMaps and mHolderMap, so
 * getView must have bound that row before its results arrive.
 */
package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaUnfoldBean;
import com.garritia.vifi.busModule.routePlanning.myview.ListViewForScrollView;
import com.garritia.vifi.busModule.routePlanning.myview.RouPlaMapUnfoldLayout;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 路径规划界面展开列表功能适配
 */
public class RouPlaDetailListAdapter extends BaseAdapter implements OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener {
    private final String TAG = RouPlaDetailListAdapter.class.getSimpleName();
    private Context context;
    private TransitRouteLine transitRouteLine;
    private LayoutInflater inflater;

    private Boolean isFirstWalk = true;
    private Boolean isFirstBus = true;
    private String lineName;
    private String lineUid;
    private String type;
    private String fromPosition;
    private int position;
    private String searchType;
    /**
     * Keyed by row position as a string; holds the line title and the begin and end names that
     * onGetBusLineResult compares against stop titles.
     */
    private HashMap<String, RouPlaUnfoldBean> lineMaps = null;
    /**
     * Row position to 1 (open) or 0 (closed); a row with no entry has never been tapped.
     */
    private HashMap<Integer, Integer> openStatusMaps = null;
    /**
     * Uids of the matching line POIs from the last POI search; cleared at the start of each
     * search.
     */
    private List<String> busLineIDList = null;
    /**
     * Reset to 0 by both searchButtonProcess overloads and never advanced, so only the first uid
     * in busLineIDList is looked up.
     */
    private int busLineIndex = 0;
    private List<BusLineResult.BusStation> stations;
    private Boolean isShow = false;
    private Boolean isFirest = true;
    private PoiSearch mSearch = null;
    //搜索相关
    private BusLineSearch mBusLineSearch = null; //公交详情说线路检索

    public RouPlaDetailListAdapter(Context context, TransitRouteLine transitRouteLine) {
        this.transitRouteLine = transitRouteLine;
        this.context = context;
        this.busLineIDList = new ArrayList<String>();
        this.stations = new ArrayList<BusLineResult.BusStation>();
        this.lineMaps = new HashMap<String, RouPlaUnfoldBean>();
        this.openStatusMaps = new HashMap<Integer, Integer>();
        inflater = LayoutInflater.from(context);
        // Latest holder bound to each bus or subway row, keyed by position string;
        // onGetBusLineResult takes the nested list to fill from it.
        mHolderMap = new LinkedHashMap<String, ViewHolder>();
        // Station adapter cached per row so getView can put it back on a recycled view.
        mAdapterMap = new LinkedHashMap<String, RouPlaShowMapUnfoldListAdapter>();
        // 初始化搜索模块，注册事件监听
        mSearch = PoiSearch.newInstance();
        // The adapter is its own listener for both searches, so results come back through
        // onGetPoiResult and onGetBusLineResult below.
        mSearch.setOnGetPoiSearchResultListener(this);
        // 初始化公交详情的搜索模块，注册事件监听
        mBusLineSearch = BusLineSearch.newInstance();
        mBusLineSearch.setOnGetBusLineSearchResultListener(this);
    }

    @Override
    public int getCount() {
        // One row per route step.
        return transitRouteLine.getAllStep().size();
    }

    @Override
    public Object getItem(int position) {
        return transitRouteLine.getAllStep().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Map<String, ViewHolder> mHolderMap;
    private Map<String, RouPlaShowMapUnfoldListAdapter> mAdapterMap;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        isFirstWalk = true;
        isFirstBus = true;

        HashMap<String, List<BusLineResult.BusStation>> listStations = RouPlaMapUnfoldLayout.getListStations();

        ViewHolder holder;
        if (convertView == null) {
            // The holder is kept in the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView = inflater.inflate(R.layout.roupla_routeline_listview_item_style, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cleared first so a recycled view drops the nested list of the row it showed before; this
        // row's cached adapter is put back only if a search has finished for it.
        holder.unFoldList.setAdapter(null);

        if (mAdapterMap.containsKey("" + position)) {
            holder.unFoldList.setAdapter(mAdapterMap.get("" + position));
        }

        // With no entry the visibility is left as the inflated or recycled view had it.
        if (openStatusMaps.containsKey(position)) {
            if (openStatusMaps.get(position) == 1) {
                holder.unFoldList.setVisibility(View.VISIBLE);
            } else if (openStatusMaps.get(position) == 0) {
                holder.unFoldList.setVisibility(View.GONE);
            }
        }

        TransitRouteLine.TransitStep transitStep = (TransitRouteLine.TransitStep) getItem(position);

        // A null step leaves the row as inflated or recycled, with old texts kept.
        if (transitStep == null || !(transitStep instanceof TransitRouteLine.TransitStep)) {//无数据
            //do nothing
        } else if (transitStep.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING)) {//步行
            String nodeTitle = transitStep.getInstructions();
            // Takes the text before the first comma, e.g. "步行200米,到达X" gives "步行200米"; with no
            // comma the field keeps its earlier text.
            if (nodeTitle != null && nodeTitle.length() > 0 && nodeTitle.indexOf(",") != -1) {
                holder.walk_distance.setText(nodeTitle.substring(0, nodeTitle.indexOf(",")));
            }
            holder.map_listview_style_walk.setVisibility(View.VISIBLE);
            holder.map_listview_style_bus.setVisibility(View.GONE);
        } else if (transitStep.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE)) {//公交
            holder.bus_detail_icon_begin.setImageResource(R.drawable.map_textview_bus_detail_icon);
            holder.bus_detail_line.setImageResource(R.drawable.map_textview_bus_detail_back);
            holder.bus_detail_icon_end.setImageResource(R.drawable.map_textview_bus_detail_icon);
            String nodeTitle = transitStep.getInstructions();
            String begin = transitStep.getEntrance().getTitle();
            // Adds the "站" suffix only when it is missing: "A" becomes "A站", and "B站" stays as it
            // is.
            if (!begin.endsWith("站")) {
                begin += "站";
            }
            holder.bus_begin.setText(begin);
            String end = transitStep.getExit().getTitle();
            if (!end.endsWith("站")) {
                end += "站";
            }
            holder.bus_end.setText(end);
            holder.bus_other.setText(RouPlaMapStrUtil.subString(nodeTitle, 1));
            VehicleInfo vehicleInfo = transitStep.getVehicleInfo();
            if (vehicleInfo != null) {
                RouPlaUnfoldBean bean = null;
                bean = new RouPlaUnfoldBean();
                // Stop count with suffix, e.g. 5 gives "5站".
                holder.bus_station.setText(vehicleInfo.getPassStationNum() + "站");
                holder.bus_line.setText(vehicleInfo.getTitle() + "(开往" + end + "方向)");
                bean.setLineName(vehicleInfo.getTitle());
                bean.setBeginstation(begin);
                String substring = begin.substring(begin.length() - 2, begin.length() - 1);
                if (substring.equals("站")) {
                    end.substring(0, begin.length() - 1);
                }
                // end already ends in "站" here, so this removes one suffix only when the name ends
                // in two, e.g. "火车站站" becomes "火车站"; the label above keeps the full name.
                String substring1 = end.substring(end.length() - 2, end.length() - 1);
                if (substring1.equals("站")) {
                    end = end.substring(0, end.length() - 1);
                }
                bean.setEndstation(end);
                // Stored on each bind, so the newest bind of a row replaces its bean.
                lineMaps.put("" + position, bean);
                // fromPosition is set here only until a click sets it to the clicked row.
                if (fromPosition == null) {
                    fromPosition = "" + position;
                }
                mHolderMap.put("" + position, holder);
                // The listener keeps this row's line title, uid and position, plus the type that
                // later goes to the station adapter as searchType.
                holder.bus_unfold.setOnClickListener(new MyOnClickListener(context, holder.unFoldList, vehicleInfo.getTitle(), vehicleInfo.getUid(), position, "BUSLINE"));
            }
            holder.map_listview_style_walk.setVisibility(View.GONE);
            holder.map_listview_style_bus.setVisibility(View.VISIBLE);
        } else if (transitStep.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)) {//地铁
            holder.bus_detail_icon_begin.setImageResource(R.drawable.map_textview_subway_detail_icon);
            holder.bus_detail_line.setImageResource(R.drawable.map_textview_subway_detail_line);
            holder.bus_detail_icon_end.setImageResource(R.drawable.map_textview_subway_detail_icon);

            String nodeTitle = transitStep.getInstructions();
            String begin = transitStep.getEntrance().getTitle();
            holder.bus_begin.setText(begin);
            String end = transitStep.getExit().getTitle();
            holder.bus_end.setText(end);
            holder.bus_other.setText(RouPlaMapStrUtil.subString(nodeTitle, 1));
            VehicleInfo vehicleInfo = transitStep.getVehicleInfo();
            // Subway names get a "站" suffix when stored, as onGetBusLineResult adds one to
            // every station title before comparing.
            if (vehicleInfo != null) {
                holder.bus_station.setText(vehicleInfo.getPassStationNum() + "站");
                RouPlaUnfoldBean bean = null;
                bean = new RouPlaUnfoldBean();
                holder.bus_line.setText(vehicleInfo.getTitle() + "(开往" + end + "方向)");
                bean.setLineName(vehicleInfo.getTitle());
                bean.setBeginstation(begin.endsWith("站") ? begin : begin + "站");
                bean.setEndstation(end.endsWith("站") ? end : end + "站");
                lineMaps.put("" + position, bean);
                if (fromPosition == null) {
                    fromPosition = "" + position;
                }
                mHolderMap.put("" + position, holder);
                // Same wiring as the bus branch, with "SUBWAY" as the type.
                holder.bus_unfold.setOnClickListener(new MyOnClickListener(context, holder.unFoldList, vehicleInfo.getTitle(), vehicleInfo.getUid(), position, "SUBWAY"));
            }
            holder.map_listview_style_walk.setVisibility(View.GONE);
            holder.map_listview_style_bus.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 存储View的内存
     */
    private class ViewHolder {
        private LinearLayout map_listview_style_walk;//item样式步行
        private LinearLayout map_listview_style_bus;//item样式公交
        private LinearLayout map_listview_style_subway;//item样式地铁
        private LinearLayout map_busline_bus_style_height;
        //步行
        private ImageView walk_detail;
        private TextView walk_footprints;
        private TextView walk_distance;
        //公交
        private ImageView bus_detail_icon_begin;
        private TextView bus_begin;
        private ImageView bus_detail_line;
        private TextView bus_line;
        private ImageView bus_detail_icon_end;
        private TextView bus_end;
        private TextView bus_other;
        private TextView bus_station;
        private RelativeLayout bus_unfold;
        /**
         * Nested list that shows the stops between the row's entrance and exit once a search fills
         * it.
         */
        private ListViewForScrollView unFoldList;
    }

    /**
     * 创建view set到tag上
     *
     * @param convertView
     * @return
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.map_listview_style_walk = (LinearLayout) convertView.findViewById(R.id.map_listview_style_walk);
        viewHolder.map_busline_bus_style_height = (LinearLayout) convertView.findViewById(R.id.map_busline_bus_style_height);
        viewHolder.walk_detail = (ImageView) convertView.findViewById(R.id.map_textview_walk_detail);
        viewHolder.walk_distance = (TextView) convertView.findViewById(R.id.map_textview_walk_distance);
        viewHolder.map_listview_style_bus = (LinearLayout) convertView.findViewById(R.id.map_listview_style_bus);
        viewHolder.bus_detail_icon_begin = (ImageView) convertView.findViewById(R.id.map_textview_bus_detail_icon_begin);
        viewHolder.bus_detail_line = (ImageView) convertView.findViewById(R.id.map_textview_bus_detail_back);
        viewHolder.bus_detail_icon_end = (ImageView) convertView.findViewById(R.id.map_textview_bus_detail_icon_end);
        viewHolder.bus_begin = (TextView) convertView.findViewById(R.id.map_textview_bus_begin);
        viewHolder.bus_line = (TextView) convertView.findViewById(R.id.map_textview_bus_line);
        viewHolder.bus_station = (TextView) convertView.findViewById(R.id.map_textview_bus_station);
        viewHolder.bus_unfold = (RelativeLayout) convertView.findViewById(R.id.map_textview_bus_unfold);
        viewHolder.bus_other = (TextView) convertView.findViewById(R.id.map_textview_bus_other);
        viewHolder.bus_end = (TextView) convertView.findViewById(R.id.map_textview_bus_end);
        viewHolder.unFoldList = (ListViewForScrollView) convertView.findViewById(R.id.map_station_unfold_viewgroup);
        return viewHolder;
    }

    /**
     * 进行公交详情搜索
     */
    public synchronized void searchButtonProcess(String lineName, String lineUid, String fromPosition, String type) {
        // Records which row and line the search is for, so the callbacks can use them. A later
        // call replaces fromPosition, so results go to whichever row was tapped last.
        this.lineName = lineName;
        this.lineUid = lineUid;
        this.fromPosition = fromPosition;
        searchType = type;
        busLineIDList.clear();
        busLineIndex = 0;
        // Keyword search for the line name in a fixed city; the result comes back in
        // onGetPoiResult.
        PoiCitySearchOption option = new PoiCitySearchOption().city("深圳").keyword(lineName);
        mSearch.searchInCity(option);
    }

    /**
     * 进行公交详情搜索
     */
    public synchronized void searchButtonProcess(String lineName) {
        // Keeps lineName, lineUid, fromPosition and searchType from the last tap, so the
        // PERMISSION_UNFINISHED retries re-run the same row's search.
        busLineIDList.clear();
        busLineIndex = 0;
        PoiCitySearchOption option = new PoiCitySearchOption().city("深圳").keyword(lineName);
        mSearch.searchInCity(option);
    }


    /**
     * 搜索车次详情结果，获取所有车次id
     *
     * @param poiResult 搜索结果
     */
    @Override
    public synchronized void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null
                && poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
        // On PERMISSION_UNFINISHED the search is re-issued with the line name stored in lineMaps
        // for fromPosition.
        if (poiResult.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            searchButtonProcess(lineMaps.get(fromPosition).getLineName());
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            busLineIDList.clear();
            for (PoiInfo info : poiResult.getAllPoi()) {
                // Only bus or subway line POIs whose uid equals the tapped row's uid are kept, so
                // the list holds zero or more copies of that one uid.
                if ((info.type == PoiInfo.POITYPE.BUS_LINE || info.type == PoiInfo.POITYPE.SUBWAY_LINE) && lineUid.equals(info.uid))
                    busLineIDList.add(info.uid);
            }
            // With an empty list no bus line search starts, and the nested list is left as it was.
            SearchNextBusline();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * 搜索所有车次详情
     */
    public synchronized void SearchNextBusline() {
        // Looks up the uid at busLineIndex; the result arrives in onGetBusLineResult.
        if (busLineIDList.size() > 0) {
            mBusLineSearch
                    .searchBusLine(new BusLineSearchOption()
                            .city("深圳").uid(busLineIDList.get(busLineIndex)));
        }
    }

    /**
     * 车次查询结果，获取站点信息
     */
    @Override
    public synchronized void onGetBusLineResult(BusLineResult result) {
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
        if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
            // Same retry as in onGetPoiResult; it re-runs the POI search, not the bus line search.
            searchButtonProcess(lineMaps.get(fromPosition).getLineName());
        }
        // If either station is not found, its index stays 0; then the range check below fails and
        // an empty station list is used.
        int startPostion = 0;
        int endPostion = 0;
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Each stop title gets the "站" suffix before matching. The begin match is checked
            // first, and a later match replaces an earlier one, e.g. stops [A站,B站,C站,D站] with
            // begin A站 and end D站 give start 0 and end 3.
            for (int i = 0; i < result.getStations().size(); i++) {
                BusLineResult.BusStation station = result.getStations().get(i);
                String title = station.getTitle();
                if (!title.endsWith("站")) {
                    title += "站";
                }
                if (title.equals(lineMaps.get(fromPosition).getBeginstation())) {
                    startPostion = i;
                } else if (title.equals(lineMaps.get(fromPosition).getEndstation())) {
                    endPostion = i;
                }
            }
            // Adjacent stops, or an end stop that comes before the begin stop, leave no stops in
            // between, so stations is set to an empty list.
            if ((startPostion + 1) < endPostion) {
                // For the example above, subList(1, 3) gives B站 and C站, leaving out both the
                // entrance and the exit.
                stations = result.getStations().subList(startPostion + 1, endPostion);
            } else {
                stations = new ArrayList<BusLineResult.BusStation>();
            }
            // Stored in the static map under the row's position, where code outside this adapter
            // can read it.
            listStations.put(fromPosition, stations);
            RouPlaShowMapUnfoldListAdapter mPoiModeAdapter = new RouPlaShowMapUnfoldListAdapter(
                    context, stations, searchType);
            // Needs getView to have bound this row, since the nested list comes from the holder
            // stored for fromPosition.
            ListViewForScrollView unFoldList = mHolderMap.get(fromPosition).unFoldList;
            // Only the first adapter made for a row is cached, so a later rebind puts that first
            // one back, even if a newer search set a different one on the list.
            if (!mAdapterMap.containsKey(fromPosition)) {
                mAdapterMap.put(fromPosition, mPoiModeAdapter);
            }
            unFoldList.setAdapter(mPoiModeAdapter);
        }
    }

    /**
     * Static, so it is shared by every instance and lives as long as the class; keys are row
     * positions as strings.
     */
    private static HashMap<String, List<BusLineResult.BusStation>> listStations = new HashMap<String, List<BusLineResult.BusStation>>();

    public static HashMap<String, List<BusLineResult.BusStation>> getListStations() {
        return listStations;
    }

    /**
     * 功能点击事件处理类：展开列表事件
     */
    class MyOnClickListener implements View.OnClickListener {
        private Context context;
        private ListViewForScrollView unFoldList;
        private String lineName;
        private String lineUid;
        private int position;
        private String type;

        public MyOnClickListener(Context context, ListViewForScrollView unFoldList, String lineName, String lineUid, int position, String type) {
            this.context = context;
            this.unFoldList = unFoldList;
            this.lineName = lineName;
            this.lineUid = lineUid;
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // A row's first tap stores 0, so the toggle below opens it.
            if (!openStatusMaps.containsKey(position)) {
                openStatusMaps.put(position, 0);
            }
            // Closing only hides the nested list, while each opening runs the search again and
            // rebuilds the stop list.
            if (openStatusMaps.get(position) == 1) {
                openStatusMaps.put(position, 0);
                unFoldList.setVisibility(View.GONE);
            } else if (openStatusMaps.get(position) == 0) {
                openStatusMaps.put(position, 1);
                unFoldList.setVisibility(View.VISIBLE);
                searchButtonProcess(lineName, lineUid, position + "", type);
            }
        }
    }
}
