/*
 * Shows one shared loading dialog that cannot be cancelled, with a rotating progress bar and
 * optional text. The static mAlertDialog is reused while the same Context asks for it and is
 * rebuilt when a different Context does. NewBusyView2 and NewBusyView3 differ only in that
 * NewBusyView2 also disables closing on an outside touch. SetText and GetText find txtbusy in the
 * content view set after show, so they need a dialog that came from one of the builder methods.
 */
package com.garritia.vifi.gameModule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.vifi.R;

public class GameBusyView {
    // 请求发送过程中，界面禁用，弹出一个提示框
    private static AlertDialog mAlertDialog = null;

    public static AlertDialog NewBusyView(Context context) {
        return NewBusyView2(context, null);
    }

    public static AlertDialog NewBusyView2(Context context, final DialogInterface.OnCancelListener oncancel) {

        // Reusing the dialog across contexts would show it in a window that belongs to another
        // Context, so a new one is built whenever the Context differs.
        if (mAlertDialog == null || !context.equals(mAlertDialog.getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            mAlertDialog = builder.create();
        }
        if (oncancel != null) {
            // The listener stays on the shared dialog, so a later call that passes null keeps the
            // earlier listener.
            mAlertDialog.setOnCancelListener(oncancel);
        }
        mAlertDialog.show();
        // The content view is replaced only after show, and the findViewById calls below depend on
        // this layout being in place.
        mAlertDialog.getWindow().setContentView(R.layout.game_alertdialog_busyview);
        ProgressBar prg = (ProgressBar) mAlertDialog.findViewById(R.id.progbusy);
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.game_busyview_rotate);
        prg.startAnimation(loadAnimation);
        mAlertDialog.setCanceledOnTouchOutside(false);
        return mAlertDialog;
    }

    public static AlertDialog NewBusyView3(Context context, final DialogInterface.OnCancelListener oncancel) {

        if (mAlertDialog == null || !context.equals(mAlertDialog.getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            mAlertDialog = builder.create();
        }
        if (oncancel != null) {
            mAlertDialog.setOnCancelListener(oncancel);
        }
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(R.layout.game_alertdialog_busyview);
        ProgressBar prg = (ProgressBar) mAlertDialog.findViewById(R.id.progbusy);
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.game_busyview_rotate);
        prg.startAnimation(loadAnimation);
        return mAlertDialog;
    }

    /**
     * Combines NewBusyView with SetText, so the text is set on a dialog that is already showing.
     */
    public static AlertDialog NewBusyView(Context context, String txt) {
        AlertDialog dlg = NewBusyView(context);
        SetText(dlg, txt);
        return dlg;
    }

    public static void SetText(android.app.AlertDialog dlg, String txt) {
        TextView txtbusy = (TextView) dlg.findViewById(R.id.txtbusy);
        txtbusy.setText(txt);
    }

    public static String GetText(android.app.AlertDialog dlg) {
        TextView txtbusy = (TextView) dlg.findViewById(R.id.txtbusy);
        return txtbusy.getText().toString();
    }
}
