/*
 * Runs the bus trip planner screen: it takes a start and an end point, runs a Baidu public transit
 * route search, and opens RouPlaSeaResActivity with the result. A one-shot location fix fills the
 * static current coordinates and, through reverse geocoding, the static address text. Points come
 * from the picker screen (onActivityResult or onNewIntent), from the route history list, or from
 * saved home, work and "other" labels. SEARCHFROM records which of these started the pending
 * search, so onGetTransitRouteResult can label the result and decide whether to save it. Static
 * fields and getters give other screens the last nodes, field texts and result.
 */
package com.garritia.vifi.busModule.routePlanning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaAddrDialogListAdapter;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaCacheListAdapter;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaLabelListAdapter;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaCacheBean;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaSeaResInfo;
import com.garritia.vifi.busModule.routePlanning.myview.LabelCustomDialog;
import com.garritia.vifi.busModule.routePlanning.myview.ListViewForScrollView;
import com.garritia.vifi.busModule.routePlanning.myview.MapAddressDialog;
import com.garritia.vifi.busModule.routePlanning.myview.RouPlaDialogCallBack;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.widgets.CustomDialog;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description :地图模块，规划路线实现类
 */
public class RoutePlanningActivity extends Activity implements OnGetRoutePlanResultListener,OnGetGeoCoderResultListener,View.OnClickListener{

    private static final String TAG=RoutePlanningActivity.class.getSimpleName();

    private TextView transit;//搜索
    private TextView back;//左上角返回文字
    private TextView reversion;//切换起始点
    private TextView myselfBack;//起点图标背景
    private TextView endbackGround;//终点图标背景

    /**
     * Static so the static getters getStartST and getEndEN can read the field texts; they hold the
     * views of the most recently created instance.
     */
    private static EditText editSt;//起点
    private static EditText editEn;//终点

    private LocationClient mLocClient;
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Static current-fix coordinates, written only by MyLocationListenner. As static doubles they
     * are 0.0 until the first usable fix arrives.
     */
    private static double myLatitude;
    private static double myLongitude;
    /**
     * Address text for the current fix. It is set from the reverse-geocode callback, or to "我的位置"
     * (my location) when that lookup fails, and it stays null until the first callback.
     */
    private static String myaddress;
    private boolean isPermission = false;
    /**
     * Set in onReceiveLocation from the connection state when a fix comes back with location type
     * 62. When none of the connectivity checks match, it keeps its previous value.
     */
    private boolean isNetWork = false;

    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Last picker results for the start (request 266) and the end (request 276), cast from the
     * "poiaddrinfo" extra.
     */
    private RouPlaPoiAddrInfo stmapPoiAddrInfo,enmapPoiAddrInfo;

    /**
     * Endpoints that startSearch passes to the transit search. getStPlan and getEnPlan expose
     * them, and the swap button exchanges them.
     */
    private static PlanNode stNode;
    private static PlanNode enNode;

    /**
     * Raw coordinates kept next to stNode and enNode. PlanNode alone is not read back here, so
     * these are the values written as strings into route history after a successful edit-field
     * search.
     */
    private static double stLat;
    private static double stLon;
    private static double enLat;
    private static double enLon;

    private RoutePlanSearch mRoutePlanSearch = null;
    private GeoCoder mGeoSearch = null;

    /**
     * Last successful transit result, stored just before RouPlaSeaResActivity is started so that
     * screen can read it through getSearchResult.
     */
    private static TransitRouteResult searchResult;

    private Context mContext;

    private RouPlaCacheListAdapter cacheListAdapter=null;

    /**
     * History entry the user last tapped. Its start and end names are reused when SEARCHFROM is
     * 1002.
     */
    private RouPlaCacheBean routeLineBean;
    private ArrayList<RouPlaCacheBean> cacheBeans;

    private TextView cacheClear;
    private ListViewForScrollView cacheList;

    private TextView homeHint;
    private ImageView homeImg;
    private RelativeLayout homeLable;

    private TextView workHint;
    private ImageView workImg;
    private RelativeLayout workLable;

    private TextView addOther;
    private ListViewForScrollView otherList;

    private RouPlaPoiAddrInfo homeAdrLabelBean;
    private RouPlaPoiAddrInfo workAdrLabelBean;
    private RouPlaPoiAddrInfo otherItemAdrLabelBean;

    /**
     * Home and work labels from DbTools, looked up by the keys "home" and "work".
     */
    private HashMap<String, RouPlaPoiAddrInfo> hwAdrBeans;
    private ArrayList<RouPlaPoiAddrInfo> otherAdrBeans;

    /**
     * Nodes for label searches, which always start at the current fix. They are kept apart from
     * stNode and enNode so a label search does not overwrite the edit-field route.
     */
    private static PlanNode stNodeByLabel;
    private static PlanNode enNodeByLabel;
    /**
     * Address of the tapped label, shown as the destination name when SEARCHFROM is 1003.
     */
    private String endAddressStr;

    private CustomDialog downloadDialog;

    /**
     * Records which entry point began the pending search: 1001 for the start/end fields, 1002 for
     * a history row, 1003 for a home, work or other label. onGetTransitRouteResult reads it to
     * choose the "flag" extra and the names. It is static, so it is shared with any other
     * instance.
     */
    private static int SEARCHFROM=1001;

    private RouPlaLabelListAdapter otherAdrListAdapter=null;

    private LabelCustomDialog labelAdrDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Baidu map SDK with the application context before the layout is inflated
        // and before any search objects are created.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.roupla_main);
        mContext=this;
        initSearch();//初始化并添加搜索监听事件
        positioning();//定位
        initUi();//初始化控件
        addListener();//控件监听事件
        initData();//路线历史及家、公司标注
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent calls below read the extras of this
        // delivery, not the intent that created the activity.
        setIntent(intent);
        int requestCode = getIntent().getIntExtra("requestCode",0);
        if(ViFiApplication.isFromMapPoi){
            switch (requestCode) {
                // Start-point pick. On "success" with a named place, the start field and node take
                // that place. A "My location" pick uses the current fix. Any other msg also falls
                // back to the current fix.
                case 266:
                    stmapPoiAddrInfo = (RouPlaPoiAddrInfo) getIntent().getSerializableExtra("poiaddrinfo");
                    if(stmapPoiAddrInfo!=null){
                        if(stmapPoiAddrInfo.getMsg().equals("success")){
                            // Handles "My location" chosen as the start. If the end field already
                            // shows it, the end is cleared so both fields never read "My
                            // location". In every branch the start node is the current fix.
                            if(stmapPoiAddrInfo.getName().equals("我的位置")){
                                if(editSt.getText().toString().equals("我的位置")){
                                    stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                    stLat=myLatitude;
                                    stLon=myLongitude;
                                }else{
                                    if(editEn.getText().toString().equals("我的位置")){
                                        setEditText(editSt,myselfBack,"我的位置",0);
                                        setEditText(editEn,endbackGround,"",2);
                                        stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                        stLat=myLatitude;
                                        stLon=myLongitude;
                                    }else{
                                        setEditText(editSt,myselfBack,"我的位置",0);
                                        stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                        stLat=myLatitude;
                                        stLon=myLongitude;
                                    }
                                }
                            }else{
                                setEditText(editSt,myselfBack,stmapPoiAddrInfo.getName(),1);
                                stNode=PlanNode.withLocation(new LatLng(stmapPoiAddrInfo.getLatitude(),stmapPoiAddrInfo.getLongitude()));
                                stLat=stmapPoiAddrInfo.getLatitude();
                                stLon=stmapPoiAddrInfo.getLongitude();
                            }
                        }else
                        if(stmapPoiAddrInfo.getMsg().equals("failure")){
                            setEditText(editSt,myselfBack,"我的位置",0);
                            stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                            stLat=myLatitude;
                            stLon=myLongitude;
                        }else{
                            setEditText(editSt,myselfBack,"我的位置",0);
                            stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                            stLat=myLatitude;
                            stLon=myLongitude;
                        }
                        // Searches automatically only when both fields have text. SEARCHFROM is
                        // reset to 1001 so the result is handled as an edit-field search and saved
                        // to history.
                        if(!editSt.getText().toString().equals("")&&!editEn.getText().toString().equals("")){
                            SEARCHFROM=1001;
                            searchLine();
                        }
                    }
                    break;
                // End-point pick. If "My location" is chosen while the start field shows it, the
                // start is cleared and "My location" moves to the end. On failure or an unknown
                // msg, only the end text is cleared and enNode keeps its old value.
                case 276:
                    enmapPoiAddrInfo = (RouPlaPoiAddrInfo) getIntent().getSerializableExtra("poiaddrinfo");
                    if(enmapPoiAddrInfo!=null){
                        if(enmapPoiAddrInfo.getMsg().equals("success")){
                            if(enmapPoiAddrInfo.getName().equals("我的位置")){
                                if(editSt.getText().toString().equals("我的位置")){
                                    setEditText(editSt,myselfBack,"",1);
                                    setEditText(editEn,endbackGround,"我的位置",0);
                                    enNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                    enLat=myLatitude;
                                    enLon=myLongitude;
                                }else{
                                    setEditText(editEn,endbackGround,"我的位置",0);
                                    enNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                    enLat=myLatitude;
                                    enLon=myLongitude;
                                }
                            }else{
                                setEditText(editEn,endbackGround,enmapPoiAddrInfo.getName(),2);
                                enNode=PlanNode.withLocation(new LatLng(enmapPoiAddrInfo.getLatitude(),enmapPoiAddrInfo.getLongitude()));
                                enLat=enmapPoiAddrInfo.getLatitude();
                                enLon=enmapPoiAddrInfo.getLongitude();
                            }
                        }else
                        if(enmapPoiAddrInfo.getMsg().equals("failure")){
                            editEn.setText("");
                        }else{
                            editEn.setText("");
                        }
                        if(!editSt.getText().toString().equals("")&&!editEn.getText().toString().equals("")){
                            SEARCHFROM=1001;
                            searchLine();
                        }
                    }
                    break;
                //首页的常用坐标
                case 286:
                    //家
                    homeAdrLabelBean = (RouPlaPoiAddrInfo) getIntent().getSerializableExtra("labeladdrinfo");
                    // Only switches the home row between its hint (no label) and its more button
                    // (label present). Here the bean itself is kept only in memory.
                    if(homeAdrLabelBean!=null){
                        if(homeAdrLabelBean.getMsg().equals("success")){
                            homeHint.setVisibility(View.GONE);
                            homeImg.setVisibility(View.VISIBLE);
                        }else
                        if(homeAdrLabelBean.getMsg().equals("failure")){
                            homeHint.setVisibility(View.VISIBLE);
                            homeImg.setVisibility(View.GONE);
                        }else{
                            homeHint.setVisibility(View.VISIBLE);
                            homeImg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 296:
                    //公司
                    workAdrLabelBean = (RouPlaPoiAddrInfo) getIntent().getSerializableExtra("labeladdrinfo");
                    if(workAdrLabelBean!=null){
                        if(workAdrLabelBean.getMsg().equals("success")){
                            workHint.setVisibility(View.GONE);
                            workImg.setVisibility(View.VISIBLE);
                        }else
                        if(workAdrLabelBean.getMsg().equals("failure")){
                            workHint.setVisibility(View.VISIBLE);
                            workImg.setVisibility(View.GONE);
                        }else{
                            workHint.setVisibility(View.VISIBLE);
                            workImg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 306:
                    //其他
                    RouPlaPoiAddrInfo otherAdrLabelBean = (RouPlaPoiAddrInfo) getIntent().getSerializableExtra("labeladdrinfo");
                    if(otherAdrLabelBean!=null){
                        if(otherAdrLabelBean.getMsg().equals("success")){
                            otherAdrBeans.add(otherAdrLabelBean);
                            if(otherAdrListAdapter==null){
                                otherAdrListAdapter = new RouPlaLabelListAdapter(mContext,otherAdrBeans,new RouPlaDialogCallBack() {
                                    @Override
                                    public void onClick(RouPlaPoiAddrInfo adrRoute) {
                                        otherItemAdrLabelBean=adrRoute;
                                        showLabelDialog(adrRoute);
                                    }
                                });
                                otherList.setAdapter(otherAdrListAdapter);
                            }else{
                                otherAdrListAdapter.labelBeans=otherAdrBeans;
                            }
                            otherAdrListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 316:
                    //其他
                    ArrayList<RouPlaPoiAddrInfo> otherAdrBeans= DbTools.getRouPlaLabelByOther();
                    // With no stored "other" labels, the adapter is left as it was and is not
                    // refreshed.
                    if(otherAdrBeans.size()>0){
                        if(otherAdrListAdapter==null){
                            otherAdrListAdapter = new RouPlaLabelListAdapter(mContext,otherAdrBeans,new RouPlaDialogCallBack() {
                                @Override
                                public void onClick(RouPlaPoiAddrInfo adrRoute) {
                                    showLabelDialog(adrRoute);
                                }
                            });
                            otherList.setAdapter(otherAdrListAdapter);
                        }else{
                            otherAdrListAdapter.labelBeans=otherAdrBeans;
                        }
                        otherAdrListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        // Starts a new single location fix on every new intent. It creates the client when none
        // exists yet. Then history and labels are reloaded.
        if (mLocClient != null) {
            mLocClient.start();
        } else {
            positioning();
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "出行路线主页曝光");
        otherAdrBeans= DbTools.getRouPlaLabelByOther();
        if(otherAdrListAdapter==null){
            otherAdrListAdapter = new RouPlaLabelListAdapter(mContext,otherAdrBeans,new RouPlaDialogCallBack() {
                @Override
                public void onClick(RouPlaPoiAddrInfo adrRoute) {
                    showLabelDialog(adrRoute);
                }
            });
            otherList.setAdapter(otherAdrListAdapter);
        }else{
            otherAdrListAdapter.labelBeans=otherAdrBeans;
        }
        otherAdrListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the history list and its adapter from DbTools. The clear button is visible only
     * while at least one cached route exists.
     */
    private void initData() {
        initAdrData();
        cacheBeans=DbTools.getRouPla();
        // When history exists, the adapter is built from a second DbTools.getRouPla call, not from
        // cacheBeans, and is then set and refreshed.
        if(cacheBeans.size()>0){
            cacheListAdapter = new RouPlaCacheListAdapter(mContext, DbTools.getRouPla());
            cacheList.setAdapter(cacheListAdapter);
            cacheListAdapter.notifyDataSetChanged();
            cacheClear.setVisibility(View.VISIBLE);
        }else{
            // An adapter over the empty list is still set, so after "clear" the list view shows no
            // stale rows.
            cacheListAdapter = new RouPlaCacheListAdapter(mContext, cacheBeans);
            cacheList.setAdapter(cacheListAdapter);
            cacheClear.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the home and work map and the "other" list from DbTools and syncs the label rows. A
     * present label shows its more button and hides the hint, and a missing label does the
     * reverse.
     */
    private void initAdrData() {
        hwAdrBeans = DbTools.getRouPlaLabelByHW();
        otherAdrBeans = DbTools.getRouPlaLabelByOther();

        // An empty map hides both more buttons and shows both hints.
        if(hwAdrBeans.size()>0){
            // The bean field is assigned only when the key is present. When the key is missing,
            // only the visibility changes and the field keeps whatever it held before.
            if(hwAdrBeans.get("home")!=null){
                homeAdrLabelBean = hwAdrBeans.get("home");
                homeHint.setVisibility(View.GONE);
                homeImg.setVisibility(View.VISIBLE);
            }else{
                homeHint.setVisibility(View.VISIBLE);
                homeImg.setVisibility(View.GONE);
            }
            if(hwAdrBeans.get("work")!=null){
                workAdrLabelBean = hwAdrBeans.get("work");
                workHint.setVisibility(View.GONE);
                workImg.setVisibility(View.VISIBLE);
            }else{
                workHint.setVisibility(View.VISIBLE);
                workImg.setVisibility(View.GONE);
            }
        }else{
            homeHint.setVisibility(View.VISIBLE);
            homeImg.setVisibility(View.GONE);
            workHint.setVisibility(View.VISIBLE);
            workImg.setVisibility(View.GONE);
        }

        // The adapter is created once. Later calls point its labelBeans at the freshly loaded list
        // and refresh it. Clicking a row's action opens the edit/delete dialog for that label.
        if(otherAdrListAdapter==null){
            otherAdrListAdapter = new RouPlaLabelListAdapter(mContext,otherAdrBeans,new RouPlaDialogCallBack() {
                @Override
                public void onClick(RouPlaPoiAddrInfo adrRoute) {
                    otherItemAdrLabelBean=adrRoute;
                    showLabelDialog(adrRoute);
                }
            });
            otherList.setAdapter(otherAdrListAdapter);
        }else{
            otherAdrListAdapter.labelBeans=otherAdrBeans;
        }
        otherAdrListAdapter.notifyDataSetChanged();
    }

    /**
     * Both search objects report back to this activity: geocoding results go to
     * onGetReverseGeoCodeResult, and transit results go to onGetTransitRouteResult.
     */
    private void initSearch() {
        //初始化搜索
        mGeoSearch = GeoCoder.newInstance();
        mGeoSearch.setOnGetGeoCodeResultListener(this);
        //百度路线搜索
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * The listener is registered before start, so the fix reaches
     * MyLocationListenner.onReceiveLocation. A scan span of 0 asks for one fix per start call,
     * which is why onNewIntent calls start again.
     */
    private void  positioning(){
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(0);// 单次定位
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initUi() {
        transit = (TextView) findViewById(R.id.transit);//搜索
        cacheClear=(TextView) findViewById(R.id.map_search_cache_route_line_clear);
        back = (TextView) findViewById(R.id.text_back);//返回
        reversion = (TextView) findViewById(R.id.reversion);//切换
        myselfBack = (TextView) findViewById(R.id.map_myself_poin_back);
        endbackGround = (TextView) findViewById(R.id.map_search_edit_end_back);

        cacheList = (ListViewForScrollView) findViewById(R.id.map_search_cache_route_line_listview);

        editSt = (EditText) findViewById(R.id.start);//起点
        editEn = (EditText) findViewById(R.id.end);//终点

        homeHint=(TextView)findViewById(R.id.item_home_title_hint);
        homeImg=(ImageView) findViewById(R.id.item_home_more_btn);
        workHint=(TextView)findViewById(R.id.item_work_title_hint);
        workImg=(ImageView) findViewById(R.id.item_work_more_btn);

        addOther=(TextView)findViewById(R.id.item_common_location_add_btn);
        otherList=(ListViewForScrollView)findViewById(R.id.item_common_location_listview);

        homeLable=(RelativeLayout)findViewById(R.id.label_home_layout);
        workLable=(RelativeLayout)findViewById(R.id.label_work_layout);
    }

    /**
     * Every clickable view sends its clicks to onClick, which switches on the view id. The two
     * lists get their own item listeners below.
     */
    private void addListener() {
        cacheClear.setOnClickListener(this);
        back.setOnClickListener(this);
        transit.setOnClickListener(this);
        reversion.setOnClickListener(this);
        editSt.setOnClickListener(this);
        editEn.setOnClickListener(this);
        homeHint.setOnClickListener(this);
        workHint.setOnClickListener(this);
        homeImg.setOnClickListener(this);
        workImg.setOnClickListener(this);
        addOther.setOnClickListener(this);
        homeLable.setOnClickListener(this);
        workLable.setOnClickListener(this);

        cacheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows store coordinates as strings, which are parsed back with
                // Double.parseDouble. For example, "22.54" becomes 22.54. A non-numeric value
                // makes parseDouble throw NumberFormatException.
                routeLineBean=(RouPlaCacheBean)parent.getItemAtPosition(position);
                stNode=PlanNode.withLocation(new LatLng(Double.parseDouble(routeLineBean.getStLat()), Double.parseDouble(routeLineBean.getStLon())));
                enNode=PlanNode.withLocation(new LatLng(Double.parseDouble(routeLineBean.getEnLat()), Double.parseDouble(routeLineBean.getEnLon())));
                searchLine();
                // SEARCHFROM is set to 1002 after searchLine is called. onGetTransitRouteResult
                // reads it when the result callback runs and uses it to label the result from the
                // tapped history entry.
                SEARCHFROM=1002;
            }
        });
        otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An "other" label row searches from the current fix to that label. It calls
                // transitSearch directly, so it skips the connectivity check in searchLine.
                RouPlaPoiAddrInfo adrLabelBean = (RouPlaPoiAddrInfo)parent.getItemAtPosition(position);

                SEARCHFROM=1003;
                endAddressStr = adrLabelBean.getAddress();

                stNodeByLabel=PlanNode.withLocation(new LatLng(myLatitude,myLongitude));
                enNodeByLabel=PlanNode.withLocation(new LatLng(adrLabelBean.getLatitude(),adrLabelBean.getLongitude()));
                // The city passed to the transit search is the fixed string "深圳" (Shenzhen), as in
                // every transit search in this class.
                mRoutePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNodeByLabel).city("深圳").to(enNodeByLabel));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.end://编辑终点
                // Sends the current end text as "edittext" so the picker can show it. The request
                // code is passed both as an extra and as the result code, so a return through
                // onNewIntent carries it too.
                startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 276).putExtra("edittext",editEn.getText().toString()),276);
                break;
            case R.id.start://编辑起点
                startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 266).putExtra("edittext",editSt.getText().toString()),266);
                break;
            case R.id.text_back://返回
                finish();
                break;
            case R.id.label_home_layout:
                //跳转到公交详情
                if(homeAdrLabelBean!=null){
                    SEARCHFROM=1003;
                    endAddressStr = homeAdrLabelBean.getAddress();

                    stNodeByLabel=PlanNode.withLocation(new LatLng(myLatitude,myLongitude));
                    enNodeByLabel=PlanNode.withLocation(new LatLng(homeAdrLabelBean.getLatitude(),homeAdrLabelBean.getLongitude()));
                    mRoutePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNodeByLabel).city("深圳").to(enNodeByLabel));
                }
                break;
            case R.id.transit://搜索
                // Searches only when both fields have text, but SEARCHFROM is set to 1001 either
                // way.
                if(!editSt.getText().toString().equals("")&&!editEn.getText().toString().equals("")){
                    searchLine();
                }
                SEARCHFROM=1001;
                break;
            case R.id.reversion://切换
                // Swaps the start and end. Nothing happens when both fields are empty.
                if(editSt.getText().toString().equals("")&&editEn.getText().toString().equals("")){
                    return;
                }

                String editStStr=editSt.getText().toString();
                String editEnStr=editEn.getText().toString();
                // When either text is "My location", the two fields are restyled so the blue
                // my-location look follows that text to its new side. The plain setText calls
                // below then write the same swapped strings again and keep those styles. Example:
                // start "My location" and end "Park" become start "Park" (start icon) and end "My
                // location" (blue).
                if(editStStr.equals("我的位置")){
                    setEditText(editSt,myselfBack,editEnStr,1);
                    setEditText(editEn,endbackGround,editStStr,0);
                }
                if(editEnStr.equals("我的位置")){
                    setEditText(editSt,myselfBack,editEnStr,0);
                    setEditText(editEn,endbackGround,editStStr,2);
                }

                // Temporary copies let the nodes and the raw coordinates be exchanged in place, so
                // the next search and the history entry use the swapped direction.
                PlanNode stNodeP=stNode;
                PlanNode enNodeP=enNode;
                double stLatP=stLat;
                double stLonP=stLon;
                double enLatP=enLat;
                double enLonP=enLon;
                editSt.setText(editEnStr);
                editEn.setText(editStStr);
                stNode=enNodeP;
                enNode=stNodeP;
                stLat=enLatP;
                stLon=enLonP;
                enLat=stLatP;
                enLon=stLonP;
                break;
            // The hint opens the picker to set a home label. The more button (item_home_more_btn)
            // opens the edit/delete dialog for the current home bean.
            case R.id.item_home_title_hint:
                StatService.onEvent(this,"Visn_onClick_Home_Address","pass",1);
                startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 286),286);
                break;
            case R.id.item_home_more_btn:
                showLabelDialog(homeAdrLabelBean);
                break;
            case R.id.label_work_layout:
                //跳转到公交详情
                if(workAdrLabelBean!=null){
                    SEARCHFROM=1003;
                    endAddressStr = workAdrLabelBean.getAddress();

                    stNodeByLabel=PlanNode.withLocation(new LatLng(myLatitude,myLongitude));
                    enNodeByLabel=PlanNode.withLocation(new LatLng(workAdrLabelBean.getLatitude(),workAdrLabelBean.getLongitude()));
                    mRoutePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNodeByLabel).city("深圳").to(enNodeByLabel));
                }
                break;
            case R.id.item_work_title_hint:
                StatService.onEvent(this,"Visn_onClick_Work_Address","pass",1);
                startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 296),296);
                break;
            case R.id.item_work_more_btn:
                showLabelDialog(workAdrLabelBean);
                break;
            case R.id.item_common_location_add_btn:
                StatService.onEvent(this,"Visn_onClick_Add_Address","pass",1);
                startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 306),306);
                break;
            // Asks for confirmation before deleting all cached routes.
            case R.id.map_search_cache_route_line_clear:
                showDialog();
                break;
        }
    }

    /**
     * Starts the search when the connection is VIFI, WIFI or GPRS; all three branches do the same
     * thing. With none of these, it only shows a no-network toast, and no search or result
     * callback follows.
     */
    private void searchLine(){
        if (ConnectionInfo.getInstance().isVIFI()) {
            startSearch();
        } else if (ConnectionInfo.getInstance().isWIFI()) {
            startSearch();
        } else if (ConnectionInfo.getInstance().isGPRS()) {
            startSearch();
        } else {
            VIFIToast.makeToast(2,"当前无网络连接~").show();
        }
    }

    /**
     * Searches with the current stNode and enNode in the fixed city. The result arrives in
     * onGetTransitRouteResult.
     */
    private void startSearch() {
        mRoutePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city("深圳").to(enNode));
    }

    /**
     * Builds a confirm dialog that is not cancelable and spans the full screen width. Confirming
     * deletes every cached route and then calls initData, which rebuilds the list and hides the
     * clear button.
     */
    private void showDialog(){
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleMessage(getString(R.string.clear_dialog_title_str));
        builder.setMessage(getString(R.string.clear_dialog_content_str));
        builder.setNegativiebutton(getString(R.string.clear_dialog_cancel_str),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button callbacks dismiss through the downloadDialog field, which
                // builder.create assigns below before the dialog can be shown or clicked.
                downloadDialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.clear_dialog_sure_str),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadDialog.dismiss();
                DbTools.deleteCaCheRouPla();
                initData();
            }
        });
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read from the current display metrics and applied to the dialog window
        // after create and before show.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
        lp.width = screenWidth;
        downloadDialog.getWindow().setAttributes(lp);
        downloadDialog.show();
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returns true, which consumes the event, for every key except back. Back falls
                // through to default handling, and with setCancelable(false) the dialog does not
                // close.
                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Opens the edit/delete dialog for one saved label. "Re-select" reopens the picker with a
     * request code chosen by label type (home 286, work 296, other 316) and passes the old label
     * as "olditem". "Delete" removes the label through DbTools and reloads the label rows.
     */
    private void showLabelDialog(final RouPlaPoiAddrInfo adrLabelBean) {
        final LabelCustomDialog.Builder builder = new LabelCustomDialog.Builder(this);
        builder.setAfreshButton("重新选择地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labelAdrDialog.dismiss();
                // A type other than "home", "work" or "other" only dismisses the dialog and opens
                // nothing.
                if(adrLabelBean.getType().equals("home")){
                    startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 286).putExtra("olditem",adrLabelBean),286);
                }else if(adrLabelBean.getType().equals("work")){
                    startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 296).putExtra("olditem",adrLabelBean),296);
                }else if(adrLabelBean.getType().equals("other")){
                    startActivityForResult(new Intent(mContext, RouPlaAddrSeaActivity.class).putExtra("requestCode", 316).putExtra("olditem",adrLabelBean),316);
                }
            }
        });
        builder.setDelButton("删除地址", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labelAdrDialog.dismiss();
                DbTools.delRouPlaLabel(adrLabelBean);
                // initAdrData refreshes the rows from storage after the delete.
                initAdrData();
            }
        });

        builder.setNegativiebutton(getString(R.string.clear_dialog_cancel_str),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labelAdrDialog.dismiss();
            }
        });
        labelAdrDialog = builder.create();
        labelAdrDialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = labelAdrDialog.getWindow().getAttributes();
        lp.width = screenWidth;
        labelAdrDialog.getWindow().setAttributes(lp);
        labelAdrDialog.show();
        labelAdrDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void initStatusBar() {
        // Build.VERSION.SDK_INT 19 is Android 4.4, the first level where FLAG_TRANSLUCENT_STATUS
        // is available.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /**
     * Handles every transit result, whichever of the three entry points started it. A null result
     * toasts and returns. A non-null error still toasts, then falls through so the
     * ambiguous-address case below can offer suggestions. Only NO_ERROR opens the result screen.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // An ST_EN_TOO_NEAR error gets its own too-near message. Every other failure,
            // including a null result, gets the general failure message.
            if(result != null && result.error== SearchResult.ERRORNO.ST_EN_TOO_NEAR)
                VIFIToast.makeToast(2,"起点与终点太近~").show();
            else
                VIFIToast.makeToast(2,"抱歉,搜索失败~").show();
            if (result == null) return;
        }
        // Ambiguous endpoints show a MapAddressDialog of suggested places. Start suggestions take
        // priority. The dialog is built with mode 1001 for start suggestions and 1002 for end
        // suggestions, and end suggestions are shown only when there are no start suggestions.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            List<PoiInfo> stPoiInfos=result.getSuggestAddrInfo().getSuggestStartNode();
            List<PoiInfo> enPoiInfos=result.getSuggestAddrInfo().getSuggestEndNode();
            if(stPoiInfos!=null){
                // The inflated list and the dialog get the same adapter instance.
                ListView addressList = (ListView)LayoutInflater.from(mContext).inflate(R.layout.roupla_address_dialog, null).findViewById(R.id.map_address_list);
                RouPlaAddrDialogListAdapter addrDialogAdapter = new RouPlaAddrDialogListAdapter(mContext,stPoiInfos);
                addressList.setAdapter(addrDialogAdapter);
                final MapAddressDialog myDialog = new MapAddressDialog(mContext, 1001);
                myDialog.setContent(addrDialogAdapter);
                myDialog.setDialogCallback(dialogcallback);
                myDialog.show();
            }else if(enPoiInfos!=null){
                ListView addressList = (ListView)LayoutInflater.from(mContext).inflate(R.layout.roupla_address_dialog, null).findViewById(R.id.map_address_list);
                RouPlaAddrDialogListAdapter addrDialogAdapter = new RouPlaAddrDialogListAdapter(mContext,enPoiInfos);
                addressList.setAdapter(addrDialogAdapter);
                final MapAddressDialog myDialog = new MapAddressDialog(mContext, 1002);
                myDialog.setContent(addrDialogAdapter);
                myDialog.setDialogCallback(dialogcallback);
                myDialog.show();
            }
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // A history entry and a result-info object are filled according to SEARCHFROM. The
            // info object always carries the current fix.
            Intent intent=new Intent(mContext, RouPlaSeaResActivity.class);
            RouPlaCacheBean routeLine=new RouPlaCacheBean();
            RouPlaSeaResInfo mMapSeaResInfo=new RouPlaSeaResInfo();

            // Edit-field searches are saved to history. A "My location" field text is replaced by
            // the reverse-geocoded address when one is known, so the saved entry shows a real
            // place name.
            if(SEARCHFROM==1001){
                intent.putExtra("flag","edit");
                if(editSt.getText().toString().equals("我的位置")){
                    if(myaddress!=null){
                        routeLine.setStart(myaddress);
                    }else{
                        routeLine.setStart("我的位置");
                    }
                }else{
                    routeLine.setStart(editSt.getText().toString());
                }

                if(editEn.getText().toString().equals("我的位置")){
                    if(myaddress!=null){
                        routeLine.setEnd(myaddress);
                    }else{
                        routeLine.setEnd("我的位置");
                    }
                }else{
                    routeLine.setEnd(editEn.getText().toString());
                }

                // The coordinates are stored as strings by concatenation. For example, 22.54
                // becomes "22.54", the form the history click handler parses back.
                routeLine.setStLat(stLat+"");
                routeLine.setStLon(stLon+"");
                routeLine.setEnLat(enLat+"");
                routeLine.setEnLon(enLon+"");
                if(routeLine.getStart()!=null&&routeLine.getEnd()!=null){
                    DbTools.addRouPla(routeLine);
                }

                mMapSeaResInfo.setStart(editSt.getText().toString());
                mMapSeaResInfo.setEnd(editEn.getText().toString());
                mMapSeaResInfo.setLatitude(myLatitude);
                mMapSeaResInfo.setLongitude(myLongitude);
            }else if(SEARCHFROM==1002){
                intent.putExtra("flag","cache");
                mMapSeaResInfo.setStart(routeLineBean.getStart());
                mMapSeaResInfo.setEnd(routeLineBean.getEnd());
                mMapSeaResInfo.setLatitude(myLatitude);
                mMapSeaResInfo.setLongitude(myLongitude);
            }else if(SEARCHFROM==1003){
                mMapSeaResInfo.setStart("我的位置");
                mMapSeaResInfo.setEnd(endAddressStr);
                mMapSeaResInfo.setLatitude(myLatitude);
                mMapSeaResInfo.setLongitude(myLongitude);
                intent.putExtra("flag","h_w_o");
            }
            // The static result is set before startActivity so RouPlaSeaResActivity can read it
            // through getSearchResult.
            searchResult=result;
            intent.putExtra("resinfo",mMapSeaResInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onGetMassTransitRouteResult(
            MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    //定位SDK监听函数
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                VIFIToast.makeToast(2,"抱歉，定位失败~").show();
            } else {
                // Each listed location type picks a toast. Coordinates are read and reverse-geocoded
                // below only for location types not listed here.
                if (location.getLocType() == 62) {
                    // Only type 62 re-checks connectivity here. With a network, the start field is
                    // cleared and the toast asks to check location permission. Without a network,
                    // the toast reports a network failure.
                    if (ConnectionInfo.getInstance().isWIFI()) {
                        isNetWork = true;
                    } else if (ConnectionInfo.getInstance().isGPRS()) {
                        isNetWork = true;
                    } else if (ConnectionInfo.getInstance().isNONE()) {
                        isNetWork = false;
                    }
                    if (isNetWork) {
                        VIFIToast.makeToast(2,"请检查手机定位权限是否打开~").show();
                        setEditText(editSt,myselfBack,"",1);
                    } else {
                        VIFIToast.makeToast(2,"网络连接失败~").show();
                    }
                } else if (location.getLocType() == 63) {
                    VIFIToast.makeToast(2,"网络连接失败~").show();
                } else if (location.getLocType() == 0) {
                    VIFIToast.makeToast(2,"抱歉，定位失败~").show();
                } else if (location.getLocType() == 67) {
                    VIFIToast.makeToast(2,"网络连接失败~").show();
                } else if (location.getLocType() == 68) {
                    VIFIToast.makeToast(2,"抱歉，定位失败~").show();
                } else if (location.getLocType() == 167) {
                    VIFIToast.makeToast(2,"抱歉，定位失败~").show();
                }
                // Every location type that has a toast above returns here, so none of them changes
                // the stored coordinates or the start node.
                int locType = location.getLocType();
                if (locType == 62 || locType == 63 || locType == 0 || locType == 67 || locType == 68 || locType == 167) {
                    return;
                }

                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                LatLng ptCenter = new LatLng(myLatitude,myLongitude);
                // The address is resolved asynchronously and written to myaddress in
                // onGetReverseGeoCodeResult.
                mGeoSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));

                // Only the first usable fix becomes the default start. Later fixes update the
                // current coordinates but leave a start node the user may have changed.
                if (isFirstLoc) {
                    isFirstLoc = false;

                    stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                    stLat=myLatitude;
                    stLon=myLongitude;
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Callback for the suggestion dialogs. It reads the PoiInfo of the picked row.
     */
    private MapAddressDialog.Dialogcallback dialogcallback = new MapAddressDialog.Dialogcallback() {

        @Override
        public void dialogdo(AdapterView<?> parent, int position) {
            PoiInfo item = (PoiInfo) parent.getItemAtPosition(position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null){
            switch (requestCode) {
                case 266:
                    stmapPoiAddrInfo = (RouPlaPoiAddrInfo) data.getSerializableExtra("poiaddrinfo");
                    if(stmapPoiAddrInfo!=null){
                        if(stmapPoiAddrInfo.getMsg().equals("success")){
                            if(stmapPoiAddrInfo.getName().equals("我的位置")){
                                if(editSt.getText().toString().equals("我的位置")){
                                    stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                    stLat=myLatitude;
                                    stLon=myLongitude;
                                }else{
                                    if(editEn.getText().toString().equals("我的位置")){
                                        setEditText(editSt,myselfBack,"我的位置",0);
                                        setEditText(editEn,endbackGround,"",2);
                                        stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                        stLat=myLatitude;
                                        stLon=myLongitude;
                                    }else{
                                        setEditText(editSt,myselfBack,"我的位置",0);
                                        stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                        stLat=myLatitude;
                                        stLon=myLongitude;
                                    }
                                }
                            }else{
                                setEditText(editSt,myselfBack,stmapPoiAddrInfo.getName(),1);
                                stNode=PlanNode.withLocation(new LatLng(stmapPoiAddrInfo.getLatitude(),stmapPoiAddrInfo.getLongitude()));
                                stLat=stmapPoiAddrInfo.getLatitude();
                                stLon=stmapPoiAddrInfo.getLongitude();
                            }
                        }else
                        if(stmapPoiAddrInfo.getMsg().equals("failure")){
                            setEditText(editSt,myselfBack,"我的位置",0);
                            stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                            stLat=myLatitude;
                            stLon=myLongitude;
                        }else{
                            setEditText(editSt,myselfBack,"我的位置",0);
                            stNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                            stLat=myLatitude;
                            stLon=myLongitude;
                        }
                        if(!editSt.getText().toString().equals("")&&!editEn.getText().toString().equals("")){
                            SEARCHFROM=1001;
                            searchLine();
                        }
                    }
                    break;
                case 276:
                    enmapPoiAddrInfo = (RouPlaPoiAddrInfo) data.getSerializableExtra("poiaddrinfo");
                    if(enmapPoiAddrInfo!=null){
                        if(enmapPoiAddrInfo.getMsg().equals("success")){
                            if(enmapPoiAddrInfo.getName().equals("我的位置")){
                                if(editSt.getText().toString().equals("我的位置")){
                                    setEditText(editSt,myselfBack,"",1);
                                    setEditText(editEn,endbackGround,"我的位置",0);
                                    enNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                    enLat=myLatitude;
                                    enLon=myLongitude;
                                }else{
                                    setEditText(editEn,endbackGround,"我的位置",0);
                                    enNode=PlanNode.withLocation(new LatLng(myLatitude, myLongitude));
                                    enLat=myLatitude;
                                    enLon=myLongitude;
                                }
                            }else{
                                setEditText(editEn,endbackGround,enmapPoiAddrInfo.getName(),2);
                                enNode=PlanNode.withLocation(new LatLng(enmapPoiAddrInfo.getLatitude(),enmapPoiAddrInfo.getLongitude()));
                                enLat=enmapPoiAddrInfo.getLatitude();
                                enLon=enmapPoiAddrInfo.getLongitude();
                            }
                        }else
                        if(enmapPoiAddrInfo.getMsg().equals("failure")){
                            editEn.setText("");
                        }else{
                            editEn.setText("");
                        }
                        if(!editSt.getText().toString().equals("")&&!editEn.getText().toString().equals("")){
                            SEARCHFROM=1001;
                            searchLine();
                        }
                    }
                    break;
                //编辑常用坐标
                case 286:
                    //家
                    homeAdrLabelBean = (RouPlaPoiAddrInfo) data.getSerializableExtra("labeladdrinfo");
                    if(homeAdrLabelBean!=null){
                        if(homeAdrLabelBean.getMsg().equals("success")){
                            // Builds a home label from the current fix and reverse-geocoded
                            // address. DbTools gets both the new label and the returned one, and
                            // the new one then replaces the field.
                            if(homeAdrLabelBean.getName().equals("我的位置")){
                                RouPlaPoiAddrInfo poiAddrInfo=new RouPlaPoiAddrInfo();
                                poiAddrInfo.setMsg("success");
                                poiAddrInfo.setName(myaddress);
                                poiAddrInfo.setAddress(myaddress);
                                poiAddrInfo.setLatitude(myLatitude);
                                poiAddrInfo.setLongitude(myLongitude);
                                poiAddrInfo.setType("home");
                                DbTools.addRouPlaLabel(poiAddrInfo,homeAdrLabelBean);
                                homeAdrLabelBean=poiAddrInfo;
                            }
                            homeHint.setVisibility(View.GONE);
                            homeImg.setVisibility(View.VISIBLE);
                        }else
                        if(homeAdrLabelBean.getMsg().equals("failure")){
                            homeHint.setVisibility(View.VISIBLE);
                            homeImg.setVisibility(View.GONE);
                        }else{
                            homeHint.setVisibility(View.VISIBLE);
                            homeImg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 296:
                    //公司
                    workAdrLabelBean = (RouPlaPoiAddrInfo) data.getSerializableExtra("labeladdrinfo");
                    if(workAdrLabelBean!=null){
                        if(workAdrLabelBean.getMsg().equals("success")){
                            if(workAdrLabelBean.getName().equals("我的位置")){
                                RouPlaPoiAddrInfo poiAddrInfo=new RouPlaPoiAddrInfo();
                                poiAddrInfo.setMsg("success");
                                poiAddrInfo.setName(myaddress);
                                poiAddrInfo.setAddress(myaddress);
                                poiAddrInfo.setLatitude(myLatitude);
                                poiAddrInfo.setLongitude(myLongitude);
                                poiAddrInfo.setType("work");
                                DbTools.addRouPlaLabel(poiAddrInfo,workAdrLabelBean);
                                workAdrLabelBean=poiAddrInfo;
                            }
                            workHint.setVisibility(View.GONE);
                            workImg.setVisibility(View.VISIBLE);
                        }else
                        if(workAdrLabelBean.getMsg().equals("failure")){
                            workHint.setVisibility(View.VISIBLE);
                            workImg.setVisibility(View.GONE);
                        }else{
                            workHint.setVisibility(View.VISIBLE);
                            workImg.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 306:
                    //其他
                    RouPlaPoiAddrInfo otherBean = (RouPlaPoiAddrInfo) data.getSerializableExtra("labeladdrinfo");
                    if(otherBean!=null){
                        if(otherBean.getMsg().equals("success")){
                            if(otherBean.getName().equals("我的位置")){
                                RouPlaPoiAddrInfo poiAddrInfo=new RouPlaPoiAddrInfo();
                                poiAddrInfo.setMsg("success");
                                poiAddrInfo.setName(myaddress);
                                poiAddrInfo.setAddress(myaddress);
                                poiAddrInfo.setLatitude(myLatitude);
                                poiAddrInfo.setLongitude(myLongitude);
                                poiAddrInfo.setType("other");
                                // A new "other" label is passed to DbTools with null as the
                                // previous label, since nothing is replaced.
                                DbTools.addRouPlaLabel(poiAddrInfo,null);
                            }
                            // The list can still be null if initAdrData has not run, so it is
                            // loaded from DbTools before the returned bean is appended.
                            if(otherAdrBeans==null){
                                otherAdrBeans=DbTools.getRouPlaLabelByOther();
                            }
                            otherAdrBeans.add(otherBean);
                            if(otherAdrListAdapter==null){
                                otherAdrListAdapter = new RouPlaLabelListAdapter(mContext,otherAdrBeans,new RouPlaDialogCallBack() {
                                    @Override
                                    public void onClick(RouPlaPoiAddrInfo adrRoute) {
                                        showLabelDialog(adrRoute);
                                    }
                                });
                                otherList.setAdapter(otherAdrListAdapter);
                            }else{
                                otherAdrListAdapter.labelBeans=otherAdrBeans;
                            }
                            otherAdrListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 316:
                    //其他
                    ArrayList<RouPlaPoiAddrInfo> otherAdrBeans= DbTools.getRouPlaLabelByOther();
                    if(otherAdrBeans.size()>0){
                        if(otherAdrListAdapter==null){
                            otherAdrListAdapter = new RouPlaLabelListAdapter(mContext,otherAdrBeans,new RouPlaDialogCallBack() {
                                @Override
                                public void onClick(RouPlaPoiAddrInfo adrRoute) {
                                    showLabelDialog(adrRoute);
                                }
                            });
                            otherList.setAdapter(otherAdrListAdapter);
                        }else{
                            otherAdrListAdapter.labelBeans=otherAdrBeans;
                        }
                        otherAdrListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * @param edit   EditText
     * @param text   我的位置的背景
     * @param title  起点或终点文字
     * @param tag    区分标志
     */
    private void setEditText(EditText edit, TextView text, String title, int tag) {
        // Tag 0 gives blue text and the my-location icon, tag 1 dark text and the start icon, and
        // tag 2 dark text and the end icon. Any other tag leaves the field unchanged.
        switch (tag) {
            case 0:
                edit.setText(title);
                edit.setTextColor(getResources().getColor(R.color.color_208cf2));
                text.setBackgroundResource(R.drawable.map_myself_poin_back);
                break;
            case 1:
                edit.setText(title);
                edit.setTextColor(getResources().getColor(R.color.color_333333));
                text.setBackgroundResource(R.drawable.map_search_edit_start);
                break;
            case 2:
                edit.setText(title);
                edit.setTextColor(getResources().getColor(R.color.color_333333));
                text.setBackgroundResource(R.drawable.map_search_edit_end);
                break;
        }
    }

    /**
     * Wraps the current field text for display. For example, a start of "A" gives "起点(A)" ("start
     * (A)"). Reading the static fields needs the activity's views to have been set up by initUi.
     */
    public static String getStartST() {
        return "起点(" + editSt.getText().toString() + ")";
    }

    public static String getEndEN() {
        return "终点(" + editEn.getText().toString() + ")";
    }

    /**
     * Static accessors that expose the last edit-field and label search nodes to other screens.
     * Each returns null until that node is first assigned.
     */
    public static PlanNode getStPlan(){
        return stNode;
    }

    public static PlanNode getEnPlan(){ return enNode; }

    public static PlanNode getStPlanByLabel(){
        return stNodeByLabel;
    }

    public static PlanNode getEnPlanByLabel(){
        return enNodeByLabel;
    }

    /**
     * Returns the latest usable fix, which is (0.0, 0.0) before any fix has arrived.
     */
    public static LatLng getStPlanLag() {
        return new LatLng(myLatitude, myLongitude);
    }

    /**
     * Builds a new "other" label from the current fix and address, with msg "success", for callers
     * outside this class.
     */
    public static RouPlaPoiAddrInfo getOtherItem(){
        RouPlaPoiAddrInfo poiAddrInfo=new RouPlaPoiAddrInfo();
        poiAddrInfo.setMsg("success");
        poiAddrInfo.setName(myaddress);
        poiAddrInfo.setAddress(myaddress);
        poiAddrInfo.setLatitude(myLatitude);
        poiAddrInfo.setLongitude(myLongitude);
        poiAddrInfo.setType("other");
        return poiAddrInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "出行路线主页曝光");
    }

    @Override
    protected void onDestroy() {
        mLocClient.stop();
        mRoutePlanSearch.destroy();
        super.onDestroy();
    }

    public static TransitRouteResult getSearchResult() {
        return searchResult;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            myaddress = "我的位置";
        } else {
            myaddress = reverseGeoCodeResult.getAddress();
        }
    }
}
