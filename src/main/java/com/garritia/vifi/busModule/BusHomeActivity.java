/*
 * Shows the user's saved bus stations in a pull-to-refresh list, with live arrival data for each
 * saved line. getBusData reads the saved groups from DbTools and sends one request per saved line.
 * Each reply is cleaned, parsed and stored in busInfoLists, and the reply flagged as last builds
 * or refreshes the adapter. When a refresh interval is set, onResume starts UpDateNet, which keeps
 * re-posting itself on handleNet so the list reloads at each interval while isAutoPlay is true.
 * onPause clears that flag and removes the pending post, which ends the loop.
 */
package com.garritia.vifi.busModule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.adapters.BusHomeListExpandableAdapter;
import com.garritia.vifi.busModule.bean.BusCollectByStaIDBean;
import com.garritia.vifi.busModule.callback.DeleteCallBack;
import com.garritia.vifi.scrollrefresh.PullToRefreshLayout;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.busModule.widgets.xlistview.XListView;
import com.garritia.vifi.buschat.utils.EnumID;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;
import com.garritia.vifi.cllBean.CllSearchBusBean;
import com.garritia.vifi.connection.BusCLLSourceManager;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.managers.UserManager.OnReceiveResultCode;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.ArrayList;
import java.util.HashMap;

public class BusHomeActivity extends Activity implements OnClickListener, PullToRefreshLayout.OnPullListener {

	private final String TAG = BusHomeActivity.class.getSimpleName();
	private int refreshtime;
	private Context mContext;
	/**
	 * Static, so the value is shared by every instance of this activity. It gates the repeating
	 * refresh: onResume sets it true, and onPause and onDestroy set it false.
	 */
	private static boolean isAutoPlay = true;
	private TextView backTextView, changeCityTextView;
	private LinearLayout noData, skipButton;
	private XListView collectDataListView;

	// 基本的数据
	private BusHomeListExpandableAdapter cllBusHomeCacheLinesAdapter = null;
	/**
	 * Keys join the line id string with the order number. For example, line "105" with order 3
	 * gives "1053". The adapter receives this same map, so entries put by later replies show up on
	 * its next notifyDataSetChanged.
	 */
	private HashMap<String, CllAllBusBean> busInfoLists = new HashMap<String, CllAllBusBean>();

	/**
	 * One entry per saved station group, each with a data list of saved lines. It is reloaded from
	 * DbTools on every getBusData.
	 */
	private ArrayList<BusCollectByStaIDBean> cllBusHomeCacaheBeans;
	private UpDateNet updateNet;
	private Thread mThread;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_fragment_layout);
		mContext = this;
		refreshtime = RouPlaMapStrUtil.getRefreshTime();
		updateNet = new UpDateNet();
		mHandler = new Handler();
		initView();
		addListener();
		// A refresh time of 0 means auto refresh is off, so data is loaded once here. Otherwise
		// loading is left to the thread that onResume starts.
		if (refreshtime != 0) {
			isAutoPlay = true;
		} else {
			isAutoPlay = false;
			getBusData();
		}
	}

	@TargetApi(19)
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isAutoPlay = true;
		//百度统计
		StatService.onPageStart(this,	"实时公交主页曝光（有收藏路线）");
			
		// Re-read on every resume, so a changed refresh setting takes effect when the user comes
		// back.
		refreshtime = RouPlaMapStrUtil.getRefreshTime();

		if (DbTools.getAllCllBusInfos().size() > 0) {
			if (refreshtime != 0) {
				// A Thread can be started only once, so a new one is made when none exists or the
				// last one has TERMINATED. The final branch covers a thread that was created but
				// never started.
				if (mThread == null) {
					mThread = new Thread(updateNet);
					mThread.start();
				} else if (mThread.getState() == Thread.State.TERMINATED) {
					mThread = new Thread(updateNet);
					mThread.start();
				} else if (!mThread.isAlive()) {
					mThread.start();
				}
			
			}
			collectDataListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		} else {
			collectDataListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		isAutoPlay = false;
		// Removing the pending updateNet post, together with clearing isAutoPlay, stops the
		// repeating refresh until the next resume.
		handleNet.removeCallbacks(updateNet);
		//百度统计
		StatService.onPageEnd(this,"实时公交主页曝光（有收藏路线）");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isAutoPlay = false;
	}

	private void initView() {
		backTextView = (TextView) findViewById(R.id.text_back);
		changeCityTextView = (TextView) findViewById(R.id.change_city_textView1);
		skipButton = (LinearLayout) findViewById(R.id.skip_search_rt_button);
		noData = (LinearLayout) findViewById(R.id.nodata_layout);
		collectDataListView = (XListView) findViewById(R.id.content_view);

		// Only pull-down refresh is enabled. It waits 3000 ms and then sends the requests, and
		// stopRefresh runs as soon as they are dispatched, not after the replies arrive.
		collectDataListView.setPullLoadEnable(false);
		collectDataListView.setPullRefreshEnable(true);
		collectDataListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				collectDataListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						getBusData();
						collectDataListView.stopRefresh();
					}
				}, 3000);
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	private void addListener() {
		backTextView.setOnClickListener(this);
		changeCityTextView.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		collectDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ViFiApplication.getContext(), BusLinesDetailsActivity.class);
				CllSearchBusBean.LineListBean lineListBean = new CllSearchBusBean.LineListBean();
				// A row is one saved station; its first saved line is opened at that station.
				CllBusHomeCacaheBean cacaheBean = ((BusCollectByStaIDBean) parent.getItemAtPosition(position)).getData().get(0);
				lineListBean.setLineId(cacaheBean.getLineId());
				// Direction is always 0 here. The line data travels under the key LINEINFO with
				// the fixed FROMTAG and DATAFROM extras.
				lineListBean.setDirection(0);
				lineListBean.setLineNo(cacaheBean.getLineNo());
				lineListBean.setLineName(cacaheBean.getLineName());
				lineListBean.setStartStopName(cacaheBean.getStartStopName());
				lineListBean.setEndStopName(cacaheBean.getEndStopName());
				lineListBean.setStationId(cacaheBean.getStationId());
				intent.putExtra("LINEINFO", lineListBean);
				intent.putExtra("FROMTAG", "bushome");
				intent.putExtra("DATAFROM", 1);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取收藏的路线
	 */
	private void getBusData() {
		// Cleared before new requests so entries for deleted lines disappear. Because the adapter
		// shares this map, it shows no live data until replies come back.
		busInfoLists.clear();
		boolean isLast = false;
		cllBusHomeCacaheBeans = DbTools.getAllCllBusInfos();
		// Example: two groups holding 2 lines and 1 line give three requests, and only the one for
		// i=1, j=0 carries isLast true.
		if (cllBusHomeCacaheBeans.size() > 0) {
			
				for (int i = 0; i < cllBusHomeCacaheBeans.size(); i++) {
					for (int j = 0; j < cllBusHomeCacaheBeans.get(i).getData().size(); j++) {
						// Only the final entry of the final route group is marked: that request's
						// callback builds the list, and replies arriving after it redraw it.
						if (i == cllBusHomeCacaheBeans.size() - 1 && j == cllBusHomeCacaheBeans.get(i).getData().size() - 1) {
							isLast = true;
						}
						getNearEstCllBusData(cllBusHomeCacaheBeans.get(i).getData().get(j).getLineId(), cllBusHomeCacaheBeans.get(i).getData().get(j).getOrder_id(), isLast);
					}
				}
			
		} else {
			// The adapter is notified so rows of removed lines are redrawn away, and then the
			// empty-state layout replaces the list.
			if (cllBusHomeCacheLinesAdapter != null) {
				cllBusHomeCacheLinesAdapter.notifyDataSetChanged();
			}
			collectDataListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取收藏线路的实时公交数据，最后一条请求返回后刷新列表
	 * 
	 * @param line_id
	 * @param order
	 * @param isLast
	 */
	private synchronized void getNearEstCllBusData(String line_id, int order, final boolean isLast) {
		// The URL is assembled from string resources, then targetOrder, the fixed version and
		// platform parameters, and the line id last.
		BusCLLSourceManager.getInstance().getServiceData(

		ViFiApplication.getContext().getString(R.string.method_06_base_url) + ViFiApplication.getContext().getString(R.string.method_06_str)
				+ ViFiApplication.getContext().getString(R.string.city_id_key) + ViFiApplication.getContext().getString(R.string.city_id_value)
				
				+ "&targetOrder=" + order + "&" + ViFiApplication.getContext().getString(R.string.sign_key_str)
						

						+ ViFiApplication.getContext().getString(R.string.sign_value_str) + "&v=3.0.0_20150814&s=android&" + ViFiApplication.getContext().getString(R.string.line_id_key_str)
						+ line_id, new OnReceiveResultCode() {

					@Override
					public void onReceiveResponse(String response) {
						// The reply has "YGKJ", "**" and "##" removed before JSON parsing. It is
						// stored only when CllAllBusBean.Check returns a positive result.
						if (!"".equals(response)&& response!=null) {
							String data = response.replaceAll("YGKJ", "").replace("**", "").replace("##", "");
							CllAllBusBean nearStaBusBean = Parse.getDataFromJson(data,
									CllAllBusBean.class);
							if (CllAllBusBean.Check(nearStaBusBean) > 0) {
								busInfoLists.put(line_id + order, nearStaBusBean);
							}
						}
						// Empty or failed replies still reach this step, so the list is still
						// built when the last request fails.
						if (isLast) {
							
							initData();
						} else if (cllBusHomeCacheLinesAdapter != null) {
							cllBusHomeCacheLinesAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 初始化adapter和listview
	 */
	private void initData() {
			// The first call creates the adapter, whose delete callback reruns getBusData. Later
			// calls reuse it by handing over the current lists and notifying it.
			if (cllBusHomeCacaheBeans.size() > 0) {
			collectDataListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			if (cllBusHomeCacheLinesAdapter == null) {
				cllBusHomeCacheLinesAdapter = new BusHomeListExpandableAdapter(BusHomeActivity.this, cllBusHomeCacaheBeans, busInfoLists, new DeleteCallBack() {

					@Override
					public void delData() {
						getBusData();
					}
				});
				collectDataListView.setAdapter(cllBusHomeCacheLinesAdapter);
			} else {
				cllBusHomeCacheLinesAdapter.cllBusHomeCacaheBeans = cllBusHomeCacaheBeans;
				cllBusHomeCacheLinesAdapter.busInfoLists = busInfoLists;
				cllBusHomeCacheLinesAdapter.notifyDataSetChanged();
			}
		} else {
			collectDataListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back: // 返回
			finish();
			break;
		case R.id.change_city_textView1: // 切换城市
			VIFIToast.makeToast(2, R.string.warning_change_city_str).show();
			break;
		case R.id.skip_search_rt_button: // 中间的按钮
			Intent intent = new Intent();
			intent.setClass(BusHomeActivity.this, SearchRealTimeBusActivity.class);
			intent.putExtra("FROM", EnumID.FROM_NULL);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}

	}

	/**
	 * Converts dp to pixels using the screen density. For example, 10 dp at density 2.0 gives 20
	 * px.
	 */
	private int dp2px(int dp) {
		int px2dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		return px2dp;
	}

	/**
	 * Pull-to-refresh for PullToRefreshLayout: a Handler waits 3000 ms, then reloads and reports
	 * finish code 0.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				getBusData();
				// 告诉控件刷新完毕
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 3000);

	}

	/**
	 * The first run happens on mThread. After that it re-posts itself to handleNet, so later runs
	 * happen on the thread that created the activity, every refreshtime milliseconds.
	 */
	private class UpDateNet implements Runnable {
		@Override
		public void run() {

			// 自动刷新开启时，通知主线程拉取数据并按刷新间隔重复执行
			if (isAutoPlay && refreshtime != 0) {
				// The message triggers a reload right away, and postDelayed schedules the next
				// round after refreshtime ms.
				handleNet.sendMessage(Message.obtain());
				handleNet.postDelayed(updateNet, refreshtime);
			}
		}
	}

	private Handler handleNet = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Checked again because a message or post may arrive after onPause has cleared the
			// flag. getBusData is passed to runInMainThread.
			if (isAutoPlay) {

				ViFiApplication.runInMainThread(new Runnable() { // 放在主线程执行
							@Override
							public void run() {
							
								getBusData();
							}
						});

			}
		};
	};
}
