/*
 * Shows one shared confirmation dialog asking whether downloads may use the mobile data
 * connection; choosing OK switches that permission on in DownloadService. The dialog is built on
 * the first show and reused afterwards. It is shown again only when not already visible, so
 * repeated requests never stack dialogs.
 */
package com.garritia.vifi.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.download.DownloadService;

public class RequestGprsDialog {

    private static RequestGprsDialog instance = null;

    private RequestGprsDialog() {
    }

    public static RequestGprsDialog getInstance() {
        if (instance == null) {
            instance = new RequestGprsDialog();
        }
        return instance;
    }

    private AlertDialog mRequestGPRSDialog;

    public void show() {
        Context context = ViFiApplication.getContext();
        if (mRequestGPRSDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.request_GPRS);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            DownloadService.setAllowGPRS(true);
                        }
                    });
            // A null listener on cancel means the dialog just closes and the mobile data setting
            // stays as it was.
            builder.setNegativeButton(R.string.cancel, null);
            mRequestGPRSDialog = builder.create();
            mRequestGPRSDialog.show();
        } else {
            if (!mRequestGPRSDialog.isShowing()) {
                mRequestGPRSDialog.show();
            }
        }
    }
}
