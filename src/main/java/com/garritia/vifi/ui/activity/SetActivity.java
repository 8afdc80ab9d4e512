/*
 * Settings screen that shows the cache size, the running version and the bus refresh interval, and
 * lets the user clear the cache, check for an update, open other screens or log out. onCreate
 * looks up the views, attaches click listeners, binds the download service and starts an update
 * check, and onResume rereads the stored refresh interval. The update response callback parses the
 * server reply and posts a MyRunnable through the activity's Handler. The runnable's message code
 * decides whether the version label changes and whether an update dialog appears. Accepting that
 * dialog passes a DetailBean for the new package to DownloadHelper, whose service binding is
 * released in onDestroy.
 */
package com.garritia.vifi.ui.activity;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.DetailBean;
import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UpdateVersionDataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.AppSourceManager;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.CustomDialog;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 设置界面
 */
public class SetActivity extends Activity {
	private ImageView backButton;
	private Button quitButton;
	private TextView merroyTextView;
	private TextView versionTextView;
	private TextView oldVersionNameTextView;
	private RelativeLayout merroyLayout;
	private RelativeLayout versionLayout;
	private RelativeLayout buslineLayout;
	private RelativeLayout aboutRelativeLayout;
	/**
	 * Loading dialog for the update check; it is created on first use in getUpdate, reused by
	 * later checks and dismissed at the end of each response.
	 */
	private Dialog dialog;// 提示框
	private UpdateVersionDataBean updateVersionDataBean;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * main looper and views are only touched there.
	 */
	private Handler handler = new Handler();
	private DownloadHelper mDownloadHelper;
	private UserInfoBean user_InfoBean = null;
	/**
	 * downloadDialog is rebuilt each time a code 1 message runs, and its button listeners dismiss
	 * whichever instance is current.
	 */
	private CustomDialog downloadDialog, ui_CustomDialog;
	private TextView bustimeShow;
	/**
	 * Refresh-interval index from the "bustime" preference, defaulting to 1 when nothing is
	 * stored.
	 */
	private int bustimenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_layout);
		initStatusBar();
		user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		initView();
		initListener();
		mDownloadHelper = new DownloadHelper(this);
		// Bound here and unbound in onDestroy; downloadApp relies on this binding when it queues
		// the package.
		mDownloadHelper.bindDownloadService();
		CustomDialog.Builder ui_Builder = new CustomDialog.Builder(this);
		TextView ui_TextView = new TextView(this);
		ui_TextView.setGravity(Gravity.CENTER_HORIZONTAL);
		ui_TextView.setTextColor(getResources().getColor(R.color.black));
		ui_TextView.setText("数据加载中，请稍后");
		ui_TextView.setPadding(10, 20, 10, 20);
		ui_Builder.setGg_Id(R.drawable.translucent_dialog_bg);
		ui_Builder.setContentView(ui_TextView);
		ui_CustomDialog = ui_Builder.create();
		ui_CustomDialog.getWindow().setGravity(Gravity.CENTER);

		// Every opening of the screen runs an update check and shows the loading dialog at once.
		getUpdate();
		bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
		
		setBusTimeShow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on each resume, so a value changed while another screen was in front is shown
		// when the user returns.
		bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
		setBusTimeShow();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		backButton = (ImageView) findViewById(R.id.set_back_button1);
		quitButton = (Button) findViewById(R.id.set_button1);
		merroyTextView = (TextView) findViewById(R.id.cache_value_textView1);
		versionTextView = (TextView) findViewById(R.id.version_value_textView1);
		bustimeShow = (TextView) findViewById(R.id.busline_2_textView3);
		oldVersionNameTextView = (TextView) findViewById(R.id.version_key_textView1);

		merroyLayout = (RelativeLayout) findViewById(R.id.cache_layout);
		versionLayout = (RelativeLayout) findViewById(R.id.version_layout);
		buslineLayout = (RelativeLayout) findViewById(R.id.busline_layout);
		// Label text is the version key string, then "V", then the application's version name.
		oldVersionNameTextView.setText(getResources().getString(R.string.version_key_str) + "V"+ ViFiApplication.getApplication().getVersionName());
		try {
			// If reading the cache size throws, the label keeps its layout text and a short toast
			// reports the failure.
			merroyTextView.setText(Tools.getTotalCacheSize(this));
			SharedPreferencesUtil.getSavedUserBean();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取缓存失败", Toast.LENGTH_SHORT).show();
		}
		aboutRelativeLayout = (RelativeLayout) findViewById(R.id.about_layout);
		// The quit button is shown only when the saved user bean passes check with a positive
		// result; otherwise it stays hidden.
		if (UserInfoBean.check(user_InfoBean) > 0 ) {
			quitButton.setVisibility(View.VISIBLE);
		} else {
			quitButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps index 0, 1, 2, 3 to "10秒", "20秒", "30秒", "手动"; any other value leaves the previous
	 * text. Example: the default 1 shows "20秒".
	 */
	private void setBusTimeShow(){
		if(bustimenum == 0){
			bustimeShow.setText("10秒");
		}else if(bustimenum == 1){
			bustimeShow.setText("20秒");
		}else if(bustimenum == 2){
			bustimeShow.setText("30秒");
		}else if(bustimenum == 3){
			bustimeShow.setText("手动");
		}
	}

	/**
	 * 监听初始化
	 */
	private void initListener() {
		// onClick dispatches on the view id, so one listener class serves all six views.
		backButton.setOnClickListener(new MyOnclickListener());
		quitButton.setOnClickListener(new MyOnclickListener());
		merroyLayout.setOnClickListener(new MyOnclickListener());
		versionLayout.setOnClickListener(new MyOnclickListener());
		aboutRelativeLayout.setOnClickListener(new MyOnclickListener());
		buslineLayout.setOnClickListener(new MyOnclickListener());
	}

	/**
	 * 
	 * 初始化状态栏
	 */
	private void initStatusBar() {
		// The translucent status bar is requested only on API 19 and above; older devices keep the
		// default bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the service bound in onCreate before the activity is torn down.
		mDownloadHelper.unBindDownloadService();
		super.onDestroy();
	}

	/**
	 * 设置监听事件
	 * 
	 */
	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.set_back_button1:
				LogTools.readData();
				
				// Writes the current log data to "123.txt" through saveToSDCard before the screen
				// closes.
				saveToSDCard("123.txt", LogTools.readData());
				finish();
				break;
			case R.id.busline_layout:
				Intent intentTime = new Intent();
				intentTime.setClass(SetActivity.this, BusRefreshTimeActivity.class);
				startActivity(intentTime);
				break;
			case R.id.cache_layout:
				// The label is reset to "0 K" only when clearAllCache reports success; on failure
				// nothing changes and no message appears.
				if (Tools.clearAllCache(SetActivity.this)) {
					Toast.makeText(SetActivity.this, "本地缓存已清空", Toast.LENGTH_SHORT).show();
					merroyTextView.setText("0 K");
				}
				break;
			case R.id.version_layout:
				// Records a log entry, then reruns the check, which reuses the existing loading
				// dialog.
				LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_S_01_001", ""));
				getUpdate();
				break;
			case R.id.about_layout:
				Intent intent = new Intent();
				intent.setClass(SetActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.set_button1:
				loginOut();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 获取版本信息
	 */
	private void getUpdate() {
		if (dialog == null) {
			dialog = CommonTools.getImageLoadingDialog(this, "检测更新...");
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		AppSourceManager.getInstance().getAppversion(
				new UserManager.OnReceiveResultCode() {

					@Override
					public void onReceiveResponse(String response) {
						// The Message only carries the what code into MyRunnable; it is never sent
						// through the Handler's queue.
						Message message = new Message();
						updateVersionDataBean = Parse.getDataFromJson(response, UpdateVersionDataBean.class);
						if (UpdateVersionDataBean.check(updateVersionDataBean) > 0) {
							// Takes the first three characters of the local version name, so the
							// name must have at least three. Example: "1.6.2" gives "1.6".
							String versionName = ViFiApplication.getApplication().getVersionName().substring(0, 3);
							Log.e("devlog", versionName);
							// With the "1.6" prefix, code -1 is posted only when the server number
							// is not above the local one and the names match. Example: server 12,
							// local 12, same name gives -1, while server 13 gives 1. versionNum
							// must parse as an integer, or Integer.valueOf throws.
							if ("1.6".equals(versionName)) {
								// 更新程序
								if (Integer.valueOf(
										updateVersionDataBean.getData()
												.getVersionNum()) <= ViFiApplication
										.getApplication().getVersion()
										&& ViFiApplication
												.getApplication()
												.getVersionName()
												.equals(updateVersionDataBean
														.getData()
														.getVersionName())) {
									message.what = -1;
									handler.post(new MyRunnable(message));
								} else {
									message.what = 1;
									handler.post(new MyRunnable(message));
								}

							} else if ("1.4".equals(versionName)) {
								// With the "1.4" prefix, no update is reported, whatever the
								// server returns.
								message.what = -1;
								handler.post(new MyRunnable(message));
							} else {
								// For any other prefix, code 1 is posted when the server number is
								// higher or the names differ; otherwise no message is posted and
								// the label keeps its current text.
								if (Integer.valueOf(
										updateVersionDataBean.getData()
												.getVersionNum()) > ViFiApplication
										.getApplication().getVersion()
										|| !ViFiApplication
												.getApplication()
												.getVersionName()
												.equals(updateVersionDataBean
														.getData()
														.getVersionName())) {
									message.what = 1;
									handler.post(new MyRunnable(message));
								}
							}

						} else {
							// A reply that fails check is treated the same as "no newer version".
							message.what = -1;
							handler.post(new MyRunnable(message));
						}
						// Reached in every branch, including the one that posts nothing, so the
						// loading dialog never stays open after a response.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	private class MyRunnable implements Runnable {
		private Message message;

		public MyRunnable(Message message) {
			this.message = message;
		}

		@Override
		public void run() {
			// Codes -1 and 0 set the same text; only code 1 builds a dialog.
			switch (message.what) {
			case -1:
				// 无版本更新
				versionTextView.setText("暂无更新版本");
				break;
			case 0:
				versionTextView.setText("暂无更新版本");
				break;
			case 1:
				versionTextView.setText("最新版本："
						+ updateVersionDataBean.getData().getVersionName());// 显示版本
				// The label is updated first, and the dialog is skipped when the activity is
				// already finishing.
				if (isFinishing()) {
					break;
				}
				CustomDialog.Builder builder = new CustomDialog.Builder(
						SetActivity.this);
				builder.setTitleMessage(getString(R.string.update_title_str));
				builder.setMessage(getString(R.string.update_content_str));
				// The cancel button is added only when isUpdate is not "1". With "1" the update
				// button is the only way out, because the dialog is not cancelable and the back
				// key is consumed below.
				if (!"1".equals(updateVersionDataBean.getData().getIsUpdate())) {
					builder.setNegativiebutton(getString(R.string.cancel_str),// 设置取消按钮
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									downloadDialog.dismiss();
								}
							});
				}
				builder.setPositiveButton(getString(R.string.update_str),// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = updateVersionDataBean.getData()
										.getApkAddr();
								Log.e("SetActivity", url);
								// An empty or missing address shows a failure toast instead of
								// starting a download; the dialog is dismissed either way.
								if ("".equals(url) || url == null) {
									VIFIToast.makeToast(2, "版本更新失败").show();
								} else {
									downloadApp(url);
								}
								downloadDialog.dismiss();

							}
						});
				downloadDialog = builder.create();
				downloadDialog.setCancelable(false);

				// Widens the dialog to the full screen width in pixels.
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) SetActivity.this).getWindowManager()
						.getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;

				WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
				lp.width = screenWidth;
				downloadDialog.getWindow().setAttributes(lp);
				downloadDialog.show();
				downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning true consumes BACK, so the back key cannot close the update
						// dialog.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						} else
							return false;
					}
				});
				break;
			}
		}
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// Clears the stored image value and both saved user beans, marks the application logged
		// off, hides the button and writes a log entry before closing; no server request is made
		// on this path.
		SharedPreferencesUtil.saveStringData(ViFiApplication.getContext(), "ImageView_V", "");
		SharedPreferencesUtil.clearSaveUserBean();
		SharedPreferencesUtil.clearSaveUserAllInfoBean();
		ViFiApplication.getApplication().setLoginOff();
		quitButton.setVisibility(View.GONE);
		
		
		LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_S_01_004", ""));
		finish();
	}

	/**
	 * 退出登录访问接口
	 */
	private void loginOuts() {
		final UserManager userManager = new UserManager();
		userManager.requestUserLoginOut(new UserManager.OnReceiveResultCode() {
			@Override
			public void onReceiveResponse(String response) {
				ResponseBaseBean rbs = Parse.getDataFromJson(response,
						ResponseBaseBean.class);
				if (ResponseBaseBean.check(rbs) > 0) {
				}
			}
		});
	}
	
    public void saveToSDCard(String filename, String content) {
        try {
            // The file lives in the app's internal files directory. A FileOutputStream without
            // append replaces earlier contents on every call, and getBytes uses the platform
            // default charset. Any exception, null content included, is caught and logged.
            File file = new File(getFilesDir(), filename);
            if (!file.exists()){
                file.createNewFile();
                Log.e("SetActivity", "saveToSDCard创建新的文件");
            }
            OutputStream out = new FileOutputStream(file);
            out.write(content.getBytes());
            out.close();
            Log.e("SetActivity", "saveToSDCard写入完成");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SetActivity", "saveToSDCard失败");
        }
    }

	/* 将新版本安装包加入下载列表 */
	private void downloadApp(String download_url) {
		// Four bundled drawables serve as detail pictures, paired with setLocalPic(true) below.
		ArrayList<Integer> picList = new ArrayList<Integer>();
		picList.add(R.drawable.app_6);
		picList.add(R.drawable.app_7);
		picList.add(R.drawable.app_8);
		picList.add(R.drawable.app_9);
		// The id comes from the URL's hash, so the same URL always gives the same id; the value
		// may be negative.
		String downloadId = download_url.hashCode() + "";
		DetailBean detailBean = new DetailBean();
		detailBean.setApkAddr(download_url);
		// Apart from the URL and the id, every field set here is a fixed value that does not
		// depend on the server response.
		detailBean.setApkSize("13.9");
		detailBean.setApplicationDesc("VIFI是一款能够在公交上免费上网的应用，不受用户手机运营商的流量限制，在公交上只要能够搜索到“VIFI”的wifi信号，就可以通过VIFI手机客户端使用免费的wifi网络！同时也可以在任何有wifi网络的地方来浏览VIFI手机客户端内的精彩内容。使用方法：乘坐公交时，打开VIFI手机客户端，注册后点击“点我上网”，即可免费上网。公交上看新闻、刷微博、发微信、玩游戏，再也不用担心流量不够了~ 当前VIFI已经覆盖全国一二线30个城，铺设了数以万计公交WiFi的网络，构建出被外界评为最具应用性的全国最大公交WiFi网络。");
		detailBean.setDetailPicAddr("app_6.png|app_7.png|app_8.png|app_9.png");
		detailBean.setDownloadCount("185");
		detailBean.setIconAddr("manga_app_icon.png");
		detailBean.setResId(downloadId);
		detailBean.setModifyTime(Double.parseDouble("1443148487000"));
		detailBean.setName("VIFI");
		detailBean.setOneFamous("公交免费上网神器");
		detailBean.setPopularity("77");
		detailBean.setVersion("5.0.7");
		detailBean.setVersionDesc("");
		detailBean.setLocalPic(true);
		detailBean.setLocalpicList(picList);
		detailBean.setLocal_defualt_icon(R.drawable.icon);
		// 走下载
		mDownloadHelper.addDownloadList(detailBean);
	}
}
