/*
 * Shows one bus line on a Baidu map, with markers for the line's buses and the user's own
 * location. onCreate reads the line info and the bus list from the intent, sets up the POI and
 * bus-line searches, starts location, and builds the UI. The first location fix starts a POI
 * search by line name. That search yields bus or subway line uids, one uid is chosen by direction
 * for a bus-line search, and its result draws the route overlay and the bus markers. Later
 * location fixes and the refresh button redraw only the bus markers, and the start and end station
 * names are exposed through static getters.
 */
package com.garritia.vifi.busModule;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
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
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.mapApi.overlayutil.BusLineOverlay;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusStationInfo;
import com.garritia.vifi.connection.BusCLLSourceManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：线路搜索地图显示界面
 */
public class BusLineSearchMapActivity extends Activity implements
		OnGetPoiSearchResultListener,OnGetBusLineSearchResultListener,
		BaiduMap.OnMapClickListener, View.OnClickListener {
	private final String TAG = BusLineSearchMapActivity.class.getSimpleName();
	/**
	 * Key of the serialized CllBusStationInfo extra. initUi reads its line name, so the extra must
	 * be supplied.
	 */
	private final String INTENT_TAG = "LINEINFO";
	private MapView mMapView;
	private CllBusStationInfo cllBusStationInfo = null;
	/**
	 * Stays -2 until the first successful bus-line result, which sets it to -1.
	 */
	private int nodeIndex = -2;
	private BusLineResult route = null;
	private BusLineOverlay overlay;
	/**
	 * Uids of the BUS_LINE or SUBWAY_LINE POIs from the latest POI search. SearchNextBusline picks
	 * index 0 or 1 of this list by direction.
	 */
	private List<String> busLineIDList = null;
	// 浏览路线节点相关
	private int busLineIndex = 0;
	private PoiSearch mSearch = null;// 搜索模块，也可去掉地图模块独立使用
	private BusLineSearch mBusLineSearch = null; // 公交车路线查询
	private BaiduMap mBaiduMap = null;
	/**
	 * True until the first location fix. That fix starts the line search, and every later fix only
	 * refreshes the bus markers.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private MyLocationListenner myListener = new MyLocationListenner();
	private TextView back, busname;// 标题栏中的返回和线路名
	private ImageView refresh, zoomBig, zoomSmall, positioning;
	private double myLongitude;// 我的位置 经度
	private double myLatitude;// 我的位置纬度
	private Boolean isPosition = false;
	/**
	 * Passed as the location scan span, so it sets how often onReceiveLocation fires and therefore
	 * how often the markers refresh.
	 */
	private int refreshtime;// 刷新的时间
	private LocationClient mLocClient;// 定位类
	private BitmapDescriptor busRemindDrawable;// 公交提醒的图标
	private BitmapDescriptor busRemindVIFIDrawable;
	private CllAllBusBean cllAllBusBean = null;// 所有公交车的实体类
	/**
	 * Buses from the intent's bean. They are drawn once the route overlay has been placed in
	 * onGetBusLineResult.
	 */
	private ArrayList<CllAllBusBean.BusesInfo> onLineBusInfoDatas;// 在线公交车的集合
	private ArrayList<MarkerOptions> mMarkerOptions = new ArrayList<MarkerOptions>();
	/**
	 * Holds the overlays created by depolyData, so clearOverlay can remove just the bus markers
	 * and leave the route overlay in place.
	 */
	private ArrayList<Overlay> mOverlays = new ArrayList<Overlay>();
	private String lineIdDir;
	private float maxZoomLevel;// 最大放大级别
	private float minZoomLevel;// 最小放大级别
	/**
	 * Written both by the zoom buttons and by the map status listener.
	 */
	private float currentZoomLevel;// 当前地图级别
	private CustomDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView, because the layout contains a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.busline_show_map);

		// 地图初始化
		isFirstLoc = true;
		// Must run before positioning starts, because the first location callback calls
		// searchButtonProcess, which uses mSearch and busLineIDList.
		initSearch();
		cllBusStationInfo = (CllBusStationInfo) getIntent()
				.getSerializableExtra(INTENT_TAG);
		// These static names keep the values of the last line opened, and other classes can read
		// them through getBeginStaName and getEndStaName.
		if(cllBusStationInfo!=null){
			/**
			 * 获取首末站信息
			 */
			beginStaName=cllBusStationInfo.getData().getStartStopName();
			endStaName=cllBusStationInfo.getData().getEndStopName();
		}
		refreshtime = RouPlaMapStrUtil.getRefreshTime();
		cllAllBusBean = (CllAllBusBean) getIntent().getSerializableExtra(
				"LINEALL");
		lineIdDir = getIntent().getStringExtra(
				"LINEIDDIR");
		myLongitude = getIntent().getDoubleExtra("MYLAT", 0);
		myLatitude = getIntent().getDoubleExtra("MYLON", 0);
		BusLinesDetailsActivity.setIsAutoPlay(true);

		// A Check result above zero is treated as a usable bean. Otherwise onLineBusInfoDatas
		// stays null and no buses are drawn with the route.
		if (CllAllBusBean.Check(cllAllBusBean) > 0) {
			onLineBusInfoDatas = cllAllBusBean.getJsonr().getData().getBuses();
		}
		busRemindDrawable = BitmapDescriptorFactory
				.fromResource(R.drawable.busline_map_bus_remind_icon);
		busRemindVIFIDrawable = BitmapDescriptorFactory
				.fromResource(R.drawable.busline_map_bus_remind_vifi_icon);
		// 初始化加载动画
		dialog = initDialog().create();
		// Touches outside cannot cancel the dialog, but the key listener below dismisses it on
		// Back. The listener returns false, so the key event is still passed on.
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null
						&& dialog.isShowing()) {
					dialog.dismiss();
				}
				return false;
			}
		});
		// Location starts before initUi, while mMapView is still null. The listener returns early
		// until then.
		positioning();
		// 页面初始化
		initUi();
		addListener();
	}

	/**
	 * 功能：初始化加载框
	 */
	private CustomDialog.Builder initDialog() {
		CustomDialog.Builder build = new CustomDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.imageupload_dialog, null);
		((TextView) view.findViewById(R.id.image_uploading_title_text))
				.setText("正在加载");
		build.setGg_Id(R.drawable.choose_default).setContentView(view);
		return build;
	}

	private void initSearch() {
		// 初始化搜索模块，注册事件监听
		mSearch = PoiSearch.newInstance();
		mSearch.setOnGetPoiSearchResultListener(this);
		mBusLineSearch = BusLineSearch.newInstance();
		mBusLineSearch.setOnGetBusLineSearchResultListener(this);
		busLineIDList = new ArrayList<String>();
	}

	/**
	 * 功能：定位的方法
	 */
	private void positioning() {
		// The previous client is stopped before a new one is built, so pressing the locate button
		// repeatedly does not leave several clients scanning.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll makes the SDK report latitude and longitude in Baidu's own coordinate system,
		// which the map expects.
		option.setCoorType("bd09ll");// 坐标类型
		option.setScanSpan(refreshtime);
		mLocClient.setLocOption(option);
		mLocClient.start();// 启动定位
	}

	/**
	 * 功能：初始化界面
	 */
	private void initUi() {
		back = (TextView) findViewById(R.id.text_back);
		busname = (TextView) findViewById(R.id.text_title_busname);
		refresh = (ImageView) findViewById(R.id.image_refresh);
		mMapView = (MapView) findViewById(R.id.busline_map);
		zoomBig = (ImageView) findViewById(R.id.map_zoom_big);
		zoomSmall = (ImageView) findViewById(R.id.map_zoom_small);
		positioning = (ImageView) findViewById(R.id.positioning_myself);
		busname.setText(cllBusStationInfo.getData().getLineName());
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		// 覆盖物
		overlay = new BusLineOverlay(mBaiduMap);
		// The route overlay handles marker clicks for the whole map.
		mBaiduMap.setOnMarkerClickListener(overlay);
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				overlay.zoomToSpan();
			}
		});
		mBaiduMap.setOnMapClickListener(this);
	}

	/**
	 * 功能:控件监听事件.
	 */
	private void addListener() {
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		positioning.setOnClickListener(this);
		zoomBig.setOnClickListener(this);
		zoomSmall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:// 返回
			finish();
			break;
		case R.id.image_refresh:// 刷新
			// An existing dialog that is hidden is reused. If the dialog is null or already
			// showing, a fresh one is built and shown.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				dialog = initDialog().create();
				dialog.setCancelable(false);
				dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
				dialog.show();
			}
			// The request targets the order of the last stop in the stop list, so the list must be
			// non-empty, because index i - 1 is read.
			if (lineIdDir != null && cllBusStationInfo != null) {
				int i = cllBusStationInfo.getData().getStopList().size();
				getRealTimeBusData(lineIdDir, cllBusStationInfo.getData()
						.getStopList().get(i - 1).getOrder());
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.positioning_myself:// 定位自己
			isPosition = true;
			positioning();
			break;
		case R.id.map_zoom_big:// 放大地图
			currentZoomLevel = mBaiduMap.getMapStatus().zoom;
			// Zoom-in is allowed while the zoom is at or below 18. For example, at 18.5 the button
			// disables itself instead of zooming.
			if (currentZoomLevel <= 18) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomSmall.setEnabled(true);
			} else {
				zoomBig.setEnabled(false);
			}
			break;
		case R.id.map_zoom_small:// 缩小地图
			currentZoomLevel = mBaiduMap.getMapStatus().zoom;
			// Zoom-out is allowed above 4. At exactly 4 the button disables itself.
			if (currentZoomLevel > 4) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomBig.setEnabled(true);
			} else {
				zoomSmall.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 功能:请求公交车的接口地址
	 */
	private void getRealTimeBusData(final String lineId,int order) {
		// The request URL is built by concatenating string resources with the target stop order
		// and the line id. The response arrives in the callback below.
		BusCLLSourceManager.getInstance().getServiceData(
				getString(R.string.method_06_base_url)
						+ getString(R.string.method_06_str)
						+ getString(R.string.city_id_key)
						+ getString(R.string.city_id_value)
						+ "&targetOrder=" + order + "&"
						+ getString(R.string.sign_key_str)
						+ getString(R.string.sign_value_str)
						+ "&v=3.0.0_20150814&s=android&"
						+ getString(R.string.line_id_key_str) + lineId,
				new UserManager.OnReceiveResultCode() {

					@Override
					public void onReceiveResponse(String response) {
						if (!"".equals(response) && response != null) {
							// The literal substrings "YGKJ", "**" and "##" are removed from the
							// whole response before it is parsed as JSON.
							String data = response.replaceAll("YGKJ", "")
									.replace("**", "").replace("##", "");
							cllAllBusBean = Parse.getDataFromJson(data,
									CllAllBusBean.class);
							// Markers are replaced only when the parsed bean passes Check.
							// Otherwise the markers already on the map stay.
							if (CllAllBusBean.Check(cllAllBusBean) > 0) {
								refreshOverlay(cllAllBusBean.getJsonr()
										.getData().getBuses());
							}
						} else {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							cllAllBusBean = null;
						}
						// The loading dialog is dismissed on every response path, whether the
						// response is empty or not.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * 功能: 添加点标记
	 * 
	 * @param data
	 */
	public void depolyData(ArrayList<CllAllBusBean.BusesInfo> data) {
		for (CllAllBusBean.BusesInfo busesInfo : data) {
			// Each bus position is converted with gcj2bd. Element 0 is used as latitude and
			// element 1 as longitude.
			double[] dou = RouPlaMapStrUtil.gcj2bd(busesInfo.getLat(),
					busesInfo.getLng());
			LatLng latLng = new LatLng(dou[0], dou[1]);
			MarkerOptions makerOption = new MarkerOptions().position(latLng)
					.zIndex(20).icon(busRemindDrawable).draggable(true);
			Overlay mOverlay = mBaiduMap.addOverlay(makerOption);
			mMarkerOptions.add(makerOption);
			mOverlays.add(mOverlay);
		}
	}

	/**
	 * 功能:清除地图上所有的点
	 */
	public void clearOverlay() {
		// Only the overlays recorded by depolyData are removed. Anything drawn by the route
		// overlay is left alone.
		for (Overlay overlay : mOverlays) {
			overlay.remove();
		}
		mOverlays.clear();
	}

	public void refreshOverlay(ArrayList<CllAllBusBean.BusesInfo> data) {
		clearOverlay();
		depolyData(data);
	}

	/**
	 * 发起路线搜索
	 */
	public void searchButtonProcess() {
		// The uid list and index are reset, so a repeated search starts clean.
		busLineIDList.clear();
		busLineIndex = 0;
		// Searches POIs by line name in a fixed city. Results arrive in onGetPoiResult.
		mSearch.searchInCity((new PoiCitySearchOption()).city("深圳")
				.keyword(cllBusStationInfo.getData().getLineName()));
	}

	public void SearchNextBusline() {
		// With one uid, that uid is used for both directions. With two, direction 0 takes the
		// first and direction 1 the second. With zero or more than two uids, no bus-line search is
		// made.
		if (busLineIDList.size() > 0 && busLineIDList.size() == 1) {
			if (cllBusStationInfo.getData().getDirection() == 0) {
				mBusLineSearch.searchBusLine((new BusLineSearchOption())
						.city("深圳").uid(busLineIDList.get(0)));
			} else if (cllBusStationInfo.getData().getDirection() == 1) {
				mBusLineSearch.searchBusLine((new BusLineSearchOption())
						.city("深圳").uid(busLineIDList.get(0)));
			}
		} else if (busLineIDList.size() > 0 && busLineIDList.size() == 2) {
			if (cllBusStationInfo.getData().getDirection() == 0) {
				mBusLineSearch.searchBusLine((new BusLineSearchOption())
						.city("深圳").uid(busLineIDList.get(0)));
			} else if (cllBusStationInfo.getData().getDirection() == 1) {
				mBusLineSearch.searchBusLine((new BusLineSearchOption())
						.city("深圳").uid(busLineIDList.get(1)));
			}
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		// Pairs with onPageStart in onResume under the same page label, so page statistics are
		// recorded per visit.
		StatService.onPageEnd(BusLineSearchMapActivity.this, "线路地图页曝光");
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(BusLineSearchMapActivity.this, "线路地图页曝光");
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		mSearch.destroy();
		mBusLineSearch.destroy();
		busRemindDrawable = null;
		busRemindVIFIDrawable = null;
		cllAllBusBean = null;
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		// PERMISSION_UNFINISHED means the SDK key check has not completed yet, so the whole search
		// is started again.
		if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
			searchButtonProcess();
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			busLineIDList.clear();
			// Only line-type POIs are kept. Stations and other POIs from the keyword search are
			// ignored.
			for (PoiInfo poi : result.getAllPoi()) {
				if (poi.type == PoiInfo.POITYPE.BUS_LINE
						|| poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
					busLineIDList.add(poi.uid);
				}
			}
			SearchNextBusline();
			route = null;
		}
	}

	@Override
	public void onGetBusLineResult(BusLineResult result) {
		if (result != null
				&& result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED) {
			searchButtonProcess();
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			/**
			 * 经线路信息返回后清除地图覆盖物
			 */
			mBaiduMap.clear();
			route = result;
			nodeIndex = -1;
			overlay.removeFromMap();
			overlay.setData(result);
			overlay.addToMap();

			overlay.zoomToSpan();
			if (onLineBusInfoDatas != null && onLineBusInfoDatas.size() > 0) {
				depolyData(onLineBusInfoDatas);
			}
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 地图已销毁时直接返回，无定位结果时重新发起定位
			if (mMapView == null) {
				return;
			}
			if (location == null) {
				positioning();
				return;
			}
			// The location dot uses the fix's accuracy radius, and its direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMyLocationEnabled(true);
			// The first fix starts the line search. Later fixes take the latest bean held by
			// BusLinesDetailsActivity and redraw the bus markers, so markers refresh once per scan
			// span.
			if (isFirstLoc) {
				isFirstLoc = false;
				searchButtonProcess();
			} else {
				cllAllBusBean = BusLinesDetailsActivity.getCllAllBusBean();
				if (CllAllBusBean.Check(cllAllBusBean) > 0)
					refreshOverlay(cllAllBusBean.getJsonr().getData()
							.getBuses());
			}
			// isPosition is set by the locate button and cleared on the next fix.
			if (isPosition) {
				isPosition = false;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 当点击地图某点时，隐藏覆盖物窗口
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping anywhere on the map hides any open info window.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	private static String staName;

	public static String getStaName() {
		return staName;
	}

	/**
	 * Set in onCreate from the intent's line data.
	 */
	private static String beginStaName;
	private static String endStaName;

	public static String getBeginStaName() {
		return beginStaName;
	}

	public static String getEndStaName() {
		return endStaName;
	}

	/**
	 * 功能:监听地图放大缩小状态.
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
		}

		@Override
		public void onMapStatusChange(MapStatus status) {
			// The zoom is clamped to the map's range. At either limit the map animates to that
			// limit and the matching button is disabled; in between, both buttons are enabled
			// again. For example, with a maximum of 21, reaching 21 disables zoomBig.
			maxZoomLevel = mBaiduMap.getMaxZoomLevel();
			minZoomLevel = mBaiduMap.getMinZoomLevel();
			currentZoomLevel = status.zoom;
			if (currentZoomLevel >= maxZoomLevel) {
				currentZoomLevel = maxZoomLevel;
			} else if (currentZoomLevel <= minZoomLevel) {
				currentZoomLevel = minZoomLevel;
			}
			if (currentZoomLevel == maxZoomLevel) {
				MapStatusUpdate u = MapStatusUpdateFactory
						.zoomTo(currentZoomLevel);
				mBaiduMap.animateMapStatus(u);
				zoomBig.setEnabled(false);
			} else if (currentZoomLevel == minZoomLevel) {
				MapStatusUpdate u = MapStatusUpdateFactory
						.zoomTo(currentZoomLevel);
				mBaiduMap.animateMapStatus(u);
				zoomSmall.setEnabled(false);
			} else {
				if (!zoomBig.isEnabled() || !zoomSmall.isEnabled()) {
					zoomBig.setEnabled(true);
					zoomSmall.setEnabled(true);
				}
			}
		}
	};

}
