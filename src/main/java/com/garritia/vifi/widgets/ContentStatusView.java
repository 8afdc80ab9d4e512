/*
 * An overlay placed over content that shows either a spinner, an empty message or a failure
 * message with a retry target. Each show method goes through show(), which leaves exactly one of
 * the three states visible and reveals the overlay; showContent hides the overlay as a whole.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garritia.vifi.R;

/**
 * 盖在内容上面的状态页：加载中、没有数据、加载失败（带重试按钮）；内容显示出来后隐藏自己。
 */
public class ContentStatusView extends FrameLayout {

    @BindView(R.id.v_progress)
    View v_progress;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.vg_failed)
    ViewGroup vg_failed;
    @BindView(R.id.tv_failed)
    TextView tv_failed;
    @BindView(R.id.v_failed)
    View v_failed;

    public ContentStatusView(Context context) {
        this(context, null);
    }

    public ContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself before ButterKnife binds the fields, so
        // every field is set once the constructor returns.
        LayoutInflater.from(context).inflate(R.layout.content_status_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 重试按钮的点击
     */
    public void setOnRetryListener(OnClickListener listener) {
        // The listener goes on v_failed, the view that acts as the retry target.
        v_failed.setOnClickListener(listener);
    }

    public void showLoading() {
        show(v_progress);
    }

    public void showEmpty(String msg) {
        tv_empty.setText(msg);
        show(tv_empty);
    }

    public void showFailed(String msg) {
        tv_failed.setText(msg);
        show(vg_failed);
    }

    /**
     * 内容已显示，隐藏状态页
     */
    public void showContent() {
        // Only the overlay is hidden here; its children keep their visibility until the next
        // show() call resets them.
        setVisibility(GONE);
    }

    private void show(View state) {
        // Exactly the chosen child becomes visible; for example, showEmpty leaves the progress
        // GONE, the empty text VISIBLE and the failure group GONE.
        v_progress.setVisibility(state == v_progress ? VISIBLE : GONE);
        tv_empty.setVisibility(state == tv_empty ? VISIBLE : GONE);
        vg_failed.setVisibility(state == vg_failed ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
