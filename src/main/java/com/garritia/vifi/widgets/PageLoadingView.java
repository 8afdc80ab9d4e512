/*
 * Footer row for a RecyclerView list, with three states: loading with a spinner, failed with a
 * tap-to-retry listener, and finished. Each show method sets the spinner, the text and the click
 * behaviour together, and the view starts out loading.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表尾部的加载更多：正在加载（转圈 + 文字）、加载失败（点击重试）、没有更多。
 */
public class PageLoadingView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public PageLoadingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, used for the outer padding and for the gap before the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // RecyclerView params let the row sit in a RecyclerView at full width.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        showLoading();
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
        setOnClickListener(null);
        // setOnClickListener(null) leaves the view clickable, so clickability is cleared here.
        setClickable(false);
    }

    /**
     * 加载失败，点击本 view 重试
     */
    public void showFailed(String msg, OnClickListener retry) {
        progressBar.setVisibility(GONE);
        textView.setText(msg);
        setOnClickListener(retry);
    }

    public void showEnd(String msg) {
        progressBar.setVisibility(GONE);
        textView.setText(msg);
        setOnClickListener(null);
        setClickable(false);
    }
}
