/*
 * Displays a FAQ page bundled in the app's assets in a WebView, with its own back, forward and
 * refresh buttons. requestData clears the cache, shows the loading layout and loads the page. When
 * progress reaches 100, the chrome client updates the button images and the edit icon, then posts
 * a message to mhandler. The handler shows either the page or the retry layout, depending on
 * whether onReceivedError set isFaild during that load. Links outside the app's assets open in
 * another app, and the back image walks the WebView history before clearing the cache and
 * finishing.
 */
package com.garritia.vifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.logtools.LogTools;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class FAQActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private Button goback;
	private Button goforward;
	private Button refresh;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Message codes for mhandler: WEBVIEW shows the content layout and AGAINTEXTVIEW shows the
	 * retry layout.
	 */
	public static final int WEBVIEW = 1;
	public static final int AGAINTEXTVIEW = 3;
	private TextView video_loading_textview;
	private RelativeLayout mLoadingContainer;
	private ImageView editImageView;
	private ImageView backImageView;
	private RelativeLayout found_relative;
	private RelativeLayout circum_load_aggin_Layout;
	/**
	 * Set by onReceivedError and read and reset once progress reaches 100, so it only affects the
	 * load that failed.
	 */
	private Boolean isFaild = false;
	public static final int REQUEST = 8;
	public static final int REQUESTAGAIN = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_layout);
		initStatusBar();
		mLoadingContainer = (RelativeLayout) findViewById(R.id.video_loading_container);
		found_relative = (RelativeLayout) findViewById(R.id.found_relative);
		circum_load_aggin_Layout = (RelativeLayout) findViewById(R.id.circum_load_aggin_layout);
		initView();
		requestData();// 请求数据，显示界面
	}

	/**
	 * 设置透明状态栏
	 */
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 设置透明状态栏
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq_back_imageView1:
			// Goes back through page history first; only on the first page does it clear cached
			// data and close the screen.
			if (null != webView && webView.canGoBack()) {
				webView.goBack();
			} else {
				clearWebViewCache();
				finish();
			}
			break;
		case R.id.faq_edit_imageView1:
			// Writes a log record with fixed codes before opening the edit screen.
			LogTools.writeData(LogTools.getLogToStr(
					"T02", "", "A_P_F_01_001",
					""));
			Intent intent = new Intent();
			intent.setClass(FAQActivity.this, FAQEditActivity.class);
			startActivity(intent);
			break;
		case R.id.webview_button_goback:
			if (null != webView && webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.webview_button_goforward:
			if (null != webView && webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.webview_button_refresh:
			if (null != webView) {
				// 刷新后重新加载页面，清除webview缓存
				webView.clearCache(true);
				// The cache is cleared first because the cache mode prefers cached copies, so a
				// plain reload could show stale content.
				webView.reload();// 重新加载当前页面
			}
			break;
		// Tapping the loading or retry text starts the whole load again, including clearing the
		// cache.
		case R.id.video_loading_textview:
			requestData();
			break;
		default:
			break;
		}
	}

	private void initView() {
		editImageView = (ImageView) findViewById(R.id.faq_edit_imageView1);
		backImageView = (ImageView) findViewById(R.id.faq_back_imageView1);
		webView = (WebView) findViewById(R.id.found_content_webview);
		goback = (Button) findViewById(R.id.webview_button_goback);
		goforward = (Button) findViewById(R.id.webview_button_goforward);
		refresh = (Button) findViewById(R.id.webview_button_refresh);
		video_loading_textview = (TextView) findViewById(R.id.video_loading_textview);
		setWebViewCache();// 设置webview的加载策略和设置JS控制代码
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Acts only when a load finishes. The error page written by onReceivedError is
				// itself a load, and it reaches this point with isFaild set.
				if (newProgress >= 100) {

					// 根据能否后退、前进更新按钮状态
					if (webView.canGoBack()) {
						// When there is history, the edit icon is hidden and the back button shows
						// its active image.
						LogTools.writeData(LogTools.getLogToStr(
								"T02", "",
								"A_P_F_01_002", ""));
						editImageView.setVisibility(View.GONE);
						goback.setBackgroundResource(R.drawable.webview_button_back_go);
					} else {
						editImageView.setVisibility(View.VISIBLE);
						goback.setBackgroundResource(R.drawable.webview_button_back_no);
					}
					if (webView.canGoForward()) {
						goforward.setBackgroundResource(R.drawable.webview_button_forwd_go);
					} else {
						goforward.setBackgroundResource(R.drawable.webview_button_forwd_no);
					}
					// The flag is reset after it is used so the next load starts as a success
					// unless another error arrives.
					if (!isFaild) {
						Message msg = Message.obtain();
						msg.what = WEBVIEW;
						mhandler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = AGAINTEXTVIEW;
						mhandler.sendMessage(msg);
						isFaild = false;
					}
				}
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Each time the cache is full, the quota is set to twice the space requested, for
				// example 2 MB when 1 MB is needed.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});
		backImageView.setOnClickListener(this);
		editImageView.setOnClickListener(this);
		video_loading_textview.setOnClickListener(this);
		goback.setOnClickListener(this);
		goforward.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	/**
	 * 开启webview缓存和设置JS控制代码
	 */
	private void setWebViewCache() {

		webView.getSettings().setSavePassword(true);// 设置保存密码
		webView.getSettings().setSupportZoom(true);// 设置是否支持变焦
		webView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true); // 设置此属性，可任意比例缩放。大视图模式
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 滚动条悬浮在WebView内容区域外侧
		webView.setHorizontalScrollbarOverlay(true);// 滚动条覆盖
		webView.setHorizontalScrollBarEnabled(true);// 显示滚动条
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);// 允许JS执行
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);// 设置优先加载
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an old one, and goes to the network
		// only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The app-private "cache" directory serves as both the database path and the app cache
		// path set below.
		String cacheDirPath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		Log.i("Found_Fragment", "cacheDirPath=" + cacheDirPath);
		webView.getSettings().setDatabasePath(cacheDirPath);// 设置数据库路径
		webView.getSettings().setAllowFileAccess(true);

		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		// 8 × 1024 × 1024 = 8 388 608 bytes.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓存大小为8M

		// Page scripts can then call Android.showToast(text) to show a native toast.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
	}

	// JS回调接口类
	private class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * From API 17, only methods marked with this annotation can be called from page scripts.
		 */
		@JavascriptInterface
		public void showToast(String toast) {
			Log.d("TAG", "Js Invoker Native Function");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 清除webview浏览器里面的缓存，同时删除缓存的文件
	 */
	private void clearWebViewCache() {
		try {
			// Removes the WebView databases by name before deleting the two cache directories
			// below.
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		Log.e("Found_Fragment", "appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e("Found_Fragment", "webviewCacheDir path="
				+ webviewCacheDir.getAbsolutePath());
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 删除File下面的文件和文件夹
	 */
	private void deleteFile(File file) {
		// Deletes depth first, so a directory is already empty when file.delete() runs on it; for
		// dir/a.txt and dir/sub/b it removes a.txt, b, sub and then dir.
		Log.i("CircumActivity", "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// This runs for files too, where the earlier delete already removed the file and this
			// second call has no effect.
			file.delete();
		} else {
			Log.e("CircumActivity",
					"delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// Nothing is loaded until initView has set webView; clearing the cache first makes the
		// asset page load fresh.
		if (null != webView) {
			// 清除WebView缓存
			webView.clearCache(true);
			showLoadingView();
			webView.loadUrl("file:///android_asset/issue-list/list.html");
		}
	}

	/**
	 * 显示讯息中载入动画页面
	 */
	private void showLoadingView() {
		// Hiding all three layouts first leaves only the loading layout visible.
		allViewGone();
		mLoadingContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置所有界面都不可见
	 */
	private void allViewGone() {
		found_relative.setVisibility(View.GONE);
		circum_load_aggin_Layout.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.GONE);
	}

	/** Web视图 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Bundled asset pages load in this WebView; other links open outside the app.
			if (url != null && !url.startsWith("file:///android_asset/")) {
				try {
					// If no app can handle the URL, the exception is caught and the link is
					// ignored, but the event still counts as handled.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			// Asset pages stay inside this WebView.
			view.loadUrl(url);// 使用当前WebView处理跳转
			return true;// true表示此事件在此处被处理，不需要再广播
		}

		@Override
		public void onPageFinished(WebView view, String url) {// 页面加载完成
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 显示失败加载提示页面
			view.loadDataWithBaseURL(null, "请求数据失败 ,请重试", "text/html", "utf-8",
					null);
			isFaild = true;
		}
	}

	/** 创建Handler */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			// Messages come only from onProgressChanged; each case leaves exactly one of the three
			// layouts visible.
			switch (msg.what) {
			case WEBVIEW:
				mLoadingContainer.setVisibility(View.GONE);
				found_relative.setVisibility(View.VISIBLE);
				circum_load_aggin_Layout.setVisibility(View.GONE);
				break;

			case AGAINTEXTVIEW:
				mLoadingContainer.setVisibility(View.GONE);
				found_relative.setVisibility(View.GONE);
				circum_load_aggin_Layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

}
