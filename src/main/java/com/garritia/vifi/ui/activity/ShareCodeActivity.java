/*
 * Fetches the signed-in user's invitation code, shows it on screen, and lets the user send it to
 * WeChat as a webpage link. onCreate sets up the status bar, the WeChat API, the views and the
 * listeners, then asks UserManager for the code; the callback parses the reply into shareCodeBean,
 * which is the state the click handlers share. The share button opens a full-width dialog only
 * once shareCodeBean passes ShareCodeBean.check. Each dialog item builds a message from that code
 * and sends it to the timeline or to a chat.
 */
package com.garritia.vifi.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.ShareCodeBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.CustomDialog;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Util;

public class ShareCodeActivity extends Activity implements View.OnClickListener {

    private final String TAG = ShareCodeActivity.class.getSimpleName();

    private ImageView backImageView;
    private TextView shareTextView;
    private Button shareButton;

    private TextView shareSNSTextView;// 分享到朋友圈
    private TextView shareFriendTextView;// 分享给好友
    private Button quitButton;// 取消

    /**
     * Created and registered in initWeChat, then replaced by a fresh instance from WXAPIFactory
     * just before each send.
     */
    private IWXAPI api;// 微信分享对象

    private CustomDialog shareItemDialog;

    private UserManager userManager;

    /**
     * Stays null until the code request answers and is replaced on each reply; readers gate on
     * ShareCodeBean.check before touching its data.
     */
    private ShareCodeBean shareCodeBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharecode_layout);
        // 透明状态栏
        initStatusBar();
        // 微信
        initWeChat();
        // 初始化组件
        initView();
        // 添加点击事件监听
        addListener();

        userManager = new UserManager();

        // The request is keyed by the sid from the saved user bean, with 1 and 110 passed through
        // as given; the answer arrives later through the callback, so the screen first shows the
        // layout's default text.
        userManager.getShareCode(SharedPreferencesUtil.getSavedUserBean()
                        .getData().getUserInfo().getSid(), 1, 110,
                new UserManager.OnReceiveResultCode() {

            @Override
            public void onReceiveResponse(String code) {
                Log.e(TAG, code);

                // A reply that fails to parse or fails the check leaves the text view unchanged,
                // and the share button then does nothing.
                shareCodeBean = (ShareCodeBean) Parse.getDataFromJson(code, ShareCodeBean.class);

                if (ShareCodeBean.check(shareCodeBean) > 0) {

                    shareTextView.setText(shareCodeBean.getData());
                }
            }

        });

        // Log entry on screen open; the share button writes a second entry with its own codes.
        LogTools.writeData(LogTools.getLogToStr("T01", "","A_P_04_001",""));
    }

    /**
     * @Description: 注册微信
     */
    private void initWeChat() {
        // The app id must be registered before sendReq is called, so initWeChat runs in onCreate
        // ahead of any click handler.
        api = WXAPIFactory.createWXAPI(ShareCodeActivity.this,
                "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * @Description: 初始化组件
     */
    private void initView() {
        backImageView = (ImageView) findViewById(R.id.share_back_imageView1);
        shareTextView = (TextView) findViewById(R.id.invitation_code_textView3);
        shareButton = (Button) findViewById(R.id.share_button1);

    }

    /**
     * @Description: 添加点击事件监听
     */
    private void addListener() {
        backImageView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Dims the button to 0.9 alpha on press and move and restores full alpha on release;
        // returning false leaves the event unconsumed so onClick still fires.
        shareButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shareButton.setAlpha((float) 0.9);
                        break;
                    case MotionEvent.ACTION_UP:
                        shareButton.setAlpha((float) 1.0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        shareButton.setAlpha((float) 0.9);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back_imageView1:
                finish();
                break;
            case R.id.share_button1:
                LogTools.writeData(LogTools.getLogToStr("T02", "","A_P_04_003",""));
                // Without a valid code no dialog is built, which is what lets the dialog's
                // handlers read shareCodeBean.getData() without a null test.
                if (ShareCodeBean.check(shareCodeBean) <= 0)
                    break;
                // 创建对话框
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // Each tap inflates a new item layout and new listeners, and overwrites the three
                // view fields and shareItemDialog with this dialog's instances.
                View itemview = LayoutInflater.from(this).inflate(
                        R.layout.share_item_layout, null);

                shareSNSTextView = (TextView) itemview
                        .findViewById(R.id.pyq_textView2);
                shareFriendTextView = (TextView) itemview
                        .findViewById(R.id.py_textView3);
                quitButton = (Button) itemview.findViewById(R.id.quit_button1);

                shareSNSTextView.setOnClickListener(new MyShareOnClickListener());
                shareFriendTextView.setOnClickListener(new MyShareOnClickListener());
                quitButton.setOnClickListener(new MyShareOnClickListener());

                builder.setContentView(itemview);

                shareItemDialog = builder.create();
                shareItemDialog.setCancelable(true);

                // 设置对话框宽高
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                int screenWidth = dm.widthPixels;
                WindowManager.LayoutParams lp = shareItemDialog.getWindow()
                        .getAttributes();
                lp.width = screenWidth;
                shareItemDialog.getWindow().setAttributes(lp);
                shareItemDialog.show();

                // Since the dialog is cancelable, returning false for the back key lets the
                // default handling cancel it; returning true swallows every other key.
                shareItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // 返回键以外的按键都被拦截
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return false;
                        }

                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * One class serves all three dialog items; it builds the message before switching on the view
     * id, so this work also runs when cancel is tapped.
     */
    private class MyShareOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            WXWebpageObject webpage = new WXWebpageObject();
            // The link is built from the fetched code; the dialog opens only once a valid code
            // has arrived.
            webpage.webpageUrl = "http://invite.example/?code=" + shareCodeBean.getData();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = getResources().getString(R.string.share_title_str);
            msg.description = getResources().getString(R.string.share_content_str);
            // The icon is decoded from the application's resources and scaled to a 150 by 150
            // thumbnail, then turned into bytes for thumbData by Util.bmpToByteArray, which
            // receives true as given.
            Bitmap bmp = BitmapFactory.decodeResource(ViFiApplication.getApplication().getResources(), R.drawable.wechat_share_icon);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req_pyq = new SendMessageToWX.Req();
            // Yields "webpage" followed by the current millisecond count, for example
            // "webpage1234", so two sends in different milliseconds get distinct ids.
            req_pyq.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
            req_pyq.message = msg;
            switch (v.getId()) {

                case R.id.pyq_textView2: // 朋友圈
                    // Timeline scene posts to the user's feed; the session case below targets a
                    // single chat instead.
                    req_pyq.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api = WXAPIFactory.createWXAPI(ShareCodeActivity.this,
                            "YOUR_WECHAT_APP_ID");
                    api.sendReq(req_pyq);
                    // Dismissal follows the send, so the dialog closes whether or not WeChat
                    // accepts the request.
                    if (shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                    break;
                case R.id.py_textView3: // 好友
                    req_pyq.scene = SendMessageToWX.Req.WXSceneSession;
                    api = WXAPIFactory.createWXAPI(ShareCodeActivity.this,
                            "YOUR_WECHAT_APP_ID");
                    api.sendReq(req_pyq);
                    if (shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                    break;
                case R.id.quit_button1: // 取消
                    // Cancel only dismisses; no request is built into a send.
                    if (shareItemDialog != null && shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }

    }


    /**
     * Because + binds tighter than the conditional, the else branch is type + millis: null gives
     * only the millisecond count, and "webpage" gives "webpage" plus that count.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * @Description: 设置透明状态栏
     */
    private void initStatusBar() {
        // Translucent status flag is only added on API 19 and later; older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 19) {// 4.4
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
