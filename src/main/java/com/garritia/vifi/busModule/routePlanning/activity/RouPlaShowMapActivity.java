/*
 * Displays a set of public transit routes on a Baidu map, with a looping bottom ViewPager for
 * switching between routes, a sliding drawer that lists the chosen route's steps, zoom buttons and
 * a button that recentres on the user. onCreate picks the route list out of RouPlaSeaResActivity's
 * shared map by the "tag" extra, then starts location, wires the widgets and builds one pager page
 * and one indicator dot per route. Selecting a page drives the rest of the screen: it redraws the
 * route overlay, resets node browsing, swaps the detail list's adapter, moves the enabled dot and
 * repoints mapUp at that page's handle. The location client keeps delivering fixes, and only a tap
 * on the locate button makes the next fix move the map. The zoom buttons and the map-status
 * listener together keep the two zoom buttons enabled or disabled according to the map's zoom
 * limits.
 */
package com.garritia.vifi.busModule.routePlanning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaDetailListAdapter;
import com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil.DrivingRouteOverlay;
import com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil.OverlayManager;
import com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil.TransitRouteOverlay;
import com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil.WalkingRouteOverlay;
import com.garritia.vifi.busModule.routePlanning.myview.SlidingDrawer;
import com.garritia.vifi.widgets.ViewPagerItem;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouPlaShowMapActivity extends Activity implements BaiduMap.OnMapClickListener, View.OnClickListener {
    /**
     * Static, so it outlives this instance; onPageSelected replaces it with a new adapter built
     * from the selected route each time the page changes.
     */
    private static RouPlaDetailListAdapter mapDetailListAdapter=null;//详情
    private Context mContext;//上下文对象
    private MyPageChangeListener mMyPageChangeListener;//ViewPager滑动监听
    private MyPagerAdapter mMyPagerAdapter;

    private SlidingDrawer mSlidingDrawer;//带拖动效果的布局
    private ListView detailListview;//所有车次详细信息
    private ImageView positioning;//定位到自身
    private ImageView zoomBig;//地图缩放
    private ImageView zoomSmall;//地图缩放

    /**
     * Route that nodeClick steps through. It starts as the launch extra and is overwritten by
     * every onPageSelected, so it always follows the page on screen after the first selection.
     */
    private TransitRouteLine route=null;//路线
    private LinearLayout dotLayout;//点
    private TextView mapUp;//底部线

    private TextView back;//返回

    private ViewPagerItem mapViewpager;//初始化ViewPager
    private List<View> views = new ArrayList<View>();//所有页面集合
    /**
     * Routes for the chosen tag, shared with the pager adapter and the page listener; page
     * positions are reduced modulo its size to index into it.
     */
    private List<TransitRouteLine> routeLines;//所有车次数据
    private HashMap<String, List<TransitRouteLine>> routeMap = new HashMap<String, List<TransitRouteLine>>();//所有车次的总数据

    private TransitRouteOverlay overlay;//路线布局
    /**
     * Set false on the first fix, but no shown code reads it afterwards to change behaviour.
     */
    boolean isFirstLoc = true;// 是否首次定位
    LocationClient mLocClient;//百度定位
    public MyLocationListenner myListener = new MyLocationListenner();

    private MapView mMapView = null;    // 地图控件
    private BaiduMap mBaiduMap= null;   // 地图对象
    private OverlayManager routeOverlay = null;
    /**
     * -1 means no step has been browsed yet; deployRouteLine resets it to -1 whenever the
     * displayed route changes so stepping restarts from the beginning.
     */
    private int nodeIndex = -1;         // 节点索引,供浏览节点时使用
    private boolean useDefaultIcon = false;
    private TextView popupText = null;  // 泡泡view
    private float currentZoomLevel;//当前地图缩放级别
    private float minZoomLevel;//地图最小缩放级别
    private float maxZoomLevel;//地图最大缩放级别
    private int itemPositon;
    /**
     * Index of the dot currently enabled; it starts at 0 to match the dot that deployData enables
     * before any page is selected.
     */
    private int preEnablePositon=0;//上一个被选中的点
    /**
     * One-shot request set by the locate button; the next location fix recentres the map and
     * clears it.
     */
    private Boolean isPosition=false;//定位


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialised before setContentView inflates the layout that
        // contains the MapView, so this call must stay first.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.roupla_route_show);
        mContext=this;
        //一、初始化所有车次信息——————————————————————————————————————————————————————————————————————————————————————————————————
        routeMap=RouPlaSeaResActivity.getRouteMap();

        // The extras must carry "transitRouteLine", "tag" and "position"; getExtras is
        // dereferenced with no null check.
        Bundle mBundle = getIntent().getExtras();
        // route starts as the one chosen at launch; onPageSelected replaces it with the displayed
        // route so nodeClick browses that one.
        route = (TransitRouteLine) mBundle.getParcelable("transitRouteLine");//获取当前被选中的数据（也是RouPlaDetailListAdapter的数据源路线）
        // routeLines is only assigned when the tag is one of the four keys tested below.
        String str=mBundle.getString("tag");//当前类型集合
        //根據選擇框类型匹配数据集合routeLines
        if(str.equals("TIME_FIRST")){
        	routeLines=routeMap.get("TIME_FIRST");
        }else if(str.equals("TRANSFER_FIRST")){
        	routeLines=routeMap.get("TRANSFER_FIRST");
        }else if(str.equals("WALK_FIRST")){
        	routeLines=routeMap.get("WALK_FIRST");
        }else if(str.equals("NO_SUBWAY")){
        	routeLines=routeMap.get("NO_SUBWAY");
        }
        //一、结束——————————————————————————————————————————————————————————————————————————————————————————————————

        itemPositon=mBundle.getInt("position");//当前选中item的位置
        //二、定位、初始化控件、设置监听、数据加载——————————————————————————————————————————————————————————————————————————————————————————————————
        //开启百度定位
        positioning();
        // Order matters: initUi creates the overlay and the dot layout, and deployData then calls
        // setCurrentItem, whose page selection uses both, so initUi must run before deployData.
        initUi();
        addListener();
        deployData();
    }
    // 1、初始化控件——————————————————————————————————————————————————————————————————————————————————————————————————
    private void initUi(){
        mMapView = (MapView) findViewById(R.id.map);
        mSlidingDrawer=(SlidingDrawer) findViewById(R.id.map_slidingdrawer);
        //从底部弹出布局----------------------
        mapViewpager=(ViewPagerItem) findViewById(R.id.map_viewpager);//初始化ViewPager
        dotLayout=(LinearLayout) findViewById(R.id.dotLayout);//点
        //切换页面----------------------
        back=(TextView) findViewById(R.id.text_back);//返回
        detailListview=(ListView) findViewById(R.id.map_detail_listview);//所有车次详细信息
        positioning=(ImageView) findViewById(R.id.positioning_myself);//定位到自身
        zoomBig=(ImageView) findViewById(R.id.map_zoom_big);
        zoomSmall=(ImageView) findViewById(R.id.map_zoom_small);

        //定义详情页面的头布局以及尾布局
        View headView = getLayoutInflater().inflate(R.layout.roupla_routeline_showmap_listview__headview, null);//头布局
        // Inflated with a null parent, so these views get their layout params only when the
        // ListView adds them as header and footer.
        View footView = getLayoutInflater().inflate(R.layout.roupla_routeline_showmap_listview__footview, null);//尾布局
        //详情页面中头布局起点以及尾布局终点
        TextView detailStartTitle=(TextView) headView.findViewById(R.id.map_detail_start_title);
        TextView detailStopTitle=(TextView) footView.findViewById(R.id.map_detail_stop_title);
        // Start and end titles come from the search screen's static getters rather than from this
        // activity's extras.
        detailStartTitle.setText("起点 (" + RouPlaSeaResActivity.getStEdit() + ")");//请求起点
        detailStopTitle.setText("终点 (" + RouPlaSeaResActivity.getEnEdit() + ")");//请求终点
        //添加·详情·页面头尾布局
        detailListview.addHeaderView(headView);
        detailListview.addFooterView(footView);
        //初始化地图------------------------
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);//缩放按钮隐藏
        //平台数据导入
        overlay = new MyTransitRouteOverlay(mBaiduMap);//初始化路线图层
        mBaiduMap.setOnMarkerClickListener(overlay);//设置图层标记点击事件
        //地图缩放点击事件
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Fits the camera to the current route once the map tiles finish loading, because
                // a zoomToSpan issued earlier may run before the map has its final size.
                overlay.zoomToSpan();//缩小至全屏
            }
        });
        //地图点击事件，监听隐藏弹出框
        mBaiduMap.setOnMapClickListener(this);

        //图拖动监听事件-----------------

        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // mapUp is assigned in onPageSelected, so this handler relies on at least one page
                // having been selected first, which deployData's setCurrentItem arranges.
                mapUp.setBackgroundResource(R.drawable.map_show_textview_down);
                dotLayout.setVisibility(View.GONE);
                // A touch listener that returns true consumes every touch, so the pager cannot be
                // swiped while the drawer is open; the close handler installs one that returns
                // false to give swiping back.
                mapViewpager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        });
        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                mapUp.setBackgroundResource(R.drawable.map_show_textview_up);
                dotLayout.setVisibility(View.VISIBLE);
                mapViewpager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        });
    }
    // 2、设置监听——————————————————————————————————————————————————————————————————————————————————————————————————
    private void addListener(){
        back.setOnClickListener(this);
        positioning.setOnClickListener(this);
        zoomBig.setOnClickListener(this);
        zoomSmall.setOnClickListener(this);
    }
    //三、监听实现——————————————————————————————————————————————————————————————————————————————————————————————————
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back://关闭当前activity
                finish();
                break;
            // If the client is already running this only sets the flag; the recentring happens in
            // onReceiveLocation on the next fix.
            case R.id.positioning_myself://定位到自身
            	isPosition=true;
            	// Each tap reuses the running LocationClient; isPosition makes the next fix
            	// recentre the map.
            	positioning();
                break;
            case R.id.map_zoom_big://地图放大
            	currentZoomLevel = mBaiduMap.getMapStatus().zoom;//获取当前缩放级别
            	 // Zooms in by one step while the level is at most 18, otherwise disables the
            	 // button. For example, at 18.0 it zooms to about 19, and a later tap at 19
            	 // disables zoomBig. Zooming in always re-enables zoomSmall.
            	 if(currentZoomLevel <= 18.0f){
            		 mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            		 zoomSmall.setEnabled(true);//可以缩小
                 }else{
                	 zoomBig.setEnabled(false);//不可以放大
                 }
                break;
            case R.id.map_zoom_small://地图缩小
            	currentZoomLevel = mBaiduMap.getMapStatus().zoom;//获取当前缩放级别
            	// Mirror of the zoom-in case with a floor of 4: at 4.5 it zooms out, and at 4.0 or
            	// below it disables zoomSmall instead. The map-status listener may change these
            	// enabled states again while the zoom animates.
            	if(currentZoomLevel>4.0f){
            		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            		zoomBig.setEnabled(true);//可以放大
            	}else{
            		zoomSmall.setEnabled(false);//不可以缩小了
            	}
                break;
            default:
                break;
        }
    }
    //四、定位——————————————————————————————————————————————————————————————————————————————————————————————————
    private void positioning(){
    	 // 开启百度地图定位
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
            return;
        }
        mLocClient = new LocationClient(this);//定位
        mLocClient.registerLocationListener( myListener );
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);            //打开gps
        option.setCoorType("bd09ll");       //设置坐标类型
        // A scan span of 1000 ms asks for a fix about every second, so onReceiveLocation is called
        // repeatedly and not just once.
        option.setScanSpan(1000);           //扫描间隔时间1000毫秒
        mLocClient.setLocOption(option);
        //开启定位
        mLocClient.start();
    }
    //五、沉浸式状态栏设置——————————————————————————————————————————————————————————————————————————————————————————————————
    private void initStatusBar() {
        // API 19 is the first level that supports FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= 19) {//透明状态栏  
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    //六、点击item进入详情——————————————————————————————————————————————————————————————————————————————————————————————————
    public void startItemActivity(int flag){
    	// Sends the route the page listener last selected, not the launch route, so this relies on
    	// onPageSelected having run at least once.
    	TransitRouteLine transitRouteLine=mMyPageChangeListener.getTransitRouteLine();
    	Intent intent=new Intent(mContext,RouPlaShowMapItemActivity.class);
    	Bundle mBundle=new Bundle();
    	mBundle.putParcelable("transitRouteLine", transitRouteLine);
    	mBundle.putInt("flag", flag);
    	intent.putExtras(mBundle);
    	startActivity(intent);
    }
    //七、底部ViewPage数据加载——————————————————————————————————————————————————————————————————————————————————————————————————
    public void deployData(){
      	//导入所有信息
          for(int i=0,length=routeLines.size();i<length;i++){
          	//LinearLayout·
          	View mView = LayoutInflater.from(mContext).inflate(R.layout.roupla_viewpager_item, null);
              // Each route gets its own View instance; the infinite pager reuses that same
              // instance for every position with the same remainder.
              views.add(mView);
          	//点·
              View dotView = new View(mContext);
              dotView.setBackgroundResource(R.drawable.map_roupla_point_background);
              //设置对应尺寸
              int pointheight = (int) getResources().getDimension(R.dimen.game_default_girditem_margintop);
              // Width and height both read the same dimension, so every dot is square.
              int pointwidth = (int) getResources().getDimension(R.dimen.game_default_girditem_margintop);
              int margin = (int) getResources().getDimension(R.dimen.game_banner_marginabout);
              //设置LayoutParams
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointheight,pointwidth);
              //设置对应属性
              params.leftMargin = margin;
              // Dots start disabled, and the enabled state marks the selected route, presumably
              // through a state-list background drawable.
              dotView.setEnabled(false);
              dotView.setLayoutParams(params);
              dotLayout.addView(dotView);
          }

          // Enables dot 0 to match preEnablePositon's initial 0, so the first onPageSelected
          // disables the correct dot.
          dotLayout.getChildAt(0).setEnabled(true);
          mapViewpager.setFocusable(true);
          //ViewPager视图相关-----------------
      	mMyPagerAdapter=new MyPagerAdapter(views,routeLines);//适配器
          mapViewpager.setAdapter(mMyPagerAdapter);//将item添加到ViewPager当中
          mMyPageChangeListener=new MyPageChangeListener(views,routeLines);//滑动改变事件
          // The listener is registered before setCurrentItem, so the initial selection below
          // reaches onPageSelected and draws the starting route.
          mapViewpager.setOnPageChangeListener(mMyPageChangeListener);
          //点击item默认位置-----------
          int i=Integer.MAX_VALUE/2-Integer.MAX_VALUE/2%views.size();
          // Starts far into the infinite range so the user can swipe both ways, and the added
          // offset lands on the tapped route. For example, with 5 routes and itemPositon 2 the
          // item is 500002, and 500002 % 5 = 2.
          mapViewpager.setCurrentItem(views.size()*100000+itemPositon);//很大的数乘以循环比例一定满足，再加上当前被选中位置就能选中当前位置
    }
    //八、Viewpage触发事件，重新布局更新数据——————————————————————————————————————————————————————————————————————————————————————
    public void deployRouteLine(int position){
        // The old route's markers and lines are removed before new data is set, so two routes are
        // never drawn at once.
        overlay.removeFromMap();
        nodeIndex = -1;
        // Any exception from setting or drawing the data is swallowed; in that case the map keeps
        // no route overlay.
        try{
            overlay.setData(routeLines.get(position%routeLines.size()));
            overlay.addToMap();
            overlay.zoomToSpan();
        }catch (Exception e){
            //防止越界
        }
    }
    //九、浏览路线节点——————————————————————————————————————————————————————————————————————————————————————————————————
    public void nodeClick(View v){
        // Stepping only moves between steps of the currently displayed route, because route is
        // updated by onPageSelected.
        if (route == null || route.getAllStep() == null) {
            return;
        }
        //尚未选中节点时不能向前浏览
        if (nodeIndex == -1 && v.getId() == R.id.pre) {
            return;
        }
        if (v.getId() == R.id.next) {//下一个节点
            // Stops at the last step without wrapping around. For example, with 3 steps, repeated
            // next taps move the index -1, 0, 1, 2 and then do nothing.
            if (nodeIndex >= route.getAllStep().size() - 1) {
                return;
            }
            nodeIndex++;
        } else if (v.getId() == R.id.pre) {//上一个节点
            // Stopping at 0 means "pre" can never go back to -1 once a step has been shown.
            if (nodeIndex <= 0) {
                return;
            }
            nodeIndex--;
        }
        LatLng nodeLocation = null;
        String nodeTitle = null;
        // route is a TransitRouteLine, so in practice only the TransitStep branch matches; the
        // driving and walking branches would handle other step types.
        Object step = route.getAllStep().get(nodeIndex);
        if (step instanceof DrivingRouteLine.DrivingStep) {
            nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
            nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
        } else if (step instanceof WalkingRouteLine.WalkingStep) {
            nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
            nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
        } else if (step instanceof TransitRouteLine.TransitStep) {
            nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
            nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
        }
        // A step without an entrance location or instruction text is skipped, but nodeIndex has
        // already moved past it.
        if (nodeLocation == null || nodeTitle == null) {
            return;
        }
        //移动到节点并弹出泡泡
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        // A new TextView is created on each step, and showInfoWindow replaces any bubble already
        // shown; onMapClick hides it.
        popupText = new TextView(mContext);
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(0xff000000);
        popupText.setText(nodeTitle);
        mBaiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
        // Runs after the move to the node, so the camera is fitted back to the whole route's
        // bounds.
        overlay.zoomToSpan();
    }
    //十、底图画笔中实现方法描述——————————————————————————————————————————————————————————————————————————————--
    private class MyTransitRouteOverlay extends TransitRouteOverlay {
        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        @Override
        public BitmapDescriptor getStartMarker() {
            // useDefaultIcon is never set true in this class, so these overrides return null and
            // leave the choice of start and end markers to the base overlay.
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_en);
            }
            return null;
        }
    }
    /**
     * Same marker rule as the transit overlay, for walking routes; this class only ever creates
     * the transit overlay.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_en);
            }
            return null;
        }
    }
    /**
     * Same marker rule again, for driving routes.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
    	public MyDrivingRouteOverlay(BaiduMap baiduMap) {
    		super(baiduMap);
    	}
    	@Override
    	public BitmapDescriptor getStartMarker() {
    		if (useDefaultIcon) {
    			return BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_st);
    		}
    		return null;
    	}
    	@Override
    	public BitmapDescriptor getTerminalMarker() {
    		if (useDefaultIcon) {
    			return BitmapDescriptorFactory.fromResource(R.drawable.rou_pla_icon_en);
    		}
    		return null;
    	}
    }
    //十一、地图相关监听—————————————————————————————————————————————————————————————————————————————————————————————————————
    //百度定位-----------------------------
    public class MyLocationListenner implements BDLocationListener{
        @Override
        public void onReceiveLocation (BDLocation location) {
            //map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
            	positioning();//未获取到位置，再次定位
            	return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);//添加位置数据
            // Turning on the location layer after setting the data makes the blue dot appear with
            // the first fix.
            mBaiduMap.setMyLocationEnabled(true);
            if (isFirstLoc) {
                isFirstLoc = false;
            }
            // Recentres on this fix only when the locate button asked for it; ordinary periodic
            // fixes move just the dot, not the camera.
            if(isPosition){//如果点击了定位
            	mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude())));
            	isPosition=false;
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {}
    }
    //地图缩放点击事件-----------------------------
    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener=new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

        }
        //地图缩放过程中-----------------------
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        	// Reads the SDK's zoom limits on every status change and clamps the current level into
        	// that range before comparing.
        	maxZoomLevel=mBaiduMap.getMaxZoomLevel();
        	minZoomLevel=mBaiduMap.getMinZoomLevel();
        	currentZoomLevel =mapStatus.zoom;
        	 if(currentZoomLevel>=maxZoomLevel){
        		 currentZoomLevel=maxZoomLevel;
        	 }else if(currentZoomLevel<=minZoomLevel){
        		 currentZoomLevel=minZoomLevel;
        	 }
           // At a limit the map is animated to that exact level and the matching button is
           // disabled. For example, with a max of 21 and a status zoom of 21.3, the value clamps
           // to 21, the map animates to 21 and zoomBig turns off.
           if(currentZoomLevel ==  maxZoomLevel){
        	    MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(currentZoomLevel);
        	    mBaiduMap.animateMapStatus(u);
        	 	zoomBig.setEnabled(false);//不可以放大
           }else if(currentZoomLevel == minZoomLevel){
        	   MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(currentZoomLevel);
        	   mBaiduMap.animateMapStatus(u);
        	   zoomSmall.setEnabled(false);//不可以缩小了
           }else{
        	   // Strictly inside the limits both buttons are enabled again, which undoes a disable
        	   // set earlier by onClick or by a bound.
        	   if(!zoomBig.isEnabled()||!zoomSmall.isEnabled()){
        		   zoomBig.setEnabled(true);
        		   zoomSmall.setEnabled(true);
        	   }
           }
        }
    };
    //底图点击事件-----------------------------
	@Override
	public void onMapClick(LatLng point) {
		// Tapping any empty spot on the map dismisses the step bubble that nodeClick opened.
		mBaiduMap.hideInfoWindow();
	}
    //地图POI点击事件------------------------------
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}
    //ViewPage页面改变后数据加载-----------------------------------
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		private List<View> views;
		private List<TransitRouteLine> RouteLines;
		private TransitRouteLine transitRouteLine;//当前选中路线
		
		public MyPageChangeListener(List<View> views,List<TransitRouteLine> RouteLines){
			this.views=views;
			this.RouteLines=RouteLines;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
		    // Maps the large virtual position to a route index. For example, with 3 routes,
		    // position 300001 gives index 1.
		    int newPositon=position%RouteLines.size();
			// Disables the previously enabled dot before enabling the new one, so exactly one dot
			// is lit after each swipe.
			dotLayout.getChildAt(preEnablePositon).setEnabled(false);
			dotLayout.getChildAt(newPositon).setEnabled(true);
			preEnablePositon=newPositon;
			transitRouteLine=RouteLines.get(position%RouteLines.size());//获得对应布局上的数据
			// Updates the activity's route so that nodeClick, and startItemActivity through
			// getTransitRouteLine, act on the page now shown.
			route=transitRouteLine;
			deployRouteLine(position%RouteLines.size());
			
			if(transitRouteLine!=null){
				// A new adapter is built for each selection, so the drawer list always shows the
				// steps of the selected route.
				mapDetailListAdapter=new RouPlaDetailListAdapter(mContext, transitRouteLine);
				detailListview.setAdapter(mapDetailListAdapter);
			}
			View view = views.get(position%views.size());
			// Each page has its own handle view; pointing mapUp at the current page makes the
			// drawer listeners change the arrow on the visible page.
			mapUp=(TextView) view.findViewById(R.id.map_textview_up);//底部的线
		}
		public TransitRouteLine getTransitRouteLine() {
			return transitRouteLine;
		}
	}
	//ViewPager加载方式----------------------------------------
	private class MyPagerAdapter extends PagerAdapter {
		private TransitRouteLine transitRouteLine;
		private List<TransitRouteLine> RouteLines;
		private List<View> views;//所有页面
		/**
		 * Both flags are reset at the start of every instantiateItem, so they only mark the first
		 * walking step and the first bus or subway step within a single route.
		 */
		private Boolean isFirstWalk=true;//第一步步行数据
		private Boolean isFirstBus=true;//第一步公交数据
		
		public MyPagerAdapter(List<View> views,List<TransitRouteLine> RouteLines){
			this.views=views;
			this.RouteLines=RouteLines;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		//销毁页面时移除对应视图
		@Override
		public void destroyItem(View container, int position, Object object) {
			 ViewPager pager = (ViewPager) container;
			 // One View instance serves every position with the same remainder, so it is only
			 // removed when the current page does not share this index. Otherwise removing it
			 // would blank the page on screen.
			 if (pager.getCurrentItem() % views.size() != position % views.size()) {
				 pager.removeView(views.get(position%views.size()));
			 }
		}
		//加载对应位置的页面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		    isFirstBus=true;
			isFirstWalk=true;
			View view = views.get(position%views.size());
			TextView start=(TextView) view.findViewById(R.id.text_search_item_start);
			TextView time=(TextView) view.findViewById(R.id.text_search_item_time);
			TextView entire=(TextView) view.findViewById(R.id.text_search_item_distance_km);//总距离
			TextView distance=(TextView) view.findViewById(R.id.text_search_item_walk_distance);//步行距离

			// Kept in a field, but it holds whichever page was built last, and because neighbours
			// are built ahead this is not always the visible route.
			transitRouteLine=RouteLines.get(position%RouteLines.size());//获得对应布局上的数据
			if (transitRouteLine.getAllStep().size() > 0) {//如果有步
				String startStr = "";
				//需要上车的站数
				int needTake=0;
				for (TransitRouteLine.TransitStep step : transitRouteLine.getAllStep()) {
					if(step instanceof TransitRouteLine.TransitStep) {
						String nodeTitle=null;//原始数据
						if(step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING)){
							nodeTitle=step.getInstructions();//原始数据
							if(nodeTitle!=null&&nodeTitle.length()>0){
								if(isFirstWalk){
									// Takes the text before the first comma as the walking
									// distance; if the instruction has no comma, the whole text
									// is shown.
									int comma = nodeTitle.indexOf(",");
									// Takes the text before the first comma as the walking
									// distance. For example, "walk 300m, to stop X" shows "walk
									// 300m".
									distance.setText(comma >= 0 ? nodeTitle.substring(0, comma) : nodeTitle);
									isFirstWalk=false;
								}
							}
						}else if((step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE))||
								(step.getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY))){	
							nodeTitle=step.getInstructions();//原始数据
							VehicleInfo vehicleInfo=step.getVehicleInfo();
							if(vehicleInfo!=null){
								// Adds up the stops passed on each vehicle leg; the total is not
								// displayed.
								needTake=needTake+vehicleInfo.getPassStationNum();
								if(nodeTitle!=null&&nodeTitle.length()>0){
									if(isFirstBus){
										startStr=startStr+vehicleInfo.getTitle()+RouPlaMapStrUtil.subString(nodeTitle, 0);
										isFirstBus=false;
									}else{
										// Legs after the first are joined with " — ". For example,
										// two bus legs A and B give "A… — B…", where each part is
										// the vehicle title followed by RouPlaMapStrUtil's part of
										// the instruction.
										startStr=startStr+" — "+vehicleInfo.getTitle()+RouPlaMapStrUtil.subString(nodeTitle, 0);
									}
								}
							}
						}
					}
				}
				// Duration and distance come from the whole route, and are converted by
				// RouPlaMapStrUtil into minutes and kilometres.
				time.setText(RouPlaMapStrUtil.secToMin(transitRouteLine.getDuration()).toString());
				entire.setText(""+RouPlaMapStrUtil.mToKm(transitRouteLine.getDistance()));
				start.setText(startStr);
			}
				// A View can have only one parent; the shared instance may still be attached from
				// another position, and adding it again without removing it first would throw.
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(views   //避免重复添加，而抛出异常
							.get(position%views.size()));
					}
					container.addView(views.get(position%views.size()));//把view添加到当前的容器里面
					return views.get(position%views.size());
		}
		@Override
		public int getCount() {
			// A practically endless count is what makes the pager loop; every method reduces
			// positions modulo the list size.
			return Integer.MAX_VALUE;//视图的个数赋值
		}
		public TransitRouteLine getTransitRouteLine() {
			return transitRouteLine;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			// Returns no state, so the pager saves nothing for restoring after recreation.
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public void finishUpdate(View arg0) {
		}
	}
    //十二、生命周期
    @Override
    protected void onPause() {
        // MapView must get the Activity's pause and resume calls so that the map pauses and
        // resumes its rendering along with the screen.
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
        //退出时销毁地图
        if (mLocClient != null) {
            // The listener is unregistered and the client stopped before the MapView is destroyed,
            // so no further fixes are delivered to a destroyed map.
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
