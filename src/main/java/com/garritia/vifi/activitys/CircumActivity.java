/*
 * Shows one web page in a WebView and switches between three containers, loading, page and retry,
 * so that only one is visible at a time. requestData picks the page from the intent extras read in
 * onCreate: the "MANGA" tag loads MANGAURL under MANGATITLE, and any other tag loads the URL from
 * the string resource under a fixed title. When progress reaches 100, the chrome client posts
 * WEBVIEW or AGAINTEXTVIEW to mhandler. Which one depends on isFaild, which MyWebViewClient sets
 * when a load fails. The back icon deletes the WebView databases and cache directories before
 * closing, and page scripts can raise a toast through the "Android" bridge.
 */
package com.garritia.vifi.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
public class CircumActivity extends Activity implements View.OnClickListener {
	/**
	 * Joined to the files directory path in clearWebViewCache to find one of the two directories
	 * it deletes.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private RelativeLayout mLoadingContainer;
	private WebView webView;
	private RelativeLayout found_relative;
	private RelativeLayout circum_load_aggin_Layout;
	private ImageView backImageView;
	private Button goback;
	private Button goforward;
	private Button refresh;
	private TextView video_loading_textview;
	/**
	 * Set by onReceivedError and then read and reset by the progress callback, so one failed load
	 * sends exactly one finished load to the retry layout.
	 */
	private Boolean isFaild = false;
	private TextView titleTextView;
	private String tagStr = "";
	private String webUrl = "";
	private String webTitle = "";
	/**
	 * Message codes that mhandler acts on: WEBVIEW reveals the page container and AGAINTEXTVIEW
	 * reveals the retry layout.
	 */
	public static final int WEBVIEW = 0x01;
	public static final int AGAINTEXTVIEW = 0x03;
	public static final int REQUEST = 0x08;
	public static final int REQUESTAGAIN = 0x09;
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WEBVIEW:
				mLoadingContainer.setVisibility(View.GONE);
				found_relative.setVisibility(View.VISIBLE);
				circum_load_aggin_Layout.setVisibility(View.GONE);
				break;

			case AGAINTEXTVIEW:
				mLoadingContainer.setVisibility(View.GONE);
				found_relative.setVisibility(View.GONE);
				circum_load_aggin_Layout
						.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circum_layout);
		// 实现状态栏透明
		initStatusBar();
		mLoadingContainer = (RelativeLayout) findViewById(R.id.video_loading_container);
		found_relative = (RelativeLayout) findViewById(R.id.found_relative);
		circum_load_aggin_Layout = (RelativeLayout) findViewById(R.id.circum_load_aggin_layout);
		// Views are looked up before requestData runs, because it writes the title view and shows
		// the loading container.
		initView();
		// Read after initView but before requestData, which branches on tagStr.
		tagStr = getIntent().getStringExtra("COMFROM");
		webUrl = getIntent().getStringExtra("MANGAURL");
		webTitle = getIntent().getStringExtra("MANGATITLE");
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_D_S_01_001", ""));
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circum_back_imageView1:
			// Databases and cache directories are removed only when leaving through this icon;
			// this class does not intercept the hardware back key.
			clearWebViewCache();
			finish();
			break;
		case R.id.webview_button_goback:
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.webview_button_goforward:
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
			}
			break;

		case R.id.webview_button_refresh:
			if (webView != null) {
				// Passing true also drops cached files on disk, so the LOAD_CACHE_ELSE_NETWORK
				// mode cannot serve the old copy on reload.
				webView.clearCache(true);
				webView.reload();
			}
			break;
		case R.id.video_loading_textview:
			// The retry text reruns the same load path that onCreate uses.
			requestData();
			break;
		default:
			break;
		}
	}

	private class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Log.d("TAG", "Js Invoker Native Function");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		titleTextView = (TextView) findViewById(R.id.circum_title_textView1);
		backImageView = (ImageView) findViewById(R.id.circum_back_imageView1);
		webView = (WebView) findViewById(R.id.found_content_webview);
		goback = (Button) findViewById(R.id.webview_button_goback);
		goforward = (Button) findViewById(R.id.webview_button_goforward);
		refresh = (Button) findViewById(R.id.webview_button_refresh);
		video_loading_textview = (TextView) findViewById(R.id.video_loading_textview);
		setWebViewCache();
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Work runs only once the load completes. Example: on the first page canGoBack()
				// is false, so the back button gets the "no" drawable.
				if (newProgress >= 100) {
					if (webView.canGoBack()) {
						goback.setBackgroundResource(R.drawable.webview_button_back_go);
					} else {
						goback.setBackgroundResource(R.drawable.webview_button_back_no);
					}

					if (webView.canGoForward()) {
						goforward.setBackgroundResource(R.drawable.webview_button_forwd_go);
					} else {
						goforward
								.setBackgroundResource(R.drawable.webview_button_forwd_no);
					}

					// The flag is cleared on the failure branch so the next load starts out as a
					// success unless another error arrives.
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
					long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space the page asked for; a request of 3 MB raises the quota to
				// 6 MB.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});
		backImageView.setOnClickListener(this);
		video_loading_textview.setOnClickListener(this);
		goback.setOnClickListener(this);
		goforward.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	private void setWebViewCache() {
		// 开启App缓存功能
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cached resources are used even when stale, which is why requestData and the refresh
		// button clear the cache before loading.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// getDir creates the private directory if it is missing; the database path and the app
		// cache path both point at it.
		String cacheDirPath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		Log.i("Found_Fragment", "cacheDirPath=" + cacheDirPath);
		webView.getSettings().setDatabasePath(cacheDirPath);
		
		webView.getSettings().setAllowFileAccess(false);
		
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		// 8 × 1024 × 1024 = 8,388,608 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		
		webView.addJavascriptInterface(new JavaScriptInterface(this),
				"Android");
	}

	/**
	 * Removes the two WebView database files first, catching any exception so that directory
	 * deletion still runs, and then each cache directory that exists.
	 */
	private void clearWebViewCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		Log.e("Found_Fragment", "appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e("Found_Fragment", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Overloads Context.deleteFile(String) by parameter type. It recurses depth-first because
	 * File.delete fails on a non-empty directory; for a plain file, the second delete at the end
	 * just returns false.
	 */
	private void deleteFile(File file) {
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
			file.delete();
		} else {
			Log.e("CircumActivity", "delete file no exists "
					+ file.getAbsolutePath());
		}
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Every link loads inside this same WebView, and returning true stops the system from
		 * handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Puts an inline message in place of the failed page. The flag is set after the call,
			// but that load is asynchronous, so its progress callback at 100 already sees true and
			// shows the retry layout.
			view.loadDataWithBaseURL(null, "请求数据失败 ,请重试", "text/html", "utf-8",
					null);
			isFaild = true;
		}

	}

	private void requestData() {
		// Clears the cache first so the load reaches the network under LOAD_CACHE_ELSE_NETWORK,
		// then shows the loading container until progress reaches 100.
		if (webView != null) {
			webView.clearCache(true);
			showLoadingView();
			if(tagStr.equals("MANGA")){
				titleTextView.setText(webTitle);
				webView.loadUrl(webUrl);
			}else{
				titleTextView.setText("生活服务");
				webView.loadUrl(getResources()
						 .getString(R.string.found_webview_url));
					webView.reload();
			}
		}
	}

	private void showLoadingView() {
		// Hides all three containers first so that only the loading one is left visible.
		allViewGone();
		mLoadingContainer.setVisibility(View.VISIBLE);
	}

	private void allViewGone() {
		found_relative.setVisibility(View.GONE);
		circum_load_aggin_Layout.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.GONE);
	}
	
	private void initStatusBar() {
		// API 19 is the first level with FLAG_TRANSLUCENT_STATUS; on lower levels the window is
		// left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
