/*
 * Hosts the main screen: a bottom bar of five tabs that swap fragments inside one container, plus
 * startup of background services, the download helper, the badge helper and analytics. onCreate
 * wires helpers and services, requests task data and then builds the views, ending with a click on
 * the network tab. Each tab click hides every fragment created so far and then adds (first time)
 * or shows the fragment for that tab, all in one transaction. The network tab shows the connecting
 * or the register fragment depending on mConnectingTag, which those fragments' callbacks flip
 * before clicking the tab again. Leaving by the back key needs two presses within two seconds.
 */
package com.garritia.vifi.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.busModule.BusFragment;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.framents.FocusFragment;
import com.garritia.vifi.ui.fragment.MyInfoFragment;
import com.garritia.vifi.gameModule.fragment.GameMainFragment;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.BadgeImageView;
import com.garritia.vifi.networking.fragment.ConnectingFragment;
import com.garritia.vifi.networking.fragment.ConnectingOperationFragment;
import com.garritia.vifi.ui.fragments.RegisterFragment;
import com.garritia.vifi.networking.tools.IDisplayHelper;
import com.garritia.vifi.ui.services.SIDService;
import com.garritia.vifi.services.UpLoadLogService;
import com.garritia.vifi.ui.services.VIFIService;
import com.garritia.vifi.tools.ActionBridge;
import com.garritia.vifi.tools.BadgeHelper;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.logtools.LogTools;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements DownloadHelper.IDownloadHelper, IDisplayHelper {
	/**
	 * The TAB_ME value is the one matched by BadgeHelper's onTabChange callback; each value plus
	 * one is what mCurrentDisplayIndex holds for that tab.
	 */
	public static final int TAB_NETWORK = 0;
	public static final int TAB_GAME = 1;
	public static final int TAB_FOUND = 2;
	public static final int TAB_APP = 3;
	public static final int TAB_ME = 4;

	/**
	 * Values for mConnectingTag, which picks which of the two fragments the network tab shows.
	 */
	private static final int CONNECT = 1;
	private static final int REGISTER = 2;
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Set by the first back press and reset by a timer 2000 ms later; a back press while it is
	 * true finishes the activity.
	 */
	private Boolean isExit = false;// 判断是否该退出程序

	private LinearLayout networkLayout;
	private LinearLayout gameLayout;
	private LinearLayout foundLayout;
	private LinearLayout appLayout;
	private LinearLayout myLayout, bus_yd_Linearlayout;
	private View mainLayout;

	private FocusFragment focusFragment = null;
	private GameMainFragment gameMainFragment = null;
	private MyInfoFragment myInfoFragment = null;
	private BusFragment busFragment = null;

	private ConnectingFragment mConnectingFragment;
	private RegisterFragment mRegisterFragment;
	private int mConnectingTag = CONNECT;
	private FragmentManager fragmentManager;

	private View mTabContainer;
	private View mRadioMe;
	private BadgeImageView mBadgeView;

	private DownloadHelper mDownloadHelper;
	private Handler handler = new Handler();
	/** 当前显示的fragment： 1.网络；2.游戏；3.发现；4应用；5个人中心；*/
	private int mCurrentDisplayIndex;

	@Override
	@SuppressLint("CommitTransaction")
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of savedInstanceState means the fragment manager restores no saved
		// fragments, which keeps it in step with the fragment fields that start null and are only
		// filled by tab clicks.
		super.onCreate(null);
		setContentView(R.layout.mainactivity_layout);
		// Order matters: initDatasAndActions creates mDownloadHelper before initBadgeHelper hands
		// it to BadgeHelper, and initView comes last because it clicks the network tab.
		initDatasAndActions();
		getTaskState();
		initView();
		StatService.setSessionTimeOut(30);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
		StatService.setDebugOn(true);
	}

	private void getTaskState(){
		UserManager um = new UserManager();
		// Requests task data with code 110; the callback parses the JSON into a TaskDataBean and
		// stores it only when TaskDataBean.check returns a positive value.
		um.getTaskState(110,new UserManager.OnReceiveResultCode() {
			@Override
			public void onReceiveResponse(String result) {
				TaskDataBean bean = Parse.getDataFromJson(result, TaskDataBean.class);
				Log.e(TAG, "任务中心："+result);
				if(TaskDataBean.check(bean)>0){
					SharedPreferencesUtil.saveTaskDataBean(bean);
				}else{
					Log.e(TAG, "解析任务中心数据失败");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and service binding done in initDownloadHelper; the
		// SIDService flag is set before stopService so the service can tell the stop was manual.
		detroyDownloadHelper();
		Intent intent = new Intent(this, SIDService.class);
		SIDService.manualStopGetSidThreadRunning = true;
		stopService(intent);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// ActionBridge flags ask for a tab switch on return to this screen; performClick runs the
		// same listener as a tap. If both flags are set the app tab wins because it is clicked
		// last, and clearActions makes each request act only once.
		if (ActionBridge.getInstance().isNeedToPlayGame()) {
			gameLayout.performClick();
		}
		if (ActionBridge.getInstance().isNeetToDownloadApp()) {
			appLayout.performClick();
		}
		ActionBridge.getInstance().clearActions();
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Left empty, so an intent delivered to the running instance is ignored and getIntent keeps
	 * the original one.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void initDatasAndActions() {
		initDownloadHelper();
		initBadgeHelper();
		startWifiScanService();
	}

	private void startWifiScanService() {
		// Starts VIFIService, SIDService and UpLoadLogService; of these only SIDService is stopped
		// again, in onDestroy.
		Intent intent = new Intent(MainActivity.this, VIFIService.class);
		startService(intent);
		Intent intent2 = new Intent(this, SIDService.class);
		startService(intent2);
		
		
		Intent upLoadBusLine = new Intent(ViFiApplication.getContext(), UpLoadLogService.class);
		startService(upLoadBusLine);
		LogTools.readData();
	}

	private void initView() {
		// A guide overlay for the app tab; its visibility is driven by the stored FIRSTBUSFRAGMENT
		// flag.
		bus_yd_Linearlayout = (LinearLayout) findViewById(R.id.bus_ydcontent);
		initStatusBar(R.color.app_title_red_bg);
		fragmentManager = getSupportFragmentManager();
		mainLayout = findViewById(R.id.main_all_layout);
		mTabContainer = findViewById(R.id.main_bottom_tab_container);
		mRadioMe = findViewById(R.id.text_me);

		networkLayout = (LinearLayout) findViewById(R.id.tab_network);
		gameLayout = (LinearLayout) findViewById(R.id.tab_game);
		foundLayout = (LinearLayout) findViewById(R.id.tab_found);
		appLayout = (LinearLayout) findViewById(R.id.tab_app);
		myLayout = (LinearLayout) findViewById(R.id.tab_me_layout);

		Log.e(TAG, SharedPreferencesUtil.getAPPState()+"tester");
			
		networkLayout.setOnClickListener(new MyOnClickListener());
		gameLayout.setOnClickListener(new MyOnClickListener());
		foundLayout.setOnClickListener(new MyOnClickListener());
		appLayout.setOnClickListener(new MyOnClickListener());
		myLayout.setOnClickListener(new MyOnClickListener());
		// Tapping the overlay hides it and stores FIRSTBUSFRAGMENT as false, so later visits to
		// the app tab keep it hidden.
		bus_yd_Linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.saveBooleanData("FIRSTBUSFRAGMENT", false);
				 bus_yd_Linearlayout.setVisibility(View.GONE);
			}
		});
		// 初始化默认的视图
		networkLayout.setSelected(true);
		// Building the first screen through performClick reuses the tab logic; with mConnectingTag
		// starting at CONNECT this shows ConnectingFragment.
		networkLayout.performClick();
	}

	/**
	 * One instance is attached to each tab; the shared logic branches on the clicked view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click resets the background to red; only the me tab replaces it with the
			// banner drawable further down.
			mainLayout.setBackgroundResource(R.color.app_title_red_bg);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Hiding all created fragments first means only the one added or shown below stays
			// visible after commit.
			hideFragments(transaction);
			switch (v.getId()) {
			case R.id.tab_network:
				initTextView();
				networkLayout.setSelected(true);
				// The chosen show method sets mConnectingTag again itself, and each branch writes
				// its own log event first.
				if (mConnectingTag == CONNECT) {
					LogTools.writeData(LogTools.getLogToStr("T01", "", "A_F_01_001", ""));
					showConnectFragment(transaction);
				} else if (mConnectingTag == REGISTER) {
					LogTools.writeData(LogTools.getLogToStr("T01", "R_VIFI", "A_F_01_002", ""));
					showRegisterFragment(transaction);
				}
				mCurrentDisplayIndex = TAB_NETWORK + 1;
				break;
			case R.id.tab_app:
				// The overlay is shown only while FIRSTBUSFRAGMENT is stored as true.
				if(!SharedPreferencesUtil.getBooleanData("FIRSTBUSFRAGMENT")){
					bus_yd_Linearlayout.setVisibility(View.GONE);
				}else{
					bus_yd_Linearlayout.setVisibility(View.VISIBLE);
				}
				initTextView();
				appLayout.setSelected(true);
				showBusFragment(transaction);
				mCurrentDisplayIndex = TAB_APP + 1;
				break;
			case R.id.tab_game:
				initTextView();
				gameLayout.setSelected(true);
				// Created lazily: the first click adds the fragment to yaotabcontent, later clicks
				// show the kept instance, and the field lets hideFragments hide it.
				if (gameMainFragment == null) {
					gameMainFragment = new GameMainFragment();
					transaction.add(R.id.yaotabcontent, gameMainFragment);
				} else {
					transaction.show(gameMainFragment);
				}
				mCurrentDisplayIndex = TAB_GAME + 1;
				break;
			case R.id.tab_found:
				initTextView();
				foundLayout.setSelected(true);
				if (focusFragment == null) {
					focusFragment = new FocusFragment();
					transaction.add(R.id.yaotabcontent, focusFragment);
				} else {
					transaction.show(focusFragment);
				}
				mCurrentDisplayIndex = TAB_FOUND + 1;
				break;

			case R.id.tab_me_layout:
				initTextView();
				myLayout.setSelected(true);
				mainLayout.setBackgroundResource(R.drawable.banne_bg);
				if (myInfoFragment == null) {
					myInfoFragment = new MyInfoFragment();
					transaction.add(R.id.yaotabcontent, myInfoFragment);
				} else {
					transaction.show(myInfoFragment);
				}
				mCurrentDisplayIndex = TAB_ME + 1;
				// Runs before commit, so on the first click the fragment has only been added to
				// the transaction and is not yet attached.
				myInfoFragment.onVisible();
				break;

			}
			// The hide, add and show steps above take effect together when the committed
			// transaction runs.
			transaction.commit();
		}

		/** 清除所有item的选中状态 */
		private void initTextView() {
			// Clears every tab's selected state so only the tab the click branch selects
			// afterwards stays highlighted.
			networkLayout.setSelected(false);
			gameLayout.setSelected(false);
			foundLayout.setSelected(false);
			appLayout.setSelected(false);
			myLayout.setSelected(false);
		}
	}

	private void showBusFragment(FragmentTransaction transaction) {
		if (busFragment == null) {
			busFragment = new BusFragment();
			transaction.add(R.id.yaotabcontent, busFragment);
		} else {
			transaction.show(busFragment);
		}
	}

	private void showConnectFragment(FragmentTransaction transaction) {
		print("showConnectFragment()");
		// Setting the tag here keeps it consistent with what is shown, whichever path called this
		// method.
		mConnectingTag = CONNECT;
		if (mConnectingFragment == null) {
			mConnectingFragment = new ConnectingFragment();
			transaction.add(R.id.yaotabcontent, mConnectingFragment);
			// The listener is set only when the fragment is created; on a register request it
			// flips the tag and clicks the network tab, which hides this fragment and shows
			// RegisterFragment in a new transaction.
			mConnectingFragment
					.setOnRegisterListener(new ConnectingOperationFragment.OnRegisterListener() {

						@Override
						public void onRegister() {
							mConnectingTag = REGISTER;
							networkLayout.performClick();
						}
					});

		} else {
			// Pairs with the false hint that hideFragments sets when it hides this fragment.
			mConnectingFragment.setUserVisibleHint(true);
			transaction.show(mConnectingFragment);
		}
	}

	private void showRegisterFragment(FragmentTransaction transaction) {
		mConnectingTag = REGISTER;
		print("showRegisterFragment");
		if (mRegisterFragment == null) {
			mRegisterFragment = new RegisterFragment();
			transaction.add(R.id.yaotabcontent, mRegisterFragment);
			// REGISTER is only reached through the onRegister callback above, so
			// mConnectingFragment already exists when this success listener calls
			// requestConnectVifi after switching back.
			mRegisterFragment
					.setOnRegisterSuccessListener(new RegisterFragment.OnRegisterSuccessListener() {

						@Override
						public void onRegisterSuccess() {
							mConnectingTag = CONNECT;// 显示连接界面
							networkLayout.performClick();
							mConnectingFragment.requestConnectVifi();
						}
					});
			// Going back returns to the connecting view without requesting a connection.
			mRegisterFragment.setOnBackClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mConnectingTag = CONNECT;// 显示连接界面
					networkLayout.performClick();
				}
			});

		} else {
			transaction.show(mRegisterFragment);
		}

	}

	/** 隐藏Fragment */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		// Only fragments that were already created are hidden; null fields are skipped.
		if (busFragment != null) {
			fragmentTransaction.hide(busFragment);
		}
		if (focusFragment != null) {
			fragmentTransaction.hide(focusFragment);
		}
		if (myInfoFragment != null) {
			fragmentTransaction.hide(myInfoFragment);
		}
		if (mConnectingFragment != null) {
			fragmentTransaction.hide(mConnectingFragment);
			mConnectingFragment.setUserVisibleHint(false);
		}
		if (mRegisterFragment != null) {
			fragmentTransaction.hide(mRegisterFragment);
		}
		if (gameMainFragment != null) {
			fragmentTransaction.hide(gameMainFragment);
		}
	}

	private void initStatusBar(int resColor) {
		// On KitKat and later the status bar becomes translucent, so the layout draws beneath it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// getIdentifier returns 0 when the platform has no such dimen, in which case the height
		// stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void initDownloadHelper() {
		// The service binding and receiver registration made here are undone in
		// detroyDownloadHelper from onDestroy.
		mDownloadHelper = new DownloadHelper(this);
		mDownloadHelper.bindDownloadService();
		mDownloadHelper.registerDownloadReceiver();
		mDownloadHelper.setOnReceiveBroadcastListener(new OnReceiveBroadcastListener() {

			@Override
			public void onReceiveDownloadBroadcast(Context context, Intent intent) {
				boolean isDownloading = DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING.toString()
						.equals(intent.getAction());
			}
		});
	}

	private void initBadgeHelper() {
		// BadgeHelper is a shared instance; it gets the download helper and a callback that
		// toggles badges per tab.
		BadgeHelper badgeHelper = BadgeHelper.getInstance();
		badgeHelper.setDownloadHelper(mDownloadHelper);

		badgeHelper.setOnTabChangeListener(new BadgeHelper.OnTabChangeListener() {

			@Override
			public void onTabChange(int witchTab, boolean isShow) {
				switch (witchTab) {
				// Only the me tab gets a badge.
				case TAB_ME:
					if (mRadioMe != null) {
						if (isShow) {
							// The badge view is built once, attached to mRadioMe, on the first
							// show; hiding does nothing until it exists.
							if (mBadgeView == null) {
								mBadgeView = new BadgeImageView(MainActivity.this, mRadioMe);
								mBadgeView.setImageResource(R.drawable.badge_view);
							}
							if (!mBadgeView.isShown()) {
								mBadgeView.show();
							}
						} else {
							if (mBadgeView != null) {
								mBadgeView.hide();
							}
						}
					}
					break;
				}
			}
		});
	}

	private void detroyDownloadHelper() {
		// Relies on initDownloadHelper having run in onCreate, so mDownloadHelper is set.
		mDownloadHelper.unregisterDownloadReceiver();
		mDownloadHelper.unBindDownloadService();
	}

	/**
	 * 显示或隐藏主Activity的底部tab栏
	 * 
	 * @param visibility
	 */
	public void setTabVisibility(int visibility) {
		// Expects a View visibility constant such as View.VISIBLE or View.GONE.
		mTabContainer.setVisibility(visibility);
	}

	@Override
	public DownloadHelper getDownloadHelper() {
		// Returns the helper created in onCreate; it is null before onCreate runs.
		return mDownloadHelper;
	}

	public void gotoMeFragment() {
		// Switches to the me tab through the same click path as a tap.
		myLayout.performClick();
	}

	private void print(String msg) {
		android.util.Log.i(TAG, msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called for the back key, so it never closes the activity directly.
		// Leaving happens only through exitBy2Click.
		boolean irt = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
			irt = false;
		}
		// For the back key the method returns false after exitBy2Click; every other key goes to
		// super.
		return keyCode == KeyEvent.KEYCODE_BACK ? irt : super.onKeyDown(keyCode, event);
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		// Example: a first press at 0 ms sets isExit and schedules its reset at 2000 ms; a second
		// press at 1500 ms finishes, one at 2500 ms starts the cycle again with a new Timer.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后取消退出状态
		} else {
			finish();
		}
	}

	@Override
	public int getDislayFragment() {
		// Implements IDisplayHelper by reporting the one-based index of the tab shown last.
		return mCurrentDisplayIndex;
	}
}
