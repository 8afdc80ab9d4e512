/*
 * Screen that shows a bundled HTML page in a WebView, with a title and a back button. onCreate
 * inflates the layout, makes the status bar translucent on KitKat and later, and binds the three
 * views. It then sets the title from R.string.read_02 and calls readHtmlFormAssets, which sets
 * wide viewport, overview mode, zoom and the largest text size before loading the asset. The
 * activity is the back button's click listener, and a click finishes it.
 */
package com.garritia.vifi.ui.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.vifi.R;

public class WebView_Activity extends Activity implements View.OnClickListener{
	
	private WebView webView;
	
	private Button backButton;
	private TextView titleTextView;
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		initStatusBar();
		// The casts assume the layout has views of these types under these ids; if an id is
		// missing, findViewById returns null and the next calls throw.
		webView = (WebView)findViewById(R.id.webView1);
		backButton = (Button)findViewById(R.id.webview_back_button1);
		titleTextView = (TextView)findViewById(R.id.title_textView1);
		titleTextView.setText(getString(R.string.read_02));
		backButton.setOnClickListener(this);
		webView.setVerticalScrollbarOverlay(true);
		readHtmlFormAssets();
	}
	
	/**
	 * 设置沉浸状态栏
	 */
	private void initStatusBar(){
		/*4.4以上版本开启沉浸式状态栏显示图片*/
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			// The translucent status bar lets the content draw behind it; below API 19 the window
			// is left unchanged.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	/**
	 * read the Html from the Assets' path
	 */
	private void readHtmlFormAssets(){
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);// 调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
		webSettings.setBuiltInZoomControls(true); // 可缩放
    	webSettings.setSupportZoom(true); // 支持缩放
    	// LARGEST enlarges page text in addition to whatever the user does with the zoom controls.
    	webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		webView.loadUrl("file:///android_asset/VIFI.html");
	}
	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any other id just falls through to
		// default.
		switch (v.getId()) {
		case R.id.webview_back_button1:
			WebView_Activity.this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
