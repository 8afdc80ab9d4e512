/*
 * Shows the cached bus lines from DbTools.getBusHome() in a pull-to-refresh list with a
 * swipe-to-delete menu, switching to an empty-state layout when the cache is empty.
 * onActivityCreated wires views and loads data, onResume rereads the cache and restarts
 * auto-refresh, and onPause and onDestroy stop it through the static isAutoPlay flag. Auto-refresh
 * is one UpDateNet runnable, started on a new thread, that reposts itself on handleNet every
 * refreshtime milliseconds and asks the adapter to redraw; a refresh time of 0 disables it.
 * Tapping an item opens BusLinesDetailsActivity with that entry rebuilt as a search record.
 */
package com.garritia.vifi.busModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.MyView.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.garritia.vifi.busModule.MyView.pulltorefresh.RefreshTime;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenu;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuCreator;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuItem;
import com.garritia.vifi.busModule.adapters.BusHomeCacheLinesAdapter;
import com.garritia.vifi.busModule.bean.BusHomeCacheBean;
import com.garritia.vifi.busModule.bean.LineInfoBean;
import com.garritia.vifi.beans.busbeans.SearchBusLines;
import com.garritia.vifi.busModule.routePlanning.activity.RoutePlanningActivity;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.logtools.LogTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 公交界面
 *
 */

public class BusFragment extends Fragment implements View.OnClickListener,
		PullToRefreshSwipeMenuListView.IXListViewListener {
	private final String TAG = BusFragment.class.getSimpleName();
	private View view;
	private ImageView routePlanningImageview;
	private TextView changeCityTextView;
	private PullToRefreshSwipeMenuListView collectDataListView;
	private LinearLayout noData;
	private LinearLayout skipButton;

	/**
	 * Used only to delay the end of a pull-to-refresh; it is created in onActivityCreated, so
	 * onRefresh relies on that having run first.
	 */
	private Handler mHandler;
	private ArrayList<BusHomeCacheBean> busHomeCacheBeans;

	/**
	 * One runnable instance is reused for every thread start and repost, which is what lets
	 * removeCallbacks(updateNet) in onResume cancel a queued pass.
	 */
	private UpDateNet updateNet;
	/**
	 * Holds the last thread started with updateNet; a terminated thread cannot be started again,
	 * so onResume replaces it in that case.
	 */
	private Thread mThread;
	/**
	 * Delay in milliseconds between auto-refresh passes, read from RouPlaMapStrUtil on creation
	 * and on each resume; 0 turns auto-refresh off.
	 */
	private int refreshtime;

	/**
	 * Static, so every instance of this fragment shares it; UpDateNet checks it on each pass and
	 * stops reposting itself once it is false.
	 */
	private static boolean isAutoPlay = true;

	/**
	 * Stays null until initData finds at least one cached line, and the handlers treat null as the
	 * signal to run initData again.
	 */
	private BusHomeCacheLinesAdapter busLinesAdapter = null;

	ArrayList<LineInfoBean> lineInfoBeans = new ArrayList<LineInfoBean>();

	/**
	 * Created at field initialization with no looper argument, so it runs on the looper of the
	 * thread that constructs the fragment; each message redraws the list while auto-play is on.
	 */
	private Handler handleNet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isAutoPlay) {
				ViFiApplication.runInMainThread(new Runnable() {

					@Override
					public void run() {
						busLinesAdapter.notifyDataSetChanged();
					}
				});
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bus_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshtime = RouPlaMapStrUtil.getRefreshTime();

		updateNet = new UpDateNet();
		mHandler = new Handler();
		// For example, a refresh time of 5000 turns auto-play on, and 0 turns it off.
		if (refreshtime != 0) {
			isAutoPlay = true;
		} else {
			isAutoPlay = false;
		}
		// Views must be looked up before listeners are attached and before initData toggles their
		// visibility.
		initView();
		addListener();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 数据上报
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_B_01_001", ""));

		refreshtime = RouPlaMapStrUtil.getRefreshTime();
		// A null adapter means the cache was empty last time, so the full setup in initData runs
		// instead of the update path.
		if (busLinesAdapter == null) {
			initData();
		} else {

			if (DbTools.getBusHome().size() > 0) {

				// 数据上报
				LogTools.writeData(LogTools.getLogToStr("T01", "",
						"A_B_01_003", ""));

				// Replaces the adapter's list with a fresh read, so entries added or removed while
				// the fragment was hidden appear.
				busLinesAdapter.mbusHomeCacheBeans = DbTools.getBusHome();
				if (refreshtime != 0) {

					// Drops any repost still queued from an earlier pass, so two refresh loops do
					// not overlap.
					handleNet.removeCallbacks(updateNet);
					// Covers three cases: no thread yet, a finished thread that must be replaced,
					// or a created but unstarted thread that can be started directly. A thread
					// that is still running is left alone.
					if (mThread == null) {

						mThread = new Thread(updateNet);
						mThread.start();

					} else if (mThread.getState() == Thread.State.TERMINATED) {

						mThread = new Thread(updateNet);
						mThread.start();

					} else if (!mThread.isAlive()) {
						mThread.start();
					}

					isAutoPlay = true;

				} else {
					isAutoPlay = false;
				}
				busLinesAdapter.notifyDataSetChanged();
				collectDataListView.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			} else {
				collectDataListView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag makes the next UpDateNet pass skip both its redraw message and its
		// repost, which ends the loop.
		isAutoPlay = false;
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
		changeCityTextView = (TextView) view
				.findViewById(R.id.change_city_textView1);
		routePlanningImageview = (ImageView) view
				.findViewById(R.id.routeplanning_imageView1);

		skipButton = (LinearLayout) view.findViewById(R.id.skip_search_rt_button);

		collectDataListView = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.collect_data_listView);
		collectDataListView.setPullRefreshEnable(true);
		collectDataListView.setPullLoadEnable(true);
		collectDataListView.setXListViewListener(this);

		noData = (LinearLayout) view.findViewById(R.id.nodata_layout);

		// Each row gets a single menu item, a red delete button 90 dp wide, so index 0 in the menu
		// click listener means delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						ViFiApplication.getContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				// set item width
				deleteItem.setWidth(Tools.dp2px(getActivity(), 90.0F));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		collectDataListView.setMenuCreator(creator);
	}

	/**
	 * 设置点击事件监听
	 */
	private void addListener() {
		changeCityTextView.setOnClickListener(this);
		routePlanningImageview.setOnClickListener(this);

		skipButton.setOnClickListener(this);


		collectDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cached entry is rebuilt as a SearchBusLines.SearchData holding exactly one
				// ChildData, created through the enclosing objects because both are inner classes.
				BusHomeCacheBean busHomeCacheBean = (BusHomeCacheBean) parent
						.getItemAtPosition(position);

				SearchBusLines searchBusLines = new SearchBusLines();

				SearchBusLines.SearchData searchData = searchBusLines.new SearchData();

				ArrayList<SearchBusLines.SearchData.ChildData> detail = new ArrayList<SearchBusLines.SearchData.ChildData>();

				SearchBusLines.SearchData.ChildData childData = searchData.new ChildData();

				searchData.setStaId(busHomeCacheBean.getStaId());
				searchData.setStaName(busHomeCacheBean.getStaName());
				searchData.setLineId(busHomeCacheBean.getLineId());
				searchData.setLineName(busHomeCacheBean.getLineName());
				// Boolean.parseBoolean returns true only for the text "true" in any letter case;
				// null or any other value gives false.
				searchData.setIsHasVifi(Boolean
						.parseBoolean(busHomeCacheBean.getHasVifi()));
				childData.setDirection(busHomeCacheBean.getDirection());
				childData.setStartStaName(busHomeCacheBean.getStartStaName());
				childData.setEndStaName(busHomeCacheBean.getEndStaName());
				childData.setStartTime(busHomeCacheBean.getStartTime());
				childData.setEndTime(busHomeCacheBean.getEndTime());

				detail.add(childData);
				searchData.setDetail(detail);

				Intent intent2 = new Intent(ViFiApplication
						.getContext(),BusLinesDetailsActivity.class);
				intent2.putExtra("LINEINFO", searchData);
				intent2.putExtra("DATAFROM", 1);
				startActivity(intent2);

			}
		});

		collectDataListView
				.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						switch (index) {
						case 0:

							// The cache is reread and the entry at the swiped position is deleted
							// by its time value, so the order from getBusHome must match the order
							// the adapter shows.
							busHomeCacheBeans = DbTools.getBusHome();
							DbTools.deleteOne(busHomeCacheBeans.get(position)
									.getTime());

							if (busLinesAdapter == null) {
								initData();
							} else {

								// busHomeCacheBeans still holds the list read before the delete. A
								// size of 1 therefore means the last entry was just removed, and
								// the empty state is shown; with 3, the adapter gets the remaining
								// 2.
								if (busHomeCacheBeans.size() > 0) {
									busLinesAdapter.mbusHomeCacheBeans = DbTools
											.getBusHome();

									busLinesAdapter.notifyDataSetChanged();
									collectDataListView
											.setVisibility(View.VISIBLE);
									noData.setVisibility(View.GONE);
									if (busHomeCacheBeans.size() == 1) {
										collectDataListView
												.setVisibility(View.GONE);
										noData.setVisibility(View.VISIBLE);
									}
								} else {
									collectDataListView.setVisibility(View.GONE);
									noData.setVisibility(View.VISIBLE);
								}
							}

							break;
						default:
							break;
						}
					}
				});

		// set SwipeListener
		collectDataListView
				.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});

	}

	private void initData() {

		// Creates the adapter and starts auto-refresh only when the cache has entries; with none,
		// the adapter stays null and the empty layout is shown.
		busHomeCacheBeans = DbTools.getBusHome();

		if (busHomeCacheBeans.size() > 0) {
			collectDataListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			busLinesAdapter = new BusHomeCacheLinesAdapter(getActivity(),
					busHomeCacheBeans);
			collectDataListView.setAdapter(busLinesAdapter);
			if (refreshtime != 0) {

				// Starts a thread only if none was ever created; restarting after termination is
				// left to onResume.
				if (mThread == null) {
					mThread = new Thread(updateNet);
					mThread.start();
				}

				isAutoPlay = true;

			} else {
				isAutoPlay = false;
				busLinesAdapter.notifyDataSetChanged();
			}

		} else {
			collectDataListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.routeplanning_imageView1:
			// 数据上报
			LogTools.writeData(LogTools.getLogToStr("T02", "",
					"A_B_P_01_001", ""));
			Intent intentone = new Intent();
			intentone.setClass(getActivity(), RoutePlanningActivity.class);
			startActivity(intentone);
			break;
		case R.id.change_city_textView1:
			// 数据上报
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_B_01_002",
					""));
			// The tap only logs the event and shows a warning toast; no city change happens here.
			VIFIToast.makeToast(3,
					R.string.warning_change_city_str).show();
			break;
		case R.id.skip_search_rt_button:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchRealTimeBusActivity.class);
			startActivity(intent);
			// Replaces the default activity transition with a fade.
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// Converts using the screen density and truncates the result; at density 1.5, 90 dp
		// becomes 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh() {

		// Completion waits 2000 ms on mHandler. Then the current time is stored in month-day
		// hour:minute form and shown as the list's last refresh time.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
						Locale.getDefault());
				RefreshTime.setRefreshTime(getActivity(), df.format(new Date()));
				collectDataListView.setRefreshTime(RefreshTime
						.getRefreshTime(getActivity()));
				// With no adapter yet, initData reloads the cache, so a pull can show lines when
				// the list was empty before.
				if (busLinesAdapter != null) {
					busLinesAdapter.notifyDataSetChanged();
				} else {
					initData();
				}

				// 结束刷新
				collectDataListView.stopRefresh();
				// Load-more is enabled in initView, so its indicator is stopped here as well.
				collectDataListView.stopLoadMore();
			}

		}, 2000);

	}

	@Override
	public void onLoadMore() {
	}

	// 自动刷新实时数据
	private class UpDateNet implements Runnable {

		@Override
		public void run() {
			// The first pass runs on mThread. Each later pass runs on handleNet's thread because
			// the runnable reposts itself there, so the background thread ends after one pass.
			if (isAutoPlay) {
				if (refreshtime != 0) {
					// Sends an empty message whose only effect is the adapter redraw in
					// handleNet.handleMessage.
					handleNet.sendMessage(Message.obtain());
					handleNet.postDelayed(updateNet, refreshtime);
				} else {

					// Reached only if refreshtime became 0 after the loop started, such as after
					// onResume read a new value; it redraws once and does not repost.
					busLinesAdapter.notifyDataSetChanged();
				}
			}
		}

	};
}
