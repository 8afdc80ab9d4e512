/*
 * Full-screen page with a fixed title and a back button that shows an HTML file bundled in the
 * app's assets, scaled to fit the screen and zoomable.
 */
package com.garritia.vifi.ui.activity;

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
	private Button backButton;
	private TextView titleTextView;
	private WebView webView;
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		
		initStatusBar();
		
		webView = (WebView)findViewById(R.id.webView1);
		backButton=(Button)findViewById(R.id.webview_back_button1);
		titleTextView = (TextView)findViewById(R.id.title_textView1);
		titleTextView.setText(getString(R.string.read_03));
		
		
		backButton.setOnClickListener(this);
		
		// The scrollbar is drawn over the content instead of taking space beside it.
		webView.setVerticalScrollbarOverlay(true);
		readHtmlFormAssets();
	}
	/**
     * 设置状态栏
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
	/**
	   * 从assets目录下读取html文件
	 */
	private void readHtmlFormAssets(){
		WebSettings webSettings = webView.getSettings();
		// Wide viewport combined with overview mode lets the page use its own viewport width and
		// open zoomed out to fit the screen; zoom is enabled so it can be enlarged.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);
		 webSettings.setLoadWithOverviewMode(true); 
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// Text is enlarged to the largest preset regardless of the page's own font sizes.
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		// The android_asset path maps to the app's assets directory, so the file loads without
		// network access.
		webView.loadUrl("file:///android_asset/VIFI.html");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered, and it simply closes the screen.
		case R.id.webview_back_button1:
			finish();
			break;

		default:
			break;
		}
	}
}
