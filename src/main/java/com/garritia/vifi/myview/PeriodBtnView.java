/*
 * Text view that shows one of four download states as a string resource. setStatus stores the
 * state and posts the text change to the main thread through ViFiApplication.runInMainThread; the
 * constructor shows READY.
 */
package com.garritia.vifi.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

public class PeriodBtnView extends TextView {
	/**
	 * The status for the custom button
	 */
	public enum BtnStatus {
		READY,
		DOWNLOADING,
		OVER,
		FAILED,
	}
	private Context mContext = null;
	private BtnStatus mBtnStatus = BtnStatus.READY;

	public PeriodBtnView(Context context,AttributeSet attr) {
		super(context,attr);
		mContext = context;
		handleStatusChanged(mBtnStatus);
	}

	/**
	 * 用来设置Button的状态，更新UI
	 * @param btnStatus
	 */
	public void setStatus(BtnStatus btnStatus) {
		// Stored before posting, so getStatus returns the new value before the text changes; the
		// posted task reads the field when it runs, so quick successive calls all end up showing
		// the last state.
		mBtnStatus = btnStatus;
		ViFiApplication.runInMainThread(new Runnable() {
			@Override
			public void run() {
				handleStatusChanged(mBtnStatus);
			}
		});
	}
	/**
	 * 用来获取Button当前的状态
	 * @return mBtnStatus
	 */
	public BtnStatus getStatus() {
		return mBtnStatus;
	}

	/**
	 * 根据Button当前的状态变换当前的Button外观
	 * @param btnStatus
	 */
	@SuppressLint("NewApi") 
	private void handleStatusChanged(BtnStatus btnStatus) {
		switch(btnStatus) {
		case READY:
			this.setText(R.string.video_dlbtn_ready);
			break;
		case DOWNLOADING:
			this.setText(R.string.video_dlbtn_downloading);
			break;
		case OVER:
			this.setText(R.string.video_dlbtn_download_done);
			break;
		case FAILED:
			this.setText(R.string.video_dlbtn_download_failed);
			break;
		default:
			this.setText(R.string.video_dlbtn_ready);
			break;
		}

		this.invalidate();
	}
}
