/*
 * Shows one web page in an X5WebView, titled from the "title" extra. The back key walks back
 * through the page history before it closes the activity.
 */
package com.garritia.vifi.ui.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.garritia.vifi.R;
import com.garritia.vifi.utils.X5WebView;

/**
 * 网页（广告、小说、游戏）：extras "url" 网址，"title" 标题。返回键先在网页内后退。
 */
public class Web_HSCX_Activity extends BaseActivity {

    @BindView(R.id.webview_content)
    X5WebView webView;
    @BindView(R.id.text_back)
    TextView back;
    @BindView(R.id.text_title)
    TextView title;

    @Override
    protected int getLayoutID() {
        return R.layout.web_hscx_activity_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        title.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(v -> finish());
        // The url extra is loaded as given, and X5WebView decides whether a followed link stays
        // inside it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history, and falls through to the
        // normal close only when it has none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
