/*
 * Bottom-anchored, full-width dialog offering two WeChat targets and a cancel button. A tap on any
 * of its three buttons goes through onClick, which starts a share for the chosen platform name via
 * ShareUtils and then closes the dialog. The share's outcome is reported only by a toast from the
 * listener built in share. The constructor takes all share content up front and keeps it in final
 * fields for every share.
 */
package com.garritia.vifi.widgets;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.ShareUtils;
import com.garritia.vifi.tools.Toast;
import com.garritia.vifi.ui.activitys.BaseActivity;

import java.util.HashMap;

/**
 * 底部分享选择框：微信好友 / 微信朋友圈 / 取消，选中后通过 ShareUtils 分享。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /** ShareSDK 平台名：微信好友 */
    public static final String PLATFORM_WECHAT = "Wechat";
    /** ShareSDK 平台名：微信朋友圈 */
    public static final String PLATFORM_WECHAT_MOMENTS = "WechatMoments";

    private final BaseActivity mActivity;
    private final String mImagePath;
    private final String mTitle;
    private final String mContent;
    private final String mUrl;
    private final boolean isDrawable;

    /**
     * @param imagePath  分享图片：isDrawable 为 true 时是本地文件路径，否则是图片地址
     * @param title      标题
     * @param content    分享文本
     * @param url        分享链接
     * @param isDrawable imagePath 是否为本地图片
     */
    public ShareDialog(BaseActivity activity, String imagePath, String title, String content,
                       String url, boolean isDrawable) {
        super(activity, R.style.dialog_noframe);
        mActivity = activity;
        mImagePath = imagePath;
        mTitle = title;
        mContent = content;
        mUrl = url;
        this.isDrawable = isDrawable;
        // 分享回调要切回主线程
        ShareUtils.init();

        // Inflated without a parent because setContentView attaches it to the dialog's window.
        View view = LayoutInflater.from(activity).inflate(R.layout.share_item_layout, null);
        view.findViewById(R.id.py_textView3).setOnClickListener(this);
        view.findViewById(R.id.pyq_textView2).setOnClickListener(this);
        view.findViewById(R.id.quit_button1).setOnClickListener(this);
        setContentView(view);
        // Back and touches outside also dismiss the dialog, without sharing.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window to the display's full pixel width and pins it to the bottom edge.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.py_textView3:
                share(PLATFORM_WECHAT);
                break;
            case R.id.pyq_textView2:
                share(PLATFORM_WECHAT_MOMENTS);
                break;
            // The cancel button, or any other id, only falls through to dismiss.
            default:
                break;
        }
        // The dialog closes right after the share starts, and the listener only shows toasts
        // without touching the dialog.
        dismiss();
    }

    private void share(String platform) {
        ShareUtils.share(mActivity, mImagePath, mTitle, mContent, mUrl, platform, isDrawable,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.show("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Toast.show("分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.show("取消分享");
                    }
                });
    }
}
