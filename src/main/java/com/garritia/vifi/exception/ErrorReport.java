/*
 * Builds its crash screen entirely in code: a title carrying the optional source, a scrollable,
 * selectable stack trace, and a close button that finishes the activity. Both intent extras may be
 * missing, and each gets a fallback.
 */
package com.garritia.vifi.exception;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 程序崩溃后由 CrashHandler 打开（只在调试模式下）：显示未捕获异常的堆栈（extra "error"）和来源（extra "by"）。
 */
public class ErrorReport extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String error = getIntent().getStringExtra("error");
        String by = getIntent().getStringExtra("by");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Turns 16 dp into pixels, for example 32 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(18);
        // Without a "by" extra the title is the plain text, with no brackets.
        title.setText("程序出错了" + (by == null ? "" : "（" + by + "）"));
        layout.addView(title);

        ScrollView scrollView = new ScrollView(this);
        TextView trace = new TextView(this);
        trace.setTextIsSelectable(true);
        trace.setText(error == null ? "没有错误信息" : error);
        scrollView.addView(trace);
        // Height 0 with weight 1 lets the scroll view take all remaining space, so the close
        // button below stays on screen however long the trace is.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);

        setContentView(layout);
    }
}
