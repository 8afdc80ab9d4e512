/*
 * Shows a short message with an optional status icon by adding a custom view straight to the
 * WindowManager and removing it on a timer. All state is static, so one message is on screen at a
 * time: while one shows, the constructor skips its set-up and the returned object's show() does
 * nothing. The makeToast methods use the application context and the long duration, and show()
 * schedules removal through the main thread.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

import java.util.Timer;
import java.util.TimerTask;

public class VIFIToast {

    /**
     * Booleans, not Toast constants: true keeps the view 2500 ms, false 1000 ms.
     */
    public final static boolean LENGTH_LONG = true;
    public final static boolean LENGTH_SHORT = false;
    /**
     * Status codes for setStatus; any code without its own case, STATE_NONE included, hides the
     * icon.
     */
    public final static int STATE_NONE = 4;  //中性
    public final static int STATE_SUCCESS = 1;	//成功
    public final static int STATE_FAILED = 2;   //失败
    public final static int STATE_WARNING = 3;  //警告
    public final static int STATE_GET_VB = 5;  //获得金币

    private static VIFIToast vivititledialog;
    private static View mToastView;
    private static WindowManager mWdm;
    private static boolean mIsShow = false;
    private static Timer mTimer;
    private static WindowManager.LayoutParams mParams;
    private static boolean mShowTime;
    private static Toast mToast;

    private VIFIToast(Context context, int toastType, String text, boolean showTime) {
        if (!mIsShow) {
            mShowTime = showTime;
            mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mTimer = new Timer();

            View view = createView(context);
            // The Toast is built only to carry the inflated view; it is never shown, and the view
            // is added to the window in show().
            mToastView = createCustomToast(view).getView();
            setStatus(mToastView, toastType);
            setText(mToastView, text);
            setParams();
        }
    }

    public static VIFIToast makeToast(int imageStatus, String text) {
        VIFIToast result = new VIFIToast(ViFiApplication.getContext(), imageStatus, text, LENGTH_LONG);
        return result;
    }

    public static VIFIToast makeToast(int toastType, int resId) {
        // The text is resolved with the application context before the toast is built.
        Context context = ViFiApplication.getContext();
        String text = context.getResources().getString(resId);
        VIFIToast result = new VIFIToast(ViFiApplication.getContext(), toastType, text, LENGTH_LONG);
        return result;
    }

    public static VIFIToast makeToast(String text) {
        return makeToast(STATE_NONE, text);
    }

    public static VIFIToast makeToast(int resId) {
        return makeToast(STATE_NONE, resId);
    }

    private static View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_vifi_title_dialog, null);
        return view;
    }

    private static Toast createCustomToast(View view) {
        view.getContext();
        Context context = view.getContext();
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        return toast;
    }

    private static void setParams() {
        // A TYPE_TOAST window that is neither focusable nor touchable, so touches go to what lies
        // beneath; the screen stays on while it shows.
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.anim_view;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.gravity = Gravity.CENTER;
    }

    public void show() {
        // mIsShow stops a second addView of the same view while it is attached.
        if (!mIsShow) {
            mIsShow = true;
            mWdm.addView(mToastView, mParams);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread, so removal is passed to
                    // ViFiApplication.runInMainThread; mIsShow is cleared only in that step, after
                    // removeView.
                    ViFiApplication.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWdm.removeView(mToastView);
                            mIsShow = false;
                        }
                    });
                }
            }, mShowTime ? 2500 : 1000);
        }
    }

    private static void setStatus(View view, int signalstatus) {
        ImageView vifiIcon = (ImageView) view.findViewById(R.id.app_vifi_title_icon);
        vifiIcon.setVisibility(View.VISIBLE);
        // Example: STATE_FAILED (2) sets the failed icon; 4 or an unknown 7 falls to default and
        // removes the icon's space.
        switch (signalstatus) {
            case STATE_SUCCESS:
            	vifiIcon.setImageResource(R.drawable.app_vifi_title_icon_success);
                break;
            case STATE_FAILED:
            	vifiIcon.setImageResource(R.drawable.app_vifi_title_icon_failed);
                break;
            case STATE_WARNING:
            	vifiIcon.setImageResource(R.drawable.app_vifi_title_icon_warning);
                break;
            case STATE_GET_VB:
            	vifiIcon.setImageResource(R.drawable.gain_vb_icon);
            	break;
            default:
            	vifiIcon.setVisibility(View.GONE);
                break;
        }
    }

    public static void setText(View view, String text) {
        TextView app_vifi_title_text = (TextView) view.findViewById(R.id.app_vifi_title_text);
        // Does nothing if the view has no text view with that id.
        if (app_vifi_title_text != null) {
            app_vifi_title_text.setText(text);
        }
    }

}
