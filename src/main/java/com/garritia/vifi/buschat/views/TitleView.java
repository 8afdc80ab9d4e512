/*
 * Builds a fixed-height title bar in code. One helper makes three white, centred TextViews, which
 * a RelativeLayout places at the left, centre and right, each 48dp tall with 12dp side padding.
 * The setters later change the text, visibility and click handling of those same views. Both
 * setRightTv overloads end up in the String form.
 */
package com.garritia.vifi.buschat.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 聊天页面的标题栏: 左边返回, 中间标题, 右边文字按钮; 返回和右按钮在设置之前不显示。
 * 各 set 方法返回自身, 可以连写。
 */
public class TitleView extends RelativeLayout {

    private final TextView leftTv;
    private final TextView titleTv;
    private final TextView rightTv;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With fitsSystemWindows set, the bar takes the system-window insets as padding, so under
        // a transparent status bar its content sits below the status bar.
        setFitsSystemWindows(true);
        setBackgroundColor(Color.parseColor("#208cf2"));
        // Converts 48dp to pixels for the display density, e.g. 96px at density 2.0; the cast
        // drops any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        leftTv = makeText(context, 16, padding);
        leftTv.setText("返回");
        leftTv.setVisibility(GONE);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(leftTv, leftLp);

        titleTv = makeText(context, 18, padding);
        // Keeps a long title on a single line, so it does not grow taller than the bar.
        titleTv.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleLp.addRule(CENTER_HORIZONTAL);
        addView(titleTv, titleLp);

        rightTv = makeText(context, 16, padding);
        rightTv.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTv, rightLp);
    }

    private static TextView makeText(Context context, int sp, int padding) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    /**
     * 显示返回按钮, 点击关闭 activity
     */
    public TitleView setLeftBack(Activity activity) {
        leftTv.setVisibility(VISIBLE);
        // The listener keeps a reference to the Activity for as long as it stays set on the
        // button.
        leftTv.setOnClickListener(v -> activity.finish());
        return this;
    }

    public TitleView setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public TitleView setRightTv(int strRes, View.OnClickListener listener) {
        return setRightTv(getContext().getString(strRes), listener);
    }

    public TitleView setRightTv(String text, View.OnClickListener listener) {
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
        rightTv.setOnClickListener(listener);
        return this;
    }
}
