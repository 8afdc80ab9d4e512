/*
 * Shows a FAQ page bundled in the assets inside a WebView, with back, forward and refresh buttons,
 * a loading view and a retry view. requestData clears the cache, shows the loading view and loads
 * the list page. When progress reaches 100, the Chrome client updates the button images and posts
 * a message so that mhandler switches to the content or the retry layout. onReceivedError sets
 * isFaild, which the next completed load reads and resets. Leaving through the back icon with no
 * page history clears the WebView databases and cache folders; page views are reported to Baidu
 * statistics between onResume and onPause.
 */
package com.garritia.vifi.ui.activitys;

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

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class FAQActivity extends Activity implements View.OnClickListener {
	private ImageView editImageView, backImageView;
	// webview
	private RelativeLayout mLoadingContainer, found_relative,
			circum_load_aggin_Layout;
	private WebView webView;
	private Button goback, goforward, refresh;
	private TextView video_loading_textview;
	/**
	 * Set when a load fails; the next load that reaches 100 shows the retry layout and clears it,
	 * so one failure affects one load only.
	 */
	private Boolean isFaild = false;

	private static final String APP_CACAHE_DIRNAME = "/webcache";
	public static final int WEBVIEW = 1;
	public static final int AGAINTEXTVIEW = 3;
	public static final int REQUEST = 8;
	public static final int REQUESTAGAIN = 9;
	/**
	 * WEBVIEW shows the content and AGAINTEXTVIEW shows the retry layout.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each case makes exactly one of the three layouts visible; the messages are handled
			// on the thread that created the activity.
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
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_layout);
		initStatusBar();
		mLoadingContainer = (RelativeLayout) this
				.findViewById(R.id.video_loading_container);
		found_relative = (RelativeLayout) this
				.findViewById(R.id.found_relative);
		circum_load_aggin_Layout = (RelativeLayout) this
				.findViewById(R.id.circum_load_aggin_layout);
		// initView must run before requestData, which does nothing while webView is still null.
		initView();
		requestData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd get the same page name so that the two calls pair up in Baidu
		// statistics.
		StatService.onPageStart(this, "常见问题页曝光");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "常见问题页曝光");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq_back_imageView1:
			// The back icon walks back through page history first, and clears the caches and
			// finishes only when there is none left.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				clearWebViewCache();
				finish();
			}
			break;
		case R.id.faq_edit_imageView1:
			Intent intent = new Intent();
			intent.setClass(FAQActivity.this, FAQEditActivity.class);
			startActivity(intent);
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
				// The cache is dropped first so the reload is not served from the cache that
				// LOAD_CACHE_ELSE_NETWORK prefers.
				webView.clearCache(true);
				webView.reload();
			}
			break;
		case R.id.video_loading_textview:
			// Tapping this text restarts the whole load from the list page.
			requestData();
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
		video_loading_textview = (TextView) this
				.findViewById(R.id.video_loading_textview);
		// 设置webview缓存
		setWebViewCache();
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress updates below 100 are ignored. At 100 the edit icon is hidden whenever
				// there is page history, and the back and forward images show whether each move is
				// possible.
				if (newProgress >= 100) {
					if (webView.canGoBack()) {
						editImageView.setVisibility(View.GONE);
						goback.setBackgroundResource(R.drawable.more_left_red);
					} else {
						editImageView.setVisibility(View.VISIBLE);
						goback.setBackgroundResource(R.drawable.more_left);
					}
					if (webView.canGoForward()) {
						goforward
								.setBackgroundResource(R.drawable.webview_button_forwd_go);
					} else {
						goforward
								.setBackgroundResource(R.drawable.webview_button_forwd_no);
					}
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
				// Grants twice the requested space; for example, a request for 4 MB raises the
				// quota to 8 MB.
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
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Bundled asset pages load in this WebView; other links open outside the app.
			if (url != null && !url.startsWith("file:///android_asset/")) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Returning true in both branches stops the WebView from also handling the URL
				// itself; if no app can open an outside link, the exception is printed and nothing
				// opens.
				return true;
			}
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
			// Replaces the failed page with a short error text and flags the failure; the retry
			// layout appears once progress then reaches 100.
			view.loadDataWithBaseURL(null, "请求数据失败 ,请重试", "text/html", "utf-8",
					null);
			isFaild = true;
		}

	}

	private class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}
		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			Log.d("TAG", "Js Invoker Native Function");
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	private void setWebViewCache() {
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings()
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(0x02000000);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 优先使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The one private "cache" directory serves as both the database path and the application
		// cache path.
		String cacheDirPath = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		Log.i("Found_Fragment", "cacheDirPath=" + cacheDirPath);
		webView.getSettings().setDatabasePath(cacheDirPath); // 设置数据库缓存路径
		webView.getSettings().setAllowFileAccess(true); // 支持File协议
		webView.getSettings().setAppCachePath(cacheDirPath); // 设置Application
		                                                     // Caches缓存目录
		webView.getSettings().setAppCacheEnabled(true); // 开启Application Caches功能

		// 1024 * 1024 * 8 is 8,388,608 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，我设的是8M
		// Must be added before a page loads for that page's scripts to see the "Android" object;
		// requestData runs after initView, so the list page gets it.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
	}

	private void clearWebViewCache() {

		// WebView 缓存文件
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The files-dir "/webcache" folder and the cache-dir "/webviewCache" folder are each
		// deleted only if they exist.
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		Log.e("Found_Fragment", "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e("Found_Fragment", "webviewCacheDir path="
				+ webviewCacheDir.getAbsolutePath());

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
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	private void deleteFile(File file) {

		Log.i("CircumActivity", "delete file path=" + file.getAbsolutePath());

		// Directory contents are deleted recursively before the directory itself, because
		// File.delete cannot remove a non-empty directory; a missing path is only logged.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("CircumActivity",
					"delete file no exists " + file.getAbsolutePath());
		}
	}
	private void requestData() {
		if (webView != null) {
			// The cache is cleared before each load, so a retry fetches the asset page again
			// rather than a cached copy.
			webView.clearCache(true);
			showLoadingView();
			webView.loadUrl("file:///android_asset/issue-list/list.html");
		}
	}
	private void showLoadingView() {
		// All three layouts are hidden first, so the loading view is the only one visible.
		allViewGone();
		mLoadingContainer.setVisibility(View.VISIBLE);
	}
	private void allViewGone() {
		found_relative.setVisibility(View.GONE);
		circum_load_aggin_Layout.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.GONE);
	}
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
}
