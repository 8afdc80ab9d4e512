/*
 * Settings screen that shows the app version, cache size and bus refresh interval, and lets the
 * user clear the cache, check for updates, open the about and refresh-interval screens, or log
 * out. onCreate loads the saved user, binds the download service and starts a version check right
 * away. The version callback parses the reply into updateVersion_DataBean and posts a MyRunnable
 * to the main-thread handler, which updates the version label and, for a newer build, shows an
 * update dialog whose confirm button queues the APK through DownloadHelper. The download service
 * is bound in onCreate and unbound in onDestroy, and the bus interval is re-read from preferences
 * on every resume.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.DetailBean;
import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UpdateVersion_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.connection.AppSourceManager;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.CustomDialog;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.valdelix.vifi.logtools.LogTools;

import java.util.ArrayList;

/**
 * 设置界面，里面包含了版本更新，退出当前用户的操作
 */
public class SetActivity extends Activity{

	private Button backButton;
	private Button quitButton;

	/** 版本检测 */
	private RelativeLayout versionLayout;

	/** 本地缓存 */
	private RelativeLayout merroyLayout;
	/** 关于 */
	private RelativeLayout aboutRelativeLayout;
	/**公交刷新实时时间*/
	private RelativeLayout buslineLayout;
	/**实时刷新时间显示*/
	private TextView bustimeShow;
	/**
	 * Interval index read from the "bustime" preference, default 1; setBusTimeShow maps 0 to 3
	 * onto labels, and any other value leaves the label unchanged.
	 */
	private int bustimenum;

	/** 本地缓存 */
	private TextView merroyTextView;

	private TextView versionTextView;

	/** 有新版本 */
	private final static int NUMBER_ONE = 1;

	/**
	 * Loading dialog for the version check, created lazily in getUpdate and reused by later
	 * checks.
	 */
	private Dialog dialog;

	/** 异步请求handler */
	private Handler handler = new Handler();

	/** 用户信息实体 */
	private UserInfoBean user_InfoBean = null;

	private TextView oldVersionNameTextView;

	/**
	 * Written by the version callback before a runnable is posted, then read by MyRunnable and the
	 * update button; each check replaces it.
	 */
	private UpdateVersion_DataBean updateVersion_DataBean;

	/** 有更新后APP下载的弹出View提示框 */
	private CustomDialog downloadDialog;

	/** apk 下载工具类 */
	private DownloadHelper mDownloadHelper;

	/**
	 * Centered "loading" text dialog on a translucent background, built once in onCreate.
	 */
	private CustomDialog ui_CustomDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_layout);
		initStatusBar();
		// Must be loaded before initView, which uses it to decide whether the quit button is
		// visible.
		user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		initView();
		initListener();
		// APK下载
		mDownloadHelper = new DownloadHelper(this);
		// Bound before any update check so downloadApp can hand work to the service; the matching
		// unbind is in onDestroy.
		mDownloadHelper.bindDownloadService();
		
		CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setText("数据加载中，请稍后");
		textView.setPadding(10, 20, 10, 20);
		builder1.setGg_Id(R.drawable.translucent_dialog_bg);//背景划黑效果
		//设置的布局组建
		builder1.setContentView(textView);
		ui_CustomDialog = builder1.create();
		Window window = ui_CustomDialog.getWindow();//获取到window
		window.setGravity(Gravity.CENTER);
		
		//判断是否有版本更新
		getUpdate();
		// Default 1 shows "20秒" when nothing has been saved yet.
		bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
		setBusTimeShow();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// Re-read on every resume so a value changed while another screen was in front is shown on
		// return.
		bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
		setBusTimeShow();
	}

	/** 初始化布局 */
	private void initView() {
		backButton = (Button) findViewById(R.id.set_back_button1);
		quitButton = (Button) findViewById(R.id.set_button1);
		merroyTextView = (TextView) findViewById(R.id.cache_value_textView1);
		versionTextView = (TextView) findViewById(R.id.version_value_textView1);
		bustimeShow = (TextView) findViewById(R.id.busline_2_textView3);
		oldVersionNameTextView = (TextView) findViewById(R.id.version_key_textView1);

		merroyLayout = (RelativeLayout) findViewById(R.id.cache_layout);
		versionLayout = (RelativeLayout) findViewById(R.id.version_layout);
		buslineLayout = (RelativeLayout) findViewById(R.id.busline_layout);
		
		// Label is the version key string, then "V", then the installed version name.
		oldVersionNameTextView.setText(getResources().getString(
				R.string.version_key_str)
				+ "V"
				+ ViFiApplication.getApplication().getVersionName());

		// If the cache size cannot be read, only a toast is shown and the label keeps its layout
		// text.
		try {
			merroyTextView.setText(Tools.getTotalCacheSize(this));
			SharedPreferencesUtil.getSavedUserBean();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取缓存失败", Toast.LENGTH_SHORT).show();
		}

		aboutRelativeLayout = (RelativeLayout) findViewById(R.id.about_layout);
		// A positive check result means a usable saved user; otherwise there is nothing to log out
		// of, so the button is hidden.
		if (UserInfoBean.check(user_InfoBean) > 0) {
			quitButton.setVisibility(View.VISIBLE);
		} else {
			quitButton.setVisibility(View.GONE);
		}

	}

	private void setBusTimeShow(){
		// Example: a saved value of 2 shows "30秒", and 3 shows "手动" for manual refresh.
		if (bustimenum == 0) {
			bustimeShow.setText("10秒");
		}else if (bustimenum == 1) {
			bustimeShow.setText("20秒");
		}else if (bustimenum == 2) {
			bustimeShow.setText("30秒");
		}else if (bustimenum == 3) {
			bustimeShow.setText("手动");
		}
	}
	
	/*** 给view 设置监听 */
	private void initListener() {

		// Each view gets its own listener instance, but all of them dispatch through the same id
		// switch.
		backButton.setOnClickListener(new MyOnclickListener());
		quitButton.setOnClickListener(new MyOnclickListener());
		merroyLayout.setOnClickListener(new MyOnclickListener());
		versionLayout.setOnClickListener(new MyOnclickListener());
		aboutRelativeLayout.setOnClickListener(new MyOnclickListener());
		buslineLayout.setOnClickListener(new MyOnclickListener());
	}


	/**
	 * 设置透明状态栏
	 */
	private void initStatusBar() {
		// The translucent status flag needs API 19 or higher, so older devices keep the default
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_back_button1:
				finish();
				break;
			case R.id.busline_layout:
				Intent intentTime = new Intent();
				intentTime.setClass(SetActivity.this, BusRefreshTimeActivity.class);
				startActivity(intentTime);
				break;
			case R.id.cache_layout:
				// The label is reset to "0 K" only when clearAllCache reports success; on failure
				// nothing is shown.
				if (Tools.clearAllCache(SetActivity.this)) {
					Toast.makeText(SetActivity.this, "本地缓存已清空",
							Toast.LENGTH_SHORT).show();
					merroyTextView.setText("0 K");
				}
				break;
			case R.id.version_layout:// 检测版本
				// Records the version-check event before starting the check.
				LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_S_01_001", ""));
				getUpdate();
				break;
			case R.id.about_layout:
				// 打开关于界面
				Intent intent = new Intent();
				intent.setClass(SetActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.set_button1: // 退出当前用户
				loginOut();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		mDownloadHelper.unBindDownloadService();
		super.onDestroy();
	}
	
	/**
	 * Carries a result code in message.what; it is posted through the handler created at field
	 * initialization on the main thread, so run can touch views.
	 */
	private class MyRunnable implements Runnable {

		private Message message;

		public MyRunnable(Message message) {
			this.message = message;
		}

		@Override
		public void run() {
			// Codes are 1 (NUMBER_ONE, newer build) and -1 (invalid reply) from getUpdate; when
			// the reply is valid but not newer, nothing is posted and the label keeps its text.
			switch (message.what) {
			//没有新版本
			case 0:
				versionTextView.setText("暂无更新版本");
				break;
			//有新版本
			case 1:
				versionTextView.setText("最新版本："
						+ updateVersion_DataBean.getData().getVersionName());
				// A dialog cannot be shown on a window that is going away, so the dialog is
				// skipped once the activity is finishing.
				if (isFinishing()) {
					break;
				}
				CustomDialog.Builder builder = new CustomDialog.Builder(
						SetActivity.this);
				builder.setTitleMessage(getString(R.string.update_title_str));
				builder.setMessage(getString(R.string.update_content_str));
				// An isUpdate of "1" marks a forced update: no cancel button is added, so together
				// with setCancelable(false) the only way out is the update button.
				if (!"1".equals(updateVersion_DataBean.getData().getIsUpdate())) {
					builder.setNegativiebutton(getString(R.string.cancel_str),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									downloadDialog.dismiss();
								}
							});
				}
				builder.setPositiveButton(getString(R.string.update_str),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = updateVersion_DataBean.getData().getApkAddr();
								Log.e("SetActivity", url);
								// A null or empty address shows a failure toast instead of
								// starting a download; the dialog is dismissed in both cases.
								if (!"".equals(url) && null != url) {
									downloadApp(url);

								} else {
									VIFIToast.makeToast(2,
											"版本更新失败").show();
								}
								downloadDialog.dismiss();
							}
						});
				downloadDialog = builder.create();
				downloadDialog.setCancelable(false);

				// 实现设置弹框宽度
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Stretches the dialog to the full screen width in pixels.
				int screenWidth = dm.widthPixels;
				WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
				lp.width = screenWidth;
				downloadDialog.getWindow().setAttributes(lp);

				downloadDialog.show();
				// 拦截返回键以外的按键
				downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return keyCode != KeyEvent.KEYCODE_BACK;
					}
				});
				break;
			case -1:
				versionTextView.setText("暂无更新版本");
				break;

			default:
				break;
			}
		}

	}

	/** 获取升级信息 */
	private void getUpdate() {
		// Created once and reused; it is shown modally until the callback dismisses it.
		if(dialog == null ){
			dialog = CommonTools.getImageLoadingDialog(SetActivity.this, "检测更新...");
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		AppSourceManager.getInstance().getAppversion(new UserManager.OnReceiveResultCode() {
			@Override
			public void onReceiveResponse(String response) {
				Message m = new Message();
				updateVersion_DataBean = Parse.getDataFromJson(response,
						UpdateVersion_DataBean.class);
				
				if (UpdateVersion_DataBean.check(updateVersion_DataBean) > 0) {
					// A build is newer if the server number is greater than the installed code or
					// the names differ. For example, installed 12 "1.3.3" against server "12"
					// "1.3.4" counts as an update. A non-numeric number makes Integer.valueOf
					// throw.
					if (Integer.valueOf(
							updateVersion_DataBean
							.getData()
							.getVersionNum())> ViFiApplication.getApplication().getVersion()
							|| !ViFiApplication.getApplication().getVersionName().equals(
									updateVersion_DataBean
									.getData()
									.getVersionName())) {
						m.what = NUMBER_ONE;
						handler.post(new MyRunnable(m));
					}
					
				}else{
					m.what = -1;
					handler.post(new MyRunnable(m));
				}
				
				
				// Dismissed after the result is posted, whatever the outcome.
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}


	/** 用户退出当前帐号 */
	private void loginOut() {
		// Logs out locally by clearing the saved image string and both user records, then marks
		// the application as logged off before closing the screen.
		SharedPreferencesUtil.saveStringData(ViFiApplication.getContext(),
				"ImageView_V",
				"");
		SharedPreferencesUtil.clearSaveUserBean();
		SharedPreferencesUtil.clearSaveUserAllInfoBean();
		ViFiApplication.getApplication().setLoginOff();
		quitButton.setVisibility(View.GONE);

		LogTools.writeData(LogTools
				.getLogToStr("T02", "", "A_P_S_01_004", ""));

		finish();
		return;
	}

	/**
	 * 请求服务器退出登录
	 */
	private void loginOuts() {
		// Sends a server logout request; the reply is parsed and checked, but the result does not
		// change any state here.
		UserManager userManager = new UserManager();

		userManager.requestUserLoginOut(new UserManager.OnReceiveResultCode() {

			@Override
			public void onReceiveResponse(String response) {

				ResponseBaseBean loginOut_ResponseBaseBean = Parse
						.getDataFromJson(response, ResponseBaseBean.class);
				ResponseBaseBean.check(loginOut_ResponseBaseBean);

			}
		});
	}
	
	
	private void downloadApp(String download_url){
		// Local drawables used as detail pictures, in the same order as the names in
		// setDetailPicAddr.
		ArrayList<Integer> picList = new ArrayList<Integer>();
		picList.add(R.drawable.app_6);
		picList.add(R.drawable.app_7);
		picList.add(R.drawable.app_8);
		picList.add(R.drawable.app_9);

		// The id comes from the URL hash, so the same URL always gives the same id, which can be
		// negative, such as "-123".
		String downloadId = download_url.hashCode() + "";

		DetailBean detailBean = new DetailBean();
		detailBean
				.setApkAddr(
						download_url);
		detailBean.setApkSize("17.26");
		detailBean.setApplicationDesc("VIFI是一款能够在公交上免费上网的应用，不受用户手机运营商的流量限制，在公交上只要能够搜索到“VIFI”的wifi信号，就可以通过VIFI手机客户端使用免费的wifi网络！同时也可以在任何有wifi网络的地方来浏览VIFI手机客户端内的精彩内容。使用方法：乘坐公交时，打开VIFI手机客户端，注册后点击“点我上网”，即可免费上网。公交上看新闻、刷微博、发微信、玩游戏，再也不用担心流量不够了~ 当前VIFI已经覆盖全国一二线30个城市，铺设了数以万计公交WiFi的网络，构建出被外界评为最具应用性的全国最大公交WiFi网络。\n【支持城市】\n北京、上海、广州、深圳（实时公交）、天津、成都、重庆、南京、杭州、武汉、济南、长沙、大连、长春、兰州、石家庄、徐州、常州、南昌、无锡、长春、台州、肇庆等，更多城市正在启动中。\n【联系我们】\n信公众号：VIFI\n体验反馈群：100000000\n新浪微博：@示例账号\nVIFI1.3.3更新内容\n新增了深圳地区实时公交查询功能\n1.实时信息：查看最近的公交车，还有几站、几分钟到。\n2.换乘查询：输入起点终点，获取最便捷的出行方案。\n3.线路收藏：常用线路收藏后，将直接在APP首页显示。\n4.地图公交：地图上查看公车在线路上的位置。");
		detailBean.setDetailPicAddr("app_6.png|app_7.png|app_8.png|app_9.png");
		detailBean.setDownloadCount("185");// 下载次数
		detailBean.setIconAddr("manga_app_icon.png");
		detailBean.setResId(downloadId);
		// The millisecond timestamp is passed through a string to become a double.
		detailBean.setModifyTime(Double.parseDouble(1443148487000l + ""));
		detailBean.setName("VIFI");
		detailBean.setOneFamous("公交免费上网神器");
		detailBean.setPopularity("77");
		detailBean
				.setVersion(
						"5.0.7");
		detailBean.setVersionDesc("");
		detailBean.setLocalPic(true);
		detailBean.setLocalpicList(picList);
		detailBean.setLocal_defualt_icon(R.drawable.icon);
		// Queues the download through the helper, which depends on the service bound in onCreate.
		mDownloadHelper.addDownloadList(detailBean);
	}
	
}
