/*
 * Shows one transit route on a Baidu map, centres on one chosen step and lists every step below
 * the map. onCreate reads the route and the step index from the extras. initUi then wires the map,
 * a TransitRouteOverlay and the listeners, so it must run before deployData, which draws the route
 * and opens the popup. The map's pause, resume and destroy calls are forwarded to the MapView, and
 * the overlay is taken off before the map is destroyed.
 */
package com.garritia.vifi.busModule.routePlanning.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaDetailListAdapter;
import com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil.TransitRouteOverlay;

/**
 * @Description 单条路线的地图页
 * <p>
 * 由 RouPlaShowMapActivity.startItemActivity 启动：Bundle 中 "transitRouteLine" 为要显示的路线，
 * "flag" 为要定位的步骤序号。地图上画出整条路线，flag 指向的步骤居中并弹出它的说明
 * （flag 不在步骤范围内时显示整条路线）；下方列出各步骤。
 */
public class RouPlaShowMapItemActivity extends Activity implements BaiduMap.OnMapClickListener, View.OnClickListener {

    private Context mContext;
    private TextView back;//返回
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private ListView detailListview;//路线各步骤
    private TransitRouteLine route = null;
    /**
     * Index into route.getAllStep(). Bundle.getInt yields 0 when the extra is missing, so the
     * first step is then chosen.
     */
    private int flag;
    /**
     * Built once in initUi and reused by deployData and onDestroy, so those must run after initUi.
     */
    private TransitRouteOverlay overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialised before setContentView inflates the layout's MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.roupla_route_show_item);
        mContext = this;
        Bundle mBundle = getIntent().getExtras();
        route = (TransitRouteLine) mBundle.getParcelable("transitRouteLine");
        flag = mBundle.getInt("flag");
        initUi();
        deployData();
    }

    private void initUi() {
        back = (TextView) findViewById(R.id.text_back);
        mMapView = (MapView) findViewById(R.id.map);
        detailListview = (ListView) findViewById(R.id.map_detail_listview);
        back.setOnClickListener(this);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        overlay = new TransitRouteOverlay(mBaiduMap);
        // The overlay receives marker taps. Its default onRouteNodeClick returns false, so the map
        // keeps its own handling of the tap.
        mBaiduMap.setOnMarkerClickListener(overlay);
        mBaiduMap.setOnMapClickListener(this);
    }

    /**
     * 画出路线，定位到 flag 指向的步骤
     */
    private void deployData() {
        // With no route, nothing is drawn and the step list gets no adapter.
        if (route == null) {
            return;
        }
        // setData must come before addToMap, which builds the overlays from the route. zoomToSpan
        // needs the markers that addToMap created.
        overlay.setData(route);
        overlay.addToMap();
        overlay.zoomToSpan();
        detailListview.setAdapter(new RouPlaDetailListAdapter(mContext, route));
        // Example: with 4 steps, flag 2 selects the third step. A flag of 4 or of -1 fails this
        // check, and the whole-route view set by zoomToSpan stays.
        if (route.getAllStep() != null && flag >= 0 && flag < route.getAllStep().size()) {
            TransitRouteLine.TransitStep step = route.getAllStep().get(flag);
            // A step without an entrance location gets no centring and no popup, even when flag is
            // in range.
            if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
                LatLng nodeLocation = step.getEntrance().getLocation();
                // Recentres on the step after zoomToSpan and keeps the zoom level that call chose.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
                TextView popupText = new TextView(mContext);
                popupText.setBackgroundResource(R.drawable.popup);
                popupText.setTextColor(0xff000000);
                popupText.setText(step.getInstructions());
                // The popup shows the step's instructions, anchored at the same point the map was
                // just centred on.
                mBaiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // Any tap on the map closes the step popup opened in deployData.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves the POI tap to the map's default handling.
        return false;
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the route overlays while the map still exists, before the MapView is destroyed.
        overlay.removeFromMap();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
