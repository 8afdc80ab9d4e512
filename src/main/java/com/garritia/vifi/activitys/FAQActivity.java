/*
 * Shows a bundled FAQ page in a WebView, with back, forward and refresh buttons and a link to an
 * edit screen. Three panels share one spot: a loading panel, the content panel and a retry panel.
 * showLoadingView and the Handler messages each leave exactly one of them visible. requestData
 * shows the loading panel and loads the asset page. When progress reaches 100, the chrome client
 * updates the button images and posts WEBVIEW or AGAINTEXTVIEW, depending on isFaild, which the
 * WebViewClient sets when a load fails. The back icon walks the page history first and only clears
 * caches and finishes once none remains.
 */
package com.garritia.vifi.activitys;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage.QuotaUpdater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.valdelix.vifi.logtools.LogTools;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class FAQActivity extends Activity implements OnClickListener {

	private ImageView backImageView;
	public static final int WEBVIEW = 0x01;
	public static final int REQUEST = 0x08;
	public static final int AGAINTEXTVIEW = 0x03;
	public static final int REQUESTAGAIN = 0x09;
	private Button goback, goforward, refresh;
	private RelativeLayout found_relative;
	private TextView video_loading_textview;
	private RelativeLayout mLoadingContainer;
	private RelativeLayout circum_load_aggin_Layout;

	private WebView webView;
	private ImageView editImageView = null;
	/**
	 * Set by onReceivedError and read, then reset, by the progress callback. A failed load
	 * therefore shows the retry panel once, and the next completed load shows content again.
	 */
	private Boolean isFaild = false;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may change view visibility. Each case shows one panel and hides the other two.
	 */
	private Handler mhandler = new Handler() {
		@Override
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
				circum_load_aggin_Layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_layout);
		initStatusBar();
		// These three panels are looked up before initView and requestData, because requestData
		// calls showLoadingView, which touches all three.
		mLoadingContainer = (RelativeLayout) this
				.findViewById(R.id.video_loading_container);
		found_relative = (RelativeLayout) findViewById(R.id.found_relative);
		circum_load_aggin_Layout = (RelativeLayout) findViewById(R.id.circum_load_aggin_layout);
		initView();
		requestData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
				// The cache is cleared first because the LOAD_CACHE_ELSE_NETWORK mode would
				// otherwise serve the stored copy again on reload.
				webView.clearCache(true);
				webView.reload();
			}
			break;


		// Re-runs the full load, clearing the cache and showing the loading panel again, so this
		// text acts as the retry action.
		case R.id.video_loading_textview:
			requestData();
			break;

		case R.id.faq_back_imageView1:
			// Acts like a browser back key: only when the WebView has no history left are its
			// caches cleared and the screen closed.
			if(webView!=null&&webView.canGoBack()){
				webView.goBack();
			}else{
				clearWebViewCache();
				finish();
			}
			break;
			
		case R.id.faq_edit_imageView1:
			// Writes a log record for the edit action before opening the edit screen.
			LogTools.writeData(LogTools.getLogToStr("T02", "",
					"A_P_F_01_001", ""));
			Intent intent = new Intent();
			intent.setClass(this, FAQEditActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 绑定控件
	 */
	private void initView() {
		editImageView = (ImageView) findViewById(R.id.faq_edit_imageView1);
		backImageView = (ImageView) findViewById(R.id.faq_back_imageView1);
		webView = (WebView) findViewById(R.id.found_content_webview);
		goback = (Button) this.findViewById(R.id.webview_button_goback);
		goforward = (Button) this.findViewById(R.id.webview_button_goforward);
		refresh = (Button) this.findViewById(R.id.webview_button_refresh);
		video_loading_textview = (TextView) this
				.findViewById(R.id.video_loading_textview);
		setWebViewCache();
		webView.setWebViewClient(new MyWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress >= 100) {
					// History exists only after leaving the first loaded page. The edit icon
					// therefore shows only on that page, and the back and forward images show
					// whether each direction is possible.
					if (webView.canGoBack()) {
						LogTools.writeData(LogTools.getLogToStr("T02", "",
								"A_P_F_01_002", ""));
						editImageView.setVisibility(View.GONE);
						goback.setBackgroundResource(R.drawable.webview_button_back_go);
					} else {
						editImageView.setVisibility(View.VISIBLE);
						goback.setBackgroundResource(R.drawable.webview_button_back_no);
					}
					if (webView.canGoForward())
						goforward.setBackgroundResource(R.drawable.webview_button_forwd_go);
					else
						goforward.setBackgroundResource(R.drawable.webview_button_forwd_no);

					// The result is posted to mhandler rather than applied here. On failure the
					// flag is cleared so that the next completed load shows the content panel.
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
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, QuotaUpdater quotaUpdater) {
				// For example, a request needing 3 MB receives a 6 MB quota.
				quotaUpdater.updateQuota(requiredStorage * 2);// 扩容至所需空间的2倍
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
	 * 设置WebView缓存
	 */

	@SuppressWarnings("deprecation")
	private void setWebViewCache() {
		webView.getSettings().setSavePassword(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);
		// 设置滚动条的样式
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置滚动条的样式
		webView.setHorizontalScrollbarOverlay(true);
		// 设置滚动条的样式
		webView.setHorizontalScrollBarEnabled(true);

		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// WebSettings.LOAD_CACHE_ELSE_NETWORK :尝试调用缓存中的资源，除非缓存中没有该资源存在，才会从网络获取。
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 开启DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);

		// 开启database storage API功能
		webView.getSettings().setDatabaseEnabled(true);

		// The same private directory path serves as both the database location and the application
		// cache location.
		String cacheDirPath = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		Log.i("Found_Fragment", "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAllowFileAccess(true);

		// 设置Application Caches 缓存目录
		webView.getSettings().setAppCachePath(cacheDirPath);

		// 开启 Application Cahces 功能
		webView.getSettings().setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes, the application cache limit that
		// onReachedMaxAppCacheSize can later raise.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);

		// Page scripts reach JavaScriptInterface through the global name Android, for example by
		// calling Android.showToast with a message string.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
	}

	/**
	 * 在当前WebView中加载链接，加载失败时显示错误提示
	 */
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Bundled asset pages load in this WebView; other links open outside the app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL outside the bundled assets goes to another app through ACTION_VIEW. If no
			// app can handle it, the exception is only printed. Either way, returning true keeps
			// this WebView from loading it.
			if (url != null && !url.startsWith("file:///android_asset/")) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			// 点击网页链接以后，继续在当前webView中加载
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
			// Replaces the failed page with a short text message. isFaild then makes the progress
			// callback show the retry panel instead of the content.
			view.loadDataWithBaseURL(null, "请求数据失败 ,请重试", "text/html", "utf-8",
					null);
			isFaild = true;
		}
	}

	/**
	 * 与JavaScript交互
	 */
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

	/**
	 * Removes two WebView database files and two cache directories. If deleting the databases
	 * throws, the exception is printed and the directory cleanup still runs.
	 */
	private void clearWebViewCache() {
		try {
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built from getFilesDir plus APP_CACAHE_DIRNAME, so it points at a webcache folder inside
		// the app's files directory.
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		Log.e("Found_Fragment",
				"appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e("Found_Fragment",
				"webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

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

		// Directories are emptied depth-first before their own delete, because File.delete cannot
		// remove a directory that still has entries. A path that does not exist is only logged.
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

	/**
	 * 请求数据
	 */
	private void requestData() {
		if (webView != null) {
			// Cleared so that the LOAD_CACHE_ELSE_NETWORK mode cannot show a stale copy. The
			// loading panel stays up until the progress callback posts a result.
			webView.clearCache(true);
			showLoadingView();
			webView.loadUrl("file:///android_asset/issue-list/list.html");
		}
	}

	/**
	 * 显示加载界面
	 */
	private void showLoadingView() {
		// Hides all three panels first so that only the loading panel ends up visible.
		allViewGone();
		mLoadingContainer.setVisibility(View.VISIBLE);
	}

	private void allViewGone() {

		found_relative.setVisibility(View.GONE);
		circum_load_aggin_Layout.setVisibility(View.GONE);
		mLoadingContainer.setVisibility(View.GONE);
	}

	private void initStatusBar() {
		// The translucent status flag exists only from API 19, so earlier versions skip it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
