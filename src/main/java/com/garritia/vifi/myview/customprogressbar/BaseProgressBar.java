/*
 * An abstract TextView base for download buttons that paint their own progress. It holds the
 * progress, the maximum and a BtnStatus. setStatus runs the subclass's handleStatusChanged,
 * redraws and notifies the listener. onDraw lets the TextView draw first and then calls
 * hanldeOnDraw, so subclasses paint on top.
 */
package com.garritia.vifi.myview.customprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文件功能：自定义进度条的基类
 */
public abstract class BaseProgressBar extends TextView {
    protected Context mContext;
    protected int mMaxProgress = 100;
    protected int mProgress = 0;
    protected int mTextSize = 12;
    protected BtnStatus mBtnStatus = BtnStatus.READY;

    public BaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Runs the subclass hook before the subclass constructor and its field initializers, so
        // implementations must not depend on subclass fields at this point.
        handleStatusChanged(mBtnStatus);
    }

    public enum BtnStatus {
        READY, DOWNLOADING, PAUSE, DONE, WAITING_TO_DOWNLOD, WAITING_TO_PAUSE, FAILED, UNCHECKED, CHECKED
    }

    public int getMax() {
        return mMaxProgress;
    }

    public void setMax(int max) {
        mMaxProgress = max;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // invalidate() must be called on the UI thread; other threads use
        // setProgressNotInUiThread.
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setStatus(BtnStatus btnStatus) {
        // Setting the current status again does nothing: no hook, no redraw and no listener call.
        if (!mBtnStatus.equals(btnStatus)) {
            mBtnStatus = btnStatus;
            handleStatusChanged(mBtnStatus);
            invalidate();

            if (mOnStatusChangedListener != null) {
                mOnStatusChangedListener.onChanged(this);
            }
        }
    }

    /**
     * 线程中运行时需要使用postInvalidate()
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        postInvalidate();
    }

    /**
     * 返回当前按钮的状态
     */
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    /**
     * 当按钮状态改变时调用
     */
    protected abstract void handleStatusChanged(BtnStatus btnStatus);

    /**
     * 这个由子类方法实现，根据状态来画图
     */
    protected abstract void hanldeOnDraw(Canvas canvas);

    private OnStatusChangedListener mOnStatusChangedListener;

    public void setOnStatusChangedListener(
            OnStatusChangedListener onStatusChangedListener) {
        this.mOnStatusChangedListener = onStatusChangedListener;
    }

    public interface OnStatusChangedListener {
        void onChanged(BaseProgressBar progressBar);
    }

    protected int getCurrentProgressWidth() {
        int mx = getMax();
        int relWid;
        // A maximum of 0 yields 0 instead of dividing by zero.
        if (mx == 0) {
            return 0;
        } else {
            int pro = getProgress();
            relWid = getWidth();

            // Float division keeps the fraction: progress 30 of 100 on a 200 px wide view gives 60
            // px.
            return (int) (((float) pro / (float) mx) * relWid);
        }
    }

    public void setTextSize(int textSize) {
        // An int overload, separate from TextView's setTextSize(float); it only stores the value
        // for subclasses to draw with.
        mTextSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        hanldeOnDraw(canvas);
    }

}
