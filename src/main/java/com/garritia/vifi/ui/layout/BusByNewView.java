/*
 * Shows real-time bus information for one saved station as a ViewPager of two-line pages, with a
 * row of indicator dots below it. A one-shot Baidu location fix starts the chain. The first valid
 * fix requests nearby stations, the reply picks a saved station from the local database, that
 * station's lines are grouped into pages, and one request is sent for each line. When every line
 * has replied, the pager and dots are rebuilt from the shared maps busInfoLists and
 * orderByLineMap, and later initdata calls, including those from the refresh broadcast, repeat the
 * chain from the stored coordinates. The constructor binds a service and registers a receiver, so
 * the owner must call unregisterReceiver and unbindService when it is done with the view.
 */
package com.garritia.vifi.ui.layout;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.adapters.BusByNewVwgAdapter;
import com.garritia.vifi.busModule.bean.BusCollectByStaIDBean;
import com.garritia.vifi.busModule.callback.HasCollectCallBack;
import com.garritia.vifi.busModule.service.BusByNewsService;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;
import com.garritia.vifi.cllBean.CllNearLine;
import com.garritia.vifi.cllGpsTools.GPSConvert;
import com.garritia.vifi.cllGpsTools.YGLocation;
import com.garritia.vifi.connection.BusCLLSourceManager;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusByNewView extends FrameLayout {
	private final static String TAG = BusByNewView.class.getSimpleName();
	/**
	 * Set only in the location callback for type 62; if the connection matches none of the kinds
	 * checked there, the value from the previous callback is kept.
	 */
	private boolean isNetWork = false;
	private static CllAllBusBean cllAllBusBean = null;
	// 百度定位
	private LocationClient mLocationClient = null;
	private MyLocationListener myListenerDetail = new MyLocationListener(); // 百度定位回调对象
																			// 详细地址
	private CllNearLine cllNearStation = null;
	/**
	 * Static, so the last valid fix is shared by every instance of this view; both stay 0 until a
	 * fix of a non-error type arrives.
	 */
	private static double myLatitude = 0;// 当前位置纬度
	private static double myLongitude = 0;// 当前位置经度
	private BusReceiver receiver;// 更新广播接收器
	private BusCollectByStaIDBean selCollectStaBean;// 获取收藏站台
	private ViewPager mViewPager;// 实时公交Viewpager
	private ArrayList<BusCollectByStaIDBean> allBusByReform;// save的所有实时公交站点信息
	private MyPageChangeListener busChangeListener;
	private LinearLayout dotLayout;// 实时公交小圆点layout
	private BusByNewsService busService;
	private BusByNewVwgAdapter busAdapter;
	/**
	 * Index of the dot last enabled by page selection; it is not reset when the dots are rebuilt.
	 */
	private int preEnablePositon = 0;// 实时公交前一个enable小圆点
	/**
	 * True until the first valid location fix starts a station request; initdata refetches only
	 * once it is false, so nothing is fetched before a fix.
	 */
	private boolean flag = true;// 第一次加载
	private View mView;
	private Context mContext;
	/**
	 * Line id to the one bus kept for that line in the current round; cleared when a round starts
	 * and filled as replies arrive.
	 */
	private HashMap<String, CllAllBusBean.BusesInfo> busInfoLists = new HashMap<String, CllAllBusBean.BusesInfo>();
	/**
	 * Line id to the order value of that saved line, handed to the adapter together with the bus
	 * map.
	 */
	private HashMap<String, Integer> orderByLineMap = new HashMap<String, Integer>();
	private int replyCount = 0;// 本轮已返回的线路请求数

	
	public BusByNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// serviceConnection is a field initializer, which runs before this constructor body, so it
		// is already set when bindService is called here.
		context.bindService(new Intent(context, BusByNewsService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		// 定义广播接收器
		receiver = new BusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garritia.vifi.bus.refresh");
		// This registration must be matched by a call to unregisterReceiver from the owner of the
		// view.
		context.registerReceiver(receiver, filter);
		// With attachToRoot true, inflate returns this FrameLayout itself, so the pager and dot
		// row are looked up inside this view.
		mView = LayoutInflater.from(context).inflate(R.layout.big_window_layout_item, this, true);
		mViewPager = (ViewPager) mView.findViewById(R.id.big_window_data_tab_pager);
		dotLayout = (LinearLayout) mView.findViewById(R.id.dotLayout);
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListenerDetail); // 注册监听函数
		// Starts the one-shot fix; its result arrives in MyLocationListener, which begins the
		// first load.
		initBaiduLBS();// 百度定位配置
	}
	
	public BusByNewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BusByNewView(Context context) {
		this(context, null);
	}
	
	public void registerReceiver() {
	}

	/**
	 * 注销广播
	 */
	public void unregisterReceiver() {
		// Pairs with the registration in the constructor; a second call throws, because the
		// receiver is then no longer registered.
		mContext.unregisterReceiver(receiver);
	}

	public void unbindService() {
		if(serviceConnection != null){
			// Releases the binding made in the constructor.
			mContext.unbindService(serviceConnection);
		}
	}
	
	/**
	 * The callback is not used; this overload behaves exactly like initdata().
	 */
	public void initdata(HasCollectCallBack hasCollectCallBack){
		initdata();
	}
	
	/**
	 * Logs a page-start statistic on every call, then refetches from the stored coordinates;
	 * before the first valid fix it fetches nothing, and the location callback does the first
	 * fetch.
	 */
	public void initdata() {
		StatService.onPageStart(ViFiApplication.getContext(), "首页-实时信息栏曝光");
		if (!flag) {
			getStationsByLocation(myLongitude, myLatitude);
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		// 连接服务成功
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			// The cast relies on the binder coming from BusByNewsService, the only service this
			// connection is bound to.
			BusByNewsService.PlayBinder pb = (BusByNewsService.PlayBinder) service;
			busService = pb.getBusService(); // 取得当前服务的实例
		}

		// 服务断开
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	private void initBaiduLBS() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回gcj02坐标系的经纬度
		int span = 0;
		option.setScanSpan(span);// 间隔为0，只定位一次
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Requests stations near the given point and continues to getCollectStaData on reply; a failed
	 * or empty reply still continues, with no nearby stations.
	 */
	private void getStationsByLocation(double cur_lng, double cur_lat) {
		YGLocation location1 = new YGLocation(cur_lng, cur_lat);
		YGLocation gps = GPSConvert.bd2wgs(location1);
		double longitude = gps.longitude;
		double latitude = gps.latitude;
		StringBuilder sb = new StringBuilder();
		sb.append(ViFiApplication.getContext().getString(
				R.string.method_06_base_url)).append(
				ViFiApplication.getContext().getString(R.string.method_05_str)); // 拼接地址
		sb.append(ViFiApplication.getContext().getString(R.string.city_id_key))
				.append(ViFiApplication.getContext().getString(R.string.city_id_value));
		sb.append("&");
		// The count parameter is fixed at 100.
		sb.append(ViFiApplication.getContext().getString(R.string.station_num_key_str)).append("100");
		sb.append("&lng=").append(longitude);
		sb.append("&lat=").append(latitude);
		sb.append("&").append(ViFiApplication.getContext().getString(R.string.sign_key_str))
				.append(ViFiApplication.getContext().getString(R.string.sign_value_str));
		sb.append("&").append(ViFiApplication.getContext().getString(R.string.gps_type_str));
		String url = sb.toString();
		BusCLLSourceManager.getInstance().getServiceData(url,
				new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String paramResult) {
						// An empty or null reply clears cllNearStation, so getCollectStaData falls
						// back to the last saved station.
						if ("".equals(paramResult) || paramResult == null) {
							Log.e(TAG, "获取周围站台信息为空");
							cllNearStation = null;
						} else {
							cllNearStation = Parse.getDataFromJson(paramResult,
									CllNearLine.class);
						}
						getCollectStaData();
					}
				});
	}

	/**
	 * Chooses one saved station and splits its lines into pages of two; if the database has
	 * nothing saved it stops here and leaves the pager as it was.
	 */
	private void getCollectStaData() {
		ArrayList<BusCollectByStaIDBean> allCollectBusInfoBySta = DbTools.getAllCllBusInfos();
		selCollectStaBean = null;
		if (allCollectBusInfoBySta.size() > 0) {// 有缓存
			// 匹配
			if(cllNearStation != null){
				// Every nearby station is compared with every saved one, and each match overwrites
				// the previous, so the saved station matching the latest matching nearby entry in
				// the reply wins.
				for (int i = 0; i < cllNearStation.getData().size(); i++) {
					for (int j = 0; j < allCollectBusInfoBySta.size(); j++) {
						if (cllNearStation.getData().get(i).getStationId()
								.equals(allCollectBusInfoBySta.get(j).getStationId())) {
							selCollectStaBean = allCollectBusInfoBySta.get(j);
						}
					}
				}
			}
			if(selCollectStaBean == null){
				// With no nearby match, the last entry returned by DbTools is used.
				selCollectStaBean = allCollectBusInfoBySta.get(allCollectBusInfoBySta.size()-1);
			}
			// 重新赋值
			int count = selCollectStaBean.getData().size();
			allBusByReform = new ArrayList<BusCollectByStaIDBean>();
			ArrayList<CllBusHomeCacaheBean> allBusItem = new ArrayList<CllBusHomeCacaheBean>();// 所有路数据
			BusCollectByStaIDBean info = new BusCollectByStaIDBean();// 单个站台的所有路
			info.setData(allBusItem);
			// With no lines, allBusByReform stays empty and no bus requests are sent, so the pager
			// is not rebuilt.
			if (count > 0) {
				// Example with 4 lines: pages [0,1] and [2,3]. Each page takes its station id and
				// name from its first line.
				if (selCollectStaBean.getData().size() % 2 == 0) {// 数量为偶数
					for (int i = 0; i < selCollectStaBean.getData().size(); i++) {
						info.getData().add(selCollectStaBean.getData().get(i));
						if (info.getData().size() == 2) {
							info.setStationId(allBusItem.get(0).getStationId());
							info.setStationName(allBusItem.get(0)
									.getStationName());
							allBusByReform.add(info);
							info = new BusCollectByStaIDBean();
							allBusItem = new ArrayList<CllBusHomeCacaheBean>();
							info.setData(allBusItem);
						}
					}
				} else {// 数量为奇数
					for (int i = 0; i < selCollectStaBean.getData().size(); i++) {
						info.getData().add(selCollectStaBean.getData().get(i));
						// For odd counts, a full pair is emitted only while at least one more line
						// follows, and the last line gets its own page. Example with 5 lines:
						// i=0..3 give pages [0,1] and [2,3], then at i=4 count-1-i is 0, so [4] is
						// emitted alone.
						if (count - 1 - i >= 1) {
							if (info.getData().size() == 2) {
								info.setStationId(allBusItem.get(0)
										.getStationId());
								info.setStationName(allBusItem.get(0)
										.getStationName());
								allBusByReform.add(info);
								info = new BusCollectByStaIDBean();
								allBusItem = new ArrayList<CllBusHomeCacaheBean>();
								info.setData(allBusItem);
							}
						} else {
							info.setStationId(allBusItem.get(0).getStationId());
							info.setStationName(allBusItem.get(0)
									.getStationName());
							allBusByReform.add(info);
						}
					}
				}
			}
			// 获取附近的车辆信息
			getNearBusByLindId();
		}
	}

	/**
	 * Starts a new round by clearing the per-line results and the reply counter, then sends one
	 * request per line of the chosen station; replies are stored by line id.
	 */
	private void getNearBusByLindId() {
		orderByLineMap.clear();
		busInfoLists.clear();
		replyCount = 0;
		for (int i = 0; i < selCollectStaBean.getData().size(); i++) {
			// If a line id appears twice, the map keeps the last order value, but two requests are
			// still sent, which keeps the reply count equal to the line count.
			orderByLineMap.put(
							selCollectStaBean.getData().get(i).getLineId(),
							selCollectStaBean.getData().get(i).getOrder_id());
			getNearEstCllBusData(selCollectStaBean.getData().get(i).getLineId(),
					selCollectStaBean.getData().get(i).getOrder_id());
		}
	}


	/**
	 * 获取附近公交车实时位置
	 * 
	 * @param line_id
	 * @param order
	 */
	private synchronized void getNearEstCllBusData(
			final String line_id, final int order) {
		// Builds the request for buses on line_id, with targetOrder set to the saved order of that
		// line.
		StringBuilder sb = new StringBuilder();
		sb.append(ViFiApplication.getContext().getString(
				R.string.method_06_base_url)).append(
				ViFiApplication.getContext().getString(R.string.method_06_str)); // 拼接地址
		sb.append(ViFiApplication.getContext().getString(R.string.city_id_key))
				.append(ViFiApplication.getContext().getString(R.string.city_id_value));
		String ordStr = "&targetOrder=" + order;
		sb.append(ordStr);
		sb.append("&").append(ViFiApplication.getContext().getString(R.string.sign_key_str))
				.append(ViFiApplication.getContext().getString(R.string.sign_value_str));
		sb.append("&v=3.0.0_20150814&s=android&");
		sb.append(ViFiApplication.getContext().getString(R.string.line_id_key_str))
				.append(line_id);
		String url = sb.toString();
		BusCLLSourceManager.getInstance().getServiceData(url, new UserManager.OnReceiveResultCode(){
			@Override
			public void onReceiveResponse(String result) {
				CllAllBusBean.BusesInfo oneInfo;
				CllAllBusBean.BusesInfo twoInfo;
				CllAllBusBean.BusesInfo threeInfo;
				if (!"".equals(result) && result != null) {
					// Marker strings are removed before JSON parsing; replaceAll treats its first
					// argument as a regex, which here contains no special characters.
					result = result.replaceAll("YGKJ", "").replace("**", "")
							.replace("##", "");
					CllAllBusBean nearStaBusBean = Parse.getDataFromJson(result,
							CllAllBusBean.class);
					// A Check result of 0 or less is logged as a parse failure and nothing is
					// stored for this line, yet the reply still counts below.
					if (CllAllBusBean.Check(nearStaBusBean) > 0) {
						// 显示当前车辆以及后两辆车信息
						int countNum = 0;
						// countNum is the bus count capped at 3. Whatever the count, the bus
						// stored is the last one in the list: with 5 buses, countNum is 3 and
						// count is 5, so get(4) is kept.
						if (nearStaBusBean.getJsonr().getData().getBuses()
								.size() > 3) {
							countNum = 3;
						} else {
							countNum = nearStaBusBean.getJsonr().getData()
									.getBuses().size();
						}
						if (countNum > 0) {
							if (countNum == 1) {
								oneInfo = nearStaBusBean.getJsonr().getData()
										.getBuses().get(0);
								busInfoLists.put(line_id, oneInfo);
							} else if (countNum == 2) {
								oneInfo = nearStaBusBean.getJsonr().getData()
										.getBuses().get(1);
								twoInfo = nearStaBusBean.getJsonr().getData()
										.getBuses().get(0);
								busInfoLists.put(line_id, oneInfo);
							} else if (countNum == 3) {
								int count = nearStaBusBean.getJsonr().getData()
										.getBuses().size();
								oneInfo = nearStaBusBean.getJsonr().getData()
										.getBuses().get(count - 1);
								twoInfo = nearStaBusBean.getJsonr().getData()
										.getBuses().get(count - 2);
								threeInfo = nearStaBusBean.getJsonr().getData()
										.getBuses().get(count - 3);
								// 暂时显示一辆车
								busInfoLists.put(line_id, oneInfo);
							}
						} else {
							Log.e(TAG, "onLineMethod6:::::::解析失败");
						}
					} else {
						Log.e(TAG, "onLineMethod6:::::::解析失败");
					}
				}
				// The pager is rebuilt once a reply, successful or not, has arrived for every
				// line. Lines whose reply failed are shown with missing entries.
				replyCount++;
				if (replyCount == selCollectStaBean.getData().size()) {// 所有车辆
					initViewPagerData(allBusByReform, busInfoLists,orderByLineMap);
				}
			}
		});
	}

	/**
	 * Builds one page view and one dot for each page; the adapter is created in the first round
	 * and only given new data afterwards.
	 */
	public void initViewPagerData(ArrayList<BusCollectByStaIDBean> allBus,
			HashMap<String, CllAllBusBean.BusesInfo> busInfoLists,HashMap<String, Integer> orderByLineMap) {
		// 将所有的Views集合
		List<View> views = new ArrayList<View>();
		// Old dots are removed so the dot count equals the page count of this round.
		dotLayout.removeAllViews();
		for (int i = 0; i < allBus.size(); i++) {
			View mView = LayoutInflater.from(mContext).inflate(
					R.layout.bus_by_new_viewpager_item, null);
			views.add(mView);
			// 添加底部小圆点
			View dotView = new View(mContext);
			dotView.setBackgroundResource(R.drawable.map_roupla_point_background);
			// Width and height come from the same dimension, so each dot is square.
			int pointheight = (int) getResources().getDimension(
					R.dimen.game_default_girditem_margintop);
			int pointwidth = (int) getResources().getDimension(
					R.dimen.game_default_girditem_margintop);
			int margin = (int) getResources().getDimension(
					R.dimen.game_banner_marginabout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointheight, pointwidth);
			params.leftMargin = margin;
			// All dots start disabled, and only the first is enabled afterwards, matching page 0.
			dotView.setEnabled(false);
			dotView.setLayoutParams(params);
			dotLayout.addView(dotView);
		}
		dotLayout.getChildAt(0).setEnabled(true);
		mViewPager.setFocusable(true); 
		// Later rounds reuse the adapter and pass it the new page list and bus map before
		// notifying it.
		if(busAdapter == null){
			busAdapter = new BusByNewVwgAdapter(mContext, views, allBus,busInfoLists,orderByLineMap);
			mViewPager.setAdapter(busAdapter);
			mViewPager.setCurrentItem(0);
		}else{
			busAdapter.allBusByReform = allBus;
			busAdapter.busInfoLists = busInfoLists;
			busAdapter.notifyDataSetChanged();
		}
		// A new listener replaces the previous one each round, so its view count matches the new
		// pages.
		busChangeListener = new MyPageChangeListener(views, allBus, busInfoLists);
		mViewPager.setOnPageChangeListener(busChangeListener);
	}
	
	/**
	 * 百度定位详细地址
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				VIFIToast.makeToast(2, "抱歉，定位失败~").show();
				return;
			} else {
				// Each error location type produces a toast and ends here, so its coordinates are
				// not stored and the first fetch waits for a valid fix.
				if (location.getLocType() == 62) {
					ConnectionInfo info = ConnectionInfo.getInstance();
					// VIFI counts as a network even when it is not validated; that case shows its
					// own toast before the common one.
					if (info.isVIFI()) {// if the connection type is VIFI
						if (!info.isVifiAccess()) {// vifi isn't validated,so we can't access
								// network
							VIFIToast.makeToast(2, "VIFI未验证通过~")
									.show();
						}
						isNetWork = true;
					} else if (info.isWIFI() || info.isGPRS()) {// wifi or gprs
						isNetWork = true;
					} else if (info.isNONE()) {// none network
						isNetWork = false;
					}
					// For type 62, the message points to location permission when there is a
					// network and to the connection when there is none.
					if (isNetWork) {
						VIFIToast.makeToast(2,
								"请检查手机定位权限是否打开~").show();
					} else {
						VIFIToast.makeToast(2, "网络连接失败~").show();
					}
				} else if (location.getLocType() == 63) {
					VIFIToast.makeToast(2, "网络连接失败~").show();
				} else if (location.getLocType() == 0) {
					VIFIToast.makeToast(2, "抱歉，定位失败~").show();
				} else if (location.getLocType() == 67) {
					VIFIToast.makeToast(2, "网络连接失败~").show();
				} else if (location.getLocType() == 68) {
					VIFIToast.makeToast(2, "抱歉，定位失败~").show();
				} else if (location.getLocType() == 167) {
					VIFIToast.makeToast(2, "抱歉，定位失败~").show();
				}
				int locType = location.getLocType();
				if (locType == 62 || locType == 63 || locType == 0 || locType == 67 || locType == 68 || locType == 167) {
					return;
				}
				// Only fixes of other types reach here; the coordinates are stored for later
				// refreshes, and only the first such fix starts a station request.
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				// flag is cleared once the request is sent, so later fixes only update the
				// coordinates.
				if (flag) {
					getStationsByLocation(myLongitude, myLatitude);
					flag = false;
				}
			}
		}
	}

	public class BusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras();
			// A refresh broadcast reloads through initdata, which does nothing until the first
			// valid fix.
			initdata();
		}
	}
	
	/**
	 * 实时公交ViewPager滑动事件监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private List<View> views;
		private ArrayList<BusCollectByStaIDBean> allBus;
		private HashMap<String, CllAllBusBean.BusesInfo> busInfoLists;
		private ArrayList<CllBusHomeCacaheBean> data;

		public MyPageChangeListener(List<View> views,
				ArrayList<BusCollectByStaIDBean> allBus,
				HashMap<String, CllAllBusBean.BusesInfo> busInfoLists) {
			this.views = views;
			this.allBus = allBus;
			this.busInfoLists = busInfoLists;
		}

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			StatService.onPageStart(ViFiApplication.getContext(), "首页-实时信息栏滑动");
			// Maps the page index to a dot index; with one view per page the modulo leaves it
			// unchanged, e.g. page 2 of 3 gives dot 2.
			int newPositon = position % views.size();
			// preEnablePositon is an outer field, so it outlives a rebuild of the dots; here it
			// disables the dot of the previously selected page.
			dotLayout.getChildAt(preEnablePositon).setEnabled(false);
			dotLayout.getChildAt(newPositon).setEnabled(true);
			preEnablePositon = newPositon;
		}
	}
}
