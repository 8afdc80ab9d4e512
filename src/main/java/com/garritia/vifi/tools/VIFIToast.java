/*
 * Shows a short status message with an optional icon as an overlay window added directly through
 * WindowManager, and removes it after a timer. The makeToast factories resolve the text, inflate
 * app_vifi_title_dialog, set an icon from the status code and fill in the message. show adds that
 * view to the window and schedules its removal, which is posted back to the main thread. All view,
 * window and timer state is static, so only one toast is on screen at a time: while one is
 * showing, new instances skip setup and their show does nothing.
 */
package com.garritia.vifi.tools;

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

    public final static boolean LENGTH_LONG = true;
    public final static boolean LENGTH_SHORT = false;
    private static Toast mToast = null;
    private static Timer mTimer = null;
    private static WindowManager mWdm;
    private static WindowManager.LayoutParams mParams;
    private static VIFIToast vivititledialog = null;
    private static View mToastView;
    private static boolean mShowTime;
    private static boolean mIsShow = false;
    public static final int STATE_SUCCESS = 1;    //成功
    public static final int STATE_FAILED = 2;    //失败
    public static final int STATE_WARNING = 3;    //网络异常
    public static final int STATE_NONE = 4;    //无图标
    public static final int STATE_GET_VB = 5;    //赢得VB币

    /**
     * Setup runs only while no toast is showing; replacing the static view earlier would point the
     * pending removal at the new view instead of the one already attached.
     */
    private VIFIToast(Context context, int toastType, String text, boolean showTime) {
        if (!mIsShow) {
            mShowTime = showTime;
            mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mTimer = new Timer();
            View view = createView(context);
            // The Toast is built only to wrap the inflated view; its getView returns that view,
            // and that view is what gets added to the window.
            mToastView = createCustomToast(view).getView();
            setStatus(mToastView, toastType);
            setText(mToastView, text);
            setParams();
        }
    }


    /**
     * Make a standard toast that includes status icon and text.
     *
     * @param ImageStatus The status of what happened.
     * @param text        The text to show. Can be formatted text.
     */
    public static VIFIToast makeToast(int ImageStatus, String text) {
        // Every factory passes LENGTH_LONG, so toasts made through any of them stay on screen for
        // 2500 ms.
        VIFIToast result = new VIFIToast(ViFiApplication.getContext(), ImageStatus, text, LENGTH_LONG);
        return result;
    }

    public static VIFIToast makeToast(int status, int stringResStId) {
        Context context = ViFiApplication.getContext();
        // The resource id is resolved to text first, so this overload reaches the same constructor
        // path as the string one.
        String msg = context.getResources().getString(stringResStId);
        VIFIToast result = new VIFIToast(ViFiApplication.getContext(), status, msg, LENGTH_LONG);
        return result;
    }

    /**
     * Make a standard toast that includes status icon and text.
     *
     * @param text The text to show. Can be formatted text.
     */
    public static VIFIToast makeToast(String text) {
        // STATE_NONE falls to the default branch of setStatus, which hides the icon.
        return makeToast(STATE_NONE, text);
    }

    /**
     * Make a standard toast that includes status icon and text.
     *
     * @param stringResStId ID for the text to show.
     */
    public static VIFIToast makeToast(int stringResStId) {
        return makeToast(STATE_NONE, stringResStId);
    }

    private static View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_vifi_title_dialog, null);
        return view;
    }

    private static Toast createCustomToast(View customView) {

        customView.getContext();
        Context context = customView.getContext();
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(customView);
        return toast;
    }

    private static void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        // The style supplies the enter and exit animations. With TYPE_TOAST and the not-focusable
        // and not-touchable flags, touches and key input pass through to the window beneath, and
        // keep-screen-on holds the display awake while the toast shows.
        mParams.windowAnimations = R.style.anim_view;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.gravity = Gravity.CENTER;
    }

    /**
     * show the view for the specified duration.
     */
    @SuppressWarnings("unused")
    public void show() {
        // The flag is set before addView and cleared only in the posted removal, so a second show
        // during the display period does nothing rather than adding the same view twice.
        if (!mIsShow) {
            mIsShow = true;
            mWdm.addView(mToastView, mParams);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the removal and the flag reset
                    // are posted to the main thread, where window views are changed.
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
        // Visibility is reset to VISIBLE first, because the switch below only ever hides the icon,
        // in its default case.
        ImageView vifiIcon = (ImageView) view.findViewById(R.id.app_vifi_title_icon);
        vifiIcon.setVisibility(View.VISIBLE);
        // Codes 1, 2, 3 and 5 each pick an icon; STATE_NONE (4) and any unknown value hide it with
        // GONE.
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

    public static void setText(View view, String msg) {
        TextView app_vifi_title_text = (TextView) view
                .findViewById(R.id.app_vifi_title_text);
        // If the layout has no text view, the message is silently dropped instead of throwing.
        if (app_vifi_title_text != null)
            app_vifi_title_text.setText(msg);
    }

}
