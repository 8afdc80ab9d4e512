/*
 * Shows one shared dialog asking whether downloads may use mobile data; OK turns that on in
 * DownloadService and Cancel only closes it.
 */
package com.garritia.vifi.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garritia.vifi.R;
import com.garritia.vifi.download.DownloadService;

public class RequestGprsDialog {

	private static RequestGprsDialog instance;
	private AlertDialog mRequestGPRSDialog;
	private Context mContext;

	private RequestGprsDialog() {

	}

	/**
	 * Created on first call, then the same instance is always returned.
	 */
	public static RequestGprsDialog getInstance() {
		if (instance == null) {
			instance = new RequestGprsDialog();
		}
		return instance;
	}

	public void show(Context context) {
		// Built with the asking screen's context; a dialog built for another screen is built anew.
		if (mRequestGPRSDialog == null || mContext != context) {
			mContext = context;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.attention);
			builder.setMessage(R.string.request_GPRS);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only this button changes the setting; Cancel has no listener.
							DownloadService.setAllowGPRS(true);
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			mRequestGPRSDialog = builder.create();
			mRequestGPRSDialog.show();
		} else if (!mRequestGPRSDialog.isShowing()) {
			mRequestGPRSDialog.show();
		}
	}
	
	

}
