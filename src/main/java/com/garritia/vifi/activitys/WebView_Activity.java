/*
 * Shows a bundled HTML page from the app's assets in a WebView, under a fixed title from string
 * resources, with a back button that closes the screen.
 */
package com.garritia.vifi.activitys;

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


public class WebView_Activity extends Activity implements View.OnClickListener {
	private WebView webView;
	private Button backButton;
	private TextView titleTextView;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		initStatusBar();
		webView = (WebView) findViewById(R.id.webView1);
		backButton = (Button) findViewById(R.id.webview_back_button1);
		titleTextView = (TextView) findViewById(R.id.title_textView1);
		titleTextView.setText(getString(R.string.read_03));
		backButton.setOnClickListener(this);
		webView.setVerticalScrollbarOverlay(true);

		readHtmlFormAssets();

	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void readHtmlFormAssets() {

		// The wide viewport and overview mode make the page fit the screen width, while built-in
		// zoom lets the user enlarge it.
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		// Text is forced to the largest preset size.
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);

		// The page is read from the APK's assets folder, so no network access is needed.
		webView.loadUrl("file:///android_asset/VIFI.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.webview_back_button1:
			finish();
			break;
		default:
			break;
		}

	}
}
