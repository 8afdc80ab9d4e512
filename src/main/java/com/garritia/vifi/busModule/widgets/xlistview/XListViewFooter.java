/*
 * The footer builds its content in code: a 50 dp row, centred, holding a progress bar that starts
 * hidden and a hint text. setState picks which of the two shows and the hint's wording. hide and
 * show toggle only that inner row; the footer view itself stays in place.
 */
package com.garritia.vifi.busModule.widgets.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of XListView: "查看更多", or a spinner while loading.
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private final LinearLayout mContentView;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 50 dp to pixels for this screen, e.g. 100 px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        mHintView = new TextView(context);
        mHintView.setText("查看更多");
        mContentView.addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContentView.addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setState(int state) {
        // Both views are reset first, so each state starts from the same baseline whatever the
        // previous state was.
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        // READY keeps the hint visible but swaps its text.
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        } else {
            mHintView.setText("查看更多");
        }
    }

    public void hide() {
        // Only the inner content row is hidden; the footer stays attached to the list.
        mContentView.setVisibility(View.GONE);
    }

    public void show() {
        mContentView.setVisibility(View.VISIBLE);
    }
}
