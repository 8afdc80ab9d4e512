/*
 * Keeps the content view, its parent, its layout params and whichever view sits in its slot right
 * now. Every show method builds a fresh view and passes it to showLayout, which swaps it into that
 * slot, and restore puts the content view back the same way. The parent is looked up lazily on the
 * first swap, so the content view has to be attached by then.
 */
package com.garritia.vifi.tools.loadview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.vifi.R;

/**
 * 在内容视图的位置上切换显示“加载中”、“加载失败”和提示文字，restore() 换回内容视图。
 * The content view is swapped in its parent at the same index with the same layout params; a
 * content view without a parent is left as it is.
 */
public class LoadViewHelper {

    private final View contentView;
    private ViewGroup parentView;
    private ViewGroup.LayoutParams params;
    /**
     * The view now occupying the slot; it starts as the content view, so restore before any show
     * is a no-op.
     */
    private View currentView;

    public LoadViewHelper(View contentView) {
        this.contentView = contentView;
        this.currentView = contentView;
    }

    private Context getContext() {
        return contentView.getContext();
    }

    /**
     * Caches the parent and params on the first successful call; until the content view has a
     * ViewGroup parent, every show call returns without doing anything.
     */
    private boolean prepare() {
        if (parentView == null) {
            if (!(contentView.getParent() instanceof ViewGroup)) {
                return false;
            }
            parentView = (ViewGroup) contentView.getParent();
            // The content view's params are reused for every replacement view, so loading and
            // error views take the same size and position.
            params = contentView.getLayoutParams();
        }
        return true;
    }

    /**
     * 在内容视图的位置显示给定的视图
     */
    public void showLayout(View view) {
        // Showing the view already in place does nothing, which also makes a repeated restore
        // harmless.
        if (view == currentView || !prepare()) {
            return;
        }
        int index = parentView.indexOfChild(currentView);
        // If the current view was removed from the parent by other code, its slot is unknown and
        // nothing changes.
        if (index < 0) {
            return;
        }
        parentView.removeViewAt(index);
        // A view that already has a parent would make addView throw, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parentView.addView(view, index, params);
        currentView = view;
    }

    public View getCurrentLayout() {
        return currentView;
    }

    /**
     * 恢复显示内容视图
     */
    public void restore() {
        showLayout(contentView);
    }

    public void showLoading(int resId) {
        showLoading(getContext().getString(resId));
    }

    public void showLoading(String msg) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Being clickable makes the loading view consume taps, so touches during loading do
        // nothing.
        layout.setClickable(true);
        layout.addView(new ProgressBar(context));
        // Without a message only the spinner is shown.
        if (msg != null && msg.length() > 0) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(msg);
            layout.addView(textView);
        }
        showLayout(layout);
    }

    public void showError(int resId, View.OnClickListener onClickListener) {
        showError(getContext().getString(resId), onClickListener);
    }

    /**
     * 显示失败提示，点击整个区域回调 onClickListener（通常是重新加载）
     */
    public void showError(String msg, View.OnClickListener onClickListener) {
        TextView textView = createTextView(msg);
        textView.setOnClickListener(onClickListener);
        showLayout(textView);
    }

    /**
     * 显示“暂无数据”提示
     */
    public void showText() {
        showText(getContext().getString(R.string.load_empty));
    }

    public void showText(String msg) {
        showLayout(createTextView(msg));
    }

    private TextView createTextView(String msg) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        return textView;
    }
}
