/*
 * Runs a self-reposting Runnable on a main-thread Handler that writes the next dot string every
 * 400 ms. mRunning is the single switch: startAnimation sets it and posts the first tick;
 * endAnimation clears it and removes any tick still pending. Both calls tolerate a null TextView.
 */
package com.garritia.vifi.tools.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * 省略号动画：在给定的TextView里循环显示 "."、".."、"..."，表示正在请求。
 * endAnimation 停止循环、清空文字并隐藏该TextView。
 */
public class DotsAnimationHelper {

    private static final long INTERVAL = 400;
    private static final String[] DOTS = {".", "..", "..."};

    private final TextView mDotsView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex = 0;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick already taken off the queue when endAnimation ran stops here, so it neither
            // writes nor reposts.
            if (!mRunning) {
                return;
            }
            mDotsView.setText(DOTS[mIndex]);
            // The index cycles 0, 1, 2, 0, giving ".", "..", "...", "." and so on.
            mIndex = (mIndex + 1) % DOTS.length;
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public DotsAnimationHelper(TextView dotsView) {
        mDotsView = dotsView;
    }

    public void startAnimation() {
        // The running check keeps a second start from posting a second tick loop, which would
        // double the speed.
        if (mDotsView == null || mRunning) {
            return;
        }
        mRunning = true;
        mIndex = 0;
        mDotsView.setVisibility(View.VISIBLE);
        mHandler.post(mTick);
    }

    public void endAnimation() {
        mRunning = false;
        // Removing the pending tick stops the loop at once instead of after up to 400 ms.
        mHandler.removeCallbacks(mTick);
        if (mDotsView != null) {
            mDotsView.setText("");
            mDotsView.setVisibility(View.GONE);
        }
    }
}
