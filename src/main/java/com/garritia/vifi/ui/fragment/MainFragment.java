/*
 * Home screen fragment that shows shortcut tiles and bus, news, earning and game blocks, and sends
 * taps to the matching screens. On first visibility it builds a MainPresenter around the four
 * block views and starts a load; pull-to-refresh records the refresh time and loads again. The
 * presenter reports back through showError and refreshData, which stop the spinner. Visibility
 * callbacks switch the bus block's auto play on and off. onRefresh uses the presenter created in
 * onFirstUserVisible, so it expects that call to have happened first.
 */
package com.garritia.vifi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.InjectView;

import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.busModule.BusHomeActivity;
import com.garritia.vifi.busModule.MyView.pulltorefresh.RefreshTime;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.gameModule.GameMainActivity;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.presenter.MainPresenter;
import com.garritia.vifi.presenter.impl.MainPresenterImpl;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.ui.activitys.LoginActivity;
import com.garritia.vifi.ui.activity.NewsMoreActivity;
import com.garritia.vifi.ui.activitys.NoteActivity;
import com.garritia.vifi.ui.activitys.WebActivity;
import com.garritia.vifi.ui.activity.base.BaseFragment;
import com.garritia.vifi.ui.layout.BusByMainView;
import com.garritia.vifi.ui.layout.GameByMainView;
import com.garritia.vifi.ui.layout.MoneyByMainView;
import com.garritia.vifi.ui.layout.NewsByMainView;
import com.garritia.vifi.view.MainView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首页碎片
 * 
 */
public class MainFragment extends BaseFragment implements MainView, View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * These fields are package-private so the generated injector in this package can assign them.
	 * Each one holds a view only between its inject and reset.
	 */
	@InjectView(R.id.scrollview_con)
	ScrollView conScrollView;

	@InjectView(R.id.main_01_layout)
	LinearLayout main01LinearLayout;

	@InjectView(R.id.main_02_layout)
	LinearLayout main02LinearLayout;

	@InjectView(R.id.main_03_layout)
	LinearLayout main03LinearLayout;

	@InjectView(R.id.main_04_layout)
	LinearLayout main04LinearLayout;

	@InjectView(R.id.main_05_layout)
	LinearLayout main05LinearLayout;

	@InjectView(R.id.main_fragment_videos_list_swipe_layout)
	XSwipeRefreshLayout mXSwipeRefreshLayout;

	@InjectView(R.id.news_more)
	LinearLayout newsMore;

	@InjectView(R.id.money_more)
	LinearLayout moneyMore;

	@InjectView(R.id.game_content)
	GameByMainView gameContent;

	@InjectView(R.id.game_more)
	LinearLayout gameMore;

	@InjectView(R.id.bus_more)
	LinearLayout busMore;

	@InjectView(R.id.bus_content)
	BusByMainView busContent;

	@InjectView(R.id.money_content)
	MoneyByMainView moneyContent;
	
	@InjectView(R.id.news_content)
	NewsByMainView newsContent;
	
	@InjectView(R.id.szt_home_layout)
	LinearLayout sztHomeLinearLayout;
	
	/**
	 * Stays null until onFirstUserVisible creates it.
	 */
	private MainPresenter mMainPresenter = null;
	
	/**
	 * Re-read from RouPlaMapStrUtil on every onUserVisible. A non-zero value turns the bus block's
	 * auto play on.
	 */
	private int refreshtime;

	/**
	 * 碎片建立回调
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 碎片创建完成回调
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 碎片第1次显示回调
	 */
	@Override
	protected void onFirstUserVisible() {
		// Hides the base loading overlay and the spinner before the first load starts.
		toggleShowLoading(false, null);
		mXSwipeRefreshLayout.setRefreshing(false);

		// The presenter receives the four block views so that it can fill them itself.
		mMainPresenter = new MainPresenterImpl(mContext, this, gameContent,
				busContent, moneyContent, newsContent);
		
		// When online, the first load is posted on the refresh layout and runs on the UI thread
		// 200 ms later. When offline, loadData runs at once and is posted again for 200 ms later.
		// Both first loads pass true, while onRefresh passes false.
		if (NetUtils.isNetworkConnected(mContext)) {
			if (mXSwipeRefreshLayout != null) {
				mXSwipeRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMainPresenter.loadData(TAG_LOG, 0x10A,true);
					}
				}, 200);
			}
		} else {
			mMainPresenter.loadData(TAG_LOG, 0x10A,true);
			if (mXSwipeRefreshLayout != null) {
				mXSwipeRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMainPresenter.loadData(TAG_LOG, 0x10A,true);
					}
				}, 200);
			}
		}

	}

	/**
	 * 碎片可见时回调
	 */
	@Override
	protected void onUserVisible() {
		// Runs on each return to visibility. The bus block is set up again with a null second
		// argument, and auto play follows refreshtime: 0 means off, anything else means on.
		refreshtime = RouPlaMapStrUtil.getRefreshTime();
		busContent.initBusData(getActivity(), null);
		if (refreshtime != 0) {
			busContent.setIsAutoPlay(true);
		} else {
			busContent.setIsAutoPlay(false);
		}
		
		gameContent.isLogin();
	}

	/**
	 * 碎片不可见时回调
	 */
	@Override
	protected void onUserInvisible() {
		// Stops auto play while the fragment is hidden. onUserVisible decides again whether to
		// restart it.
		busContent.setIsAutoPlay(false);
	}

	/**
	 * 碎片数据加载视图
	 * 
	 * @return View
	 */
	@Override
	protected View getLoadingTargetView() {
		// The base class's loading overlay is drawn over the swipe layout.
		return mXSwipeRefreshLayout;
	}

	/**
	 * 碎片视图及事件加载逻辑
	 */
	@Override
	protected void initViewsAndEvents() {
		
		// Registered here and unregistered in onDestroy, so the two calls form a pair.
		gameContent.registerReceiver();
		
		// All ten clickable views share onClick, which tells them apart by view id.
		main01LinearLayout.setOnClickListener(this);
		main02LinearLayout.setOnClickListener(this);
		main03LinearLayout.setOnClickListener(this);
		main04LinearLayout.setOnClickListener(this);
		main05LinearLayout.setOnClickListener(this);
		busMore.setOnClickListener(this);
		newsMore.setOnClickListener(this);
		gameMore.setOnClickListener(this);
		moneyMore.setOnClickListener(this);
		sztHomeLinearLayout.setOnClickListener(this);

		// Sets four colours for the refresh spinner. The listener makes the pull gesture call
		// onRefresh.
		mXSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(
				R.color.gplus_color_1), getResources().getColor(
				R.color.gplus_color_2), getResources().getColor(
				R.color.gplus_color_3), getResources().getColor(
				R.color.gplus_color_4));
		mXSwipeRefreshLayout.setOnRefreshListener(this);

	}

	/**
	 * 获取碎片布局资源ID
	 * 
	 * @return int 布局对象
	 */
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.mainfragment_layout;
	}

	/**
	 * 绑定事件总线回调
	 */
	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each pair of cases joins a top tile with the "more" link of the matching block, so both
		// open the same screen.
		switch (v.getId()) {
		case R.id.main_01_layout:
		case R.id.bus_more:
			readyGo(BusHomeActivity.class);

			break;
		case R.id.main_02_layout:
		case R.id.szt_home_layout:
			// NoteActivity gets TAG_NOTE_NUM 0 when isSZ holds but isHaveNFC does not, and 1 when
			// isSZ is false. startSZT runs only when both hold.
			if (ViFiApplication.isSZ()) {
				if (ViFiApplication.isHaveNFC()) {
					startSZT();
				} else {
					Intent intent = new Intent();
					intent.setClass(getContext(), NoteActivity.class);
					intent.putExtra("TAG_NOTE_NUM", 0);
					getContext().startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(getContext(), NoteActivity.class);
				intent.putExtra("TAG_NOTE_NUM", 1);
				getContext().startActivity(intent);
			}
			break;

		case R.id.main_03_layout:
		case R.id.news_more:
			readyGo(NewsMoreActivity.class);
			break;

		case R.id.main_04_layout:
		case R.id.money_more:

			// The earning page opens in WebActivity using the url, title and from=1 extras.
			Bundle bun = new Bundle();
			bun.putString("url", "http://money.app.example/index.php?c=index.dashboard");
			bun.putString("title", "赚钱");
			bun.putInt("from", 1);
			readyGo(WebActivity.class, bun);
			break;

		case R.id.main_05_layout:
		case R.id.game_more:
			readyGo(GameMainActivity.class);
			
			// Cleared after the game screen is launched.
			ViFiApplication.setIsMainActivity(false);
			break;

		default:
			break;
		}

	}

	/**
	 * 启动APP或下载APP
	 */
	private void startSZT() {
		// With no saved user, logs the event and opens login. With a saved user, the trimmed
		// account is handed to Tools.StartSHTAPK, or a toast is shown if the account is empty. Any
		// exception while reading the nested user data logs the event and also opens login.
		Intent intent = new Intent();
		UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
		if (userBean == null) {
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_D_SZT_01_001", "R02"));
			intent.setClass(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		} else {
			try {
				String phoneNum = userBean.getData().getUserInfo().getAccount().trim();
				if ("".equals(phoneNum) || null == phoneNum) {
					LogTools.writeData(LogTools.getLogToStr("T02", "", "A_D_SZT_01_001", "R02"));
					VIFIToast.makeToast(3, "用户信息为空").show();
				} else {
					Tools.StartSHTAPK(getActivity(), phoneNum, "A_D_SZT_01_001");
				}
			} catch (Exception e) {
				// The stack trace is printed only in DEBUG builds. The log entry and the redirect
				// to login happen either way.
				if (ViFiApplication.DEBUG)
					e.printStackTrace();
				LogTools.writeData(LogTools.getLogToStr("T02", "", "A_D_SZT_01_001", "R02"));
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void showError(String msg) {
		// The presenter's error callback only stops the refresh spinner. The null check covers
		// calls that arrive when the layout field is not set.
		if (mXSwipeRefreshLayout != null) {
			mXSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void refreshData(String url) {
		// A successful load likewise only ends the spinner.
		if (mXSwipeRefreshLayout != null) {
			mXSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {

		// Formats the current time as month-day hour:minute (24-hour clock, default locale). It
		// stores that time in RefreshTime, reads it back for the bus block, and then reloads with
		// false.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		RefreshTime.setRefreshTime(getContext(), df.format(new Date()));
		busContent.setCollectDataListViewRefreshTime(RefreshTime.getRefreshTime(getContext()));
		mMainPresenter.loadData(TAG_LOG, 0x10A,false);
		
	}

	@Override
	public void onDestroy() {
		// gameContent can be null when the view was never bound. The check prevents unregistering
		// a receiver that was never registered in initViewsAndEvents.
		if(gameContent != null){
		    Log.i(TAG_LOG, "onDestroy:gameContent != null");
			gameContent.unregisterReceiver();
		}
		super.onDestroy();
	}
}
