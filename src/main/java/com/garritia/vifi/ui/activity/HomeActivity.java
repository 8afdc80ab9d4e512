/*
 * Runs the main screen: a pager of tab fragments switched only by a bottom bar, plus a title bar
 * and a button that drives connecting to a VIFI hotspot. At start it registers a receiver for
 * status broadcasts, scans for the special and common VIFI SSIDs, starts three services and
 * creates HomePresenterImpl. A click on the connect button picks an action from the current
 * network type: open Wi-Fi settings, show the phone and code login dialog, join the found SSID
 * through liangjieVIFI, or use handleConnectVifi, which logs in and then asks for access
 * authorization. The status* methods keep the shared ConnectionInfo access flag and the button
 * label in step, and findVIFI sets the isVIFIExist flags that liangjieVIFI reads. Registration and
 * verification-code results arrive through UserManager callbacks, which save the user bean in
 * shared preferences.
 */
package com.garritia.vifi.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XViewPager;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.managers.UserManager.OnReceiveResultCode;
import com.garritia.vifi.managers.VifiManager;
import com.garritia.vifi.managers.VifiManager.RequestAuthAccessCode;
import com.garritia.vifi.managers.VifiManager.StatusCode;
import com.garritia.vifi.networkvifi.WifiHelper;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.networking.beans.BusLineResultBean;
import com.garritia.vifi.networking.beans.DeviceInfoBean;
import com.garritia.vifi.ui.fragments.RegisterFragment;
import com.garritia.vifi.presenter.Presenter;
import com.garritia.vifi.presenter.impl.HomePresenterImpl;
import com.garritia.vifi.ui.services.SIDService;
import com.garritia.vifi.services.UpLoadLogService;
import com.garritia.vifi.ui.services.VIFIService;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.networkvifi.tools.VifiTrafficHelper;
import com.garritia.vifi.ui.activity.base.BaseActivity;
import com.garritia.vifi.ui.activitys.WebView_Activity;
import com.garritia.vifi.ui.adapter.VPFragmentAdapter;
import com.garritia.vifi.view.HomeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements HomeView, OnClickListener {
    private final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a second press while it is
     * true finishes the activity.
     */
    private Boolean isExit = false;

    /**
     * Pager page of the selected tab: 0 for home, 1 for found, 2 for me. findVIFI and statusEmpty
     * show the found-VIFI banner only while it is 0.
     */
    private int mCurrentMenuCheckedPos = 0;

    /* 当前显示的Fragment编号，切换底部标签时设为1、2、3 */
    private static int mCurrentDisplayIndex;

    private int[] mCheckedListItemColorResIds = {
            R.color.navigation_checked_picture_text_color,
            R.color.navigation_checked_video_text_color,
            R.color.navigation_checked_music_text_color,};

    @InjectView(R.id.main_title_layout)
    FrameLayout titleFrameLayout;

    @InjectView(R.id.home_container)
    XViewPager mViewPager;

    @InjectView(R.id.connect_vifi_button)
    Button connectViFiButton;

    @InjectView(R.id.home_find_vifi_layout)
    View showFindViFiView;

    @InjectView(R.id.home_connect_vifi_imageView4)
    ImageView connectViFiImageView;

    @InjectView(R.id.main_title_textView)
    TextView titleTextView;

    /**
     * Holds whichever of the login or flow dialog was shown last. Each show replaces the
     * reference, and the registration callback dismisses it after success.
     */
    private Dialog connectViFiDialog;

    private Dialog flowDialog;

    private Presenter mHomePresenter = null;

    private Dialog firstReqVifiDialog;

    private WifiHelper mWifiHelper;

    private VifiManager mVifiManager;

    private UserManager mUserManager;

    /**
     * This field and the other login widgets below are bound again by getConnectViFiView each time
     * the login dialog is built. They point at the newest dialog's views and stay null until the
     * first one is built.
     */
    private EditText mPhoneEditText;

    private EditText mCodeEditText;

    private View mCodeButton;

    private TextView mCodeText;

    private String mDeviceId;

    private TextView mCodeDots;

    private RelativeLayout readRelativeLayout;

    /**
     * Seconds left on the code resend countdown. btnTick sets it to 60, the timer thread counts it
     * down once per second, and the handler shows it on the code label.
     */
    private int mTick = 60;

    private String mCurrentTypeNum;

    private boolean isCurrentNumValid = false; // 当前手机号合法

    private boolean isCurrentCodeValid = false; // 当前验证码合法

    /**
     * Both start at 1. The phone watcher enables the code button only when mCodeType is 1, and the
     * code watcher enables login only when mLoginType equals LOGIN_NORMAL.
     */
    private int mCodeType = 1;

    private int mLoginType = 1;

    private View mLoginButton;

    private TextView mLogintext;

    private TextView mLoginDots;

    private final static int LOGIN_NORMAL = 1;

    private static final int TICK_TIME = 60;

    private AnimationDrawable mVifiAnimationDrawable;

    private static final int TIME_TICK = 1;

    private static final int TIME_TICK_DONE = 2;

    /**
     * Notified after a successful registration or a CONN_SUCCEED status; both callers check it for
     * null first.
     */
    private RegisterFragment.OnRegisterSuccessListener mOnRegisterSuccessListener;

    private LinearLayout homeLayout;

    private LinearLayout foundLayout;

    private LinearLayout meLayout;

    /**
     * Read from string resources once, when the class loads, through the application context, so
     * ViFiApplication must have its context before HomeActivity is first touched. findVIFI and
     * liangjieVIFI compare SSIDs against these two values.
     */
    private static String SPECIAL_VIFI_KEY = ViFiApplication.getContext().getResources()
            .getString(R.string.special_wifi_key_word);

    private static String COMMON_VIFI_KEY = ViFiApplication.getContext().getResources()
            .getString(R.string.common_wifi_key_word);


    /**
     * Name of the first bus line returned for the current device, set by handleRequsetBusRouter.
     */
    private String mServerLine;

    private String mUserId;

    /**
     * True once findVIFI or liangjieVIFI sees a VIFI SSID, either the current one or a scanned
     * one. connectViFiViewListener and the registration callback use it to choose between joining
     * and opening Wi-Fi settings.
     */
    private boolean isVIFIExist;

    /**
     * Records which kind of SSID was seen. liangjieVIFI joins the special SSID when this is set,
     * and the common one only otherwise.
     */
    private boolean isSpecialViFiExist;

    private boolean isCommonViFiExist;


    /** activity_main is the main version's MainActivity layout; this screen has its own. */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home;
    }


    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.home_container);
    }

    @Override
    protected void initViewsAndEvents() {
        // The receiver is registered before anything else and unregistered in onDestroy.
        // Broadcasts with action_status drive statusChanged.
        registerConnStatusBroadcast();
        // 查找VIFI
        findVIFI();
        // initDatasAndActions starts the services, and initData creates the managers. findVIFI
        // runs before both and builds its own WifiHelper, which initData keeps.
        initDatasAndActions();
        initData();
        homeLayout = (LinearLayout) findViewById(R.id.tab_home);
        foundLayout = (LinearLayout) findViewById(R.id.tab_found);
        meLayout = (LinearLayout) findViewById(R.id.tab_me);
        homeLayout.setOnClickListener(this);
        foundLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        // statusEmpty sets the first button label from the current network type, before any click
        // happens.
        statusEmpty();
        // The button and the image share one handler, so both act the same.
        connectViFiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                connectViFiViewListener();
            }
        });

        connectViFiImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                connectViFiViewListener();
            }
        });
        // The presenter is made last, after the views and managers exist. initializeViews reads
        // homeLayout, which is already set at this point.
        mHomePresenter = new HomePresenterImpl(this, this);
        mHomePresenter.initialized();
    }

    /**
     * Chooses the action from ConnectionInfo's network type. Plain Wi-Fi and mobile data act
     * alike: with a VIFI in range, a saved user bean that checks positive goes to liangjieVIFI and
     * anything else opens the login dialog; with none in range, Wi-Fi settings open. On VIFI, a
     * logged-in user who has not been let through goes to handleConnectVifi, one already let
     * through sees the flow dialog, and a logged-out user sees the login dialog. Any other type
     * opens Wi-Fi settings.
     */
    private void connectViFiViewListener() {

        ConnectionInfo.NetWorkStatus status = ConnectionInfo.getInstance().getStatus();
        print("status:" + status);
        if (status == ConnectionInfo.NetWorkStatus.WIFI) {
            // 已经连WIFI了
            if (isVIFIExist) {
                UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();
                int result = UserInfoBean.check(userInfoBean);
                if (result > 0) {
                    liangjieVIFI();
                } else {
                    showLoginView();
                }
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                // statusEmpty clears the access flag and sets the label for the current network
                // type after settings are opened.
                statusEmpty();
            }

        } else if (status == ConnectionInfo.NetWorkStatus.VIFI) {
            // 已经连接了VIFI
            if (!ViFiApplication.getApplication().isLoginOff()) {
                // 如果已经登录了
                if (!ConnectionInfo.getInstance().isVifiAccess()) {
                    // 没有验证过放行的
                    handleConnectVifi();
                } else {
                    // statusSucceed runs here so that the label and the banner match the access
                    // flag before the flow dialog opens.
                    statusSucceed();
                    // 验证过放行
                    showFlowView();
                    print("已经验证放行了");
                }
            } else {
                // 如果没登录，显示登录界面
                showLoginView();
            }
        } else if (status == ConnectionInfo.NetWorkStatus.GPRS) {
            if (isVIFIExist) {
                UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();
                int result = UserInfoBean.check(userInfoBean);
                if (result > 0) {
                    liangjieVIFI();
                } else {
                    showLoginView();
                }
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                statusEmpty();
            }
        } else {
            // 如果都没连接
            statusEmpty();
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * Builds a new dialog on every call from getConnectViFiView, which also binds the phone, code
     * and login widget fields again. Back closes it but a touch outside does not. It is laid full
     * width at the top with the dialogWindowAnim style.
     */
    private void showLoginView() {
        connectViFiDialog = new Dialog(this, R.style.dialog_noframe);
        connectViFiDialog.setCancelable(true);
        connectViFiDialog.setContentView(getConnectViFiView());
        connectViFiDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = connectViFiDialog.getWindow();
        // 设置显示动画
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        connectViFiDialog.show();
    }

    /**
     * Uses the same window setup as showLoginView but with the remaining-flow view, which reads
     * the saved user bean. This dialog also closes on a touch outside.
     */
    private void showFlowView() {
        connectViFiDialog = new Dialog(this, R.style.dialog_noframe);
        connectViFiDialog.setCancelable(true);
        connectViFiDialog.setContentView(getFlowView());
        connectViFiDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = connectViFiDialog.getWindow();
        // 设置显示动画
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        connectViFiDialog.show();
    }


    @Override
    public void initializeViews(List<Fragment> fragments) {
        // A null or empty list leaves the pager without an adapter, but the home tab is still
        // marked selected below.
        if (fragments != null && !fragments.isEmpty()) {
            mViewPager.setEnableScroll(false);
            // The offscreen limit equals the page count, so every fragment stays alive; with three
            // tabs the limit is 3. Swiping is disabled so that only the bottom bar changes pages.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(),
                    fragments));
        }
        initTextView();
        homeLayout.setSelected(true);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    private void initDatasAndActions() {
        //初始化SIDService和UpLoadLogService
        startLogAndSidService();
        startWifiScanService();
    }

    private void startLogAndSidService() {
        Intent sidIntent = new Intent(this, SIDService.class);
        startService(sidIntent);

        Intent logIntent = new Intent(ViFiApplication.getContext(), UpLoadLogService.class);
        startService(logIntent);
    }

    private void startWifiScanService() {
        Intent intent = new Intent(this, VIFIService.class);
        startService(intent);
    }

    /**
     * Static, so it can be read without an instance. It returns 0 until a tab is clicked, then 1,
     * 2 or 3 for home, found or me.
     */
    public static int getDislayFragmentNum() {
        return mCurrentDisplayIndex;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scans again each time the screen returns, for example after the Wi-Fi settings screen
        // opened by the connect button is closed.
        findVIFI();
    }

    @Override
    public void onClick(View v) {
        // Handles both the bottom tabs and the widgets inside the login dialog, which
        // getConnectViFiView registers with this activity.
        switch (v.getId()) {

            case R.id.tab_home:
                // home
                if (titleFrameLayout.getVisibility() == View.GONE) {
                    titleFrameLayout.setVisibility(View.VISIBLE);
                }
                if (showFindViFiView.getVisibility() == View.GONE) {
                    // The banner comes back only when a VIFI was found and access has not yet been
                    // granted.
                    if (isVIFIExist && !ConnectionInfo.getInstance().isVifiAccess()) {
                        showFindViFiView.setVisibility(View.VISIBLE);
                    }
                }
                titleTextView.setText(R.string.app_name);
                // initTextView clears all three tabs before one is selected, so exactly one tab
                // shows as selected.
                initTextView();
                homeLayout.setSelected(true);
                mCurrentMenuCheckedPos = 0;
                mCurrentDisplayIndex = 1;
                // Passing false switches the page without a scroll animation.
                mViewPager.setCurrentItem(mCurrentMenuCheckedPos, false);
                if (connectViFiButton.getVisibility() == View.GONE) {
                    connectViFiButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tab_found:
                // 发现
                if (titleFrameLayout.getVisibility() == View.GONE) {
                    titleFrameLayout.setVisibility(View.VISIBLE);
                }
                if (showFindViFiView.getVisibility() == View.VISIBLE) {
                    showFindViFiView.setVisibility(View.GONE);
                }
                titleTextView.setText(R.string.app_found);
                if (connectViFiButton.getVisibility() == View.VISIBLE) {
                    // The found tab hides the connect button and the home tab shows it again. The
                    // me tab leaves the button as it is and hides the whole title bar instead.
                    connectViFiButton.setVisibility(View.GONE);
                }
                initTextView();
                foundLayout.setSelected(true);
                mCurrentMenuCheckedPos = 1;
                mCurrentDisplayIndex = 2;
                mViewPager.setCurrentItem(mCurrentMenuCheckedPos, false);
                break;

            case R.id.tab_me:
                // 我的
                if (titleFrameLayout.getVisibility() == View.VISIBLE) {
                    titleFrameLayout.setVisibility(View.GONE);
                }
                if (showFindViFiView.getVisibility() == View.VISIBLE) {
                    showFindViFiView.setVisibility(View.GONE);
                }
                initTextView();
                meLayout.setSelected(true);
                mCurrentMenuCheckedPos = 2;
                mCurrentDisplayIndex = 3;
                mViewPager.setCurrentItem(mCurrentMenuCheckedPos, false);
                break;

            case R.id.load_code_button1:
                // 获取验证码
                String phoneNum = mPhoneEditText.getText().toString();
                if (phoneNum == null || !mVifiManager.checkPhoneNumFormat(phoneNum)) {
                    Toast.makeText(mContext, R.string.wifi_conn_phone_num_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Rate limit: mClickTime counts codes sent since mClickDate. Once more than
                    // BUSY_GAP (600000 ms, ten minutes) has passed since the first send of the
                    // window, the count resets; until then, after three sends, clicks only get the
                    // busy toast. For example, sends at 0, 2 and 5 minutes block further clicks
                    // until just after minute 10.
                    long currentDate = System.currentTimeMillis();
                    if (currentDate > mClickDate + BUSY_GAP) {
                        mClickTime = 0;
                    }
                    if (mClickTime < BUSY_TIME) {
                        // Only sends the request; the count and the countdown change in
                        // onReceiveVCode when the request succeeds.
                        requestVcode(phoneNum);
                    } else {
                        Toast.makeText(mContext, R.string.wifi_conn_busy, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;

            case R.id.read_layout:
                // 点击查看合同
                Intent intent = new Intent();
                intent.setClass(mContext, WebView_Activity.class);
                mContext.startActivity(intent);

                break;

            case R.id.load_sumbit_button1:
                // 点击注册
                String phoneNum1 = mPhoneEditText.getText().toString();
                String VerCode = mCodeEditText.getText().toString();
                if (phoneNum1 == null || !mVifiManager.checkPhoneNumFormat(phoneNum1)) {
                    Toast.makeText(mContext, R.string.wifi_conn_phone_num_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Here the code is checked only for being non-empty; the code watcher
                    // separately keeps the login button disabled until the code is numeric.
                    if(!"".equals(VerCode)){
                        requestRegister(phoneNum1, VerCode);
                        // Two log records are written each time a registration request is sent,
                        // before its result is known.
                        LogTools.writeData(LogTools.getLogToStr("T02", "", "A_F_01_003", ""));
                        LogTools.writeData(LogTools.getLogToStr("T02", "", "A_G_07_002", ""));
                    }else{
                        Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    // 设置验证码Button是否可用
    private void setVerCodeBtnEnable(boolean enable) {
        // Enables the clickable area and its label together so they look and act alike.
        mCodeButton.setEnabled(enable);
        mCodeText.setEnabled(enable);
    }

    private void initTextView() {
        homeLayout.setSelected(false);
        foundLayout.setSelected(false);
        meLayout.setSelected(false);
    }

    /**
     * Keeps an existing WifiHelper from findVIFI but always makes new managers. The status
     * listener set here is replaced by onStatusChangedListener1 once liangjieVIFI reaches its
     * result step.
     */
    private void initData() {
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper();
        }
        mVifiManager = new VifiManager();
        mVifiManager.setOnStatusChangedListener(this.onStatusChangedListener);
        mUserManager = new UserManager();
    }

    /**
     * 监听手机号和验证码输入
     */
    private void addEditTextListener() {
        // Validity is cleared and the code button disabled first, then set again only if
        // VifiManager accepts the format, so a partial number leaves both off. Login is enabled
        // only when both flags are true.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mCurrentTypeNum = s.toString();
                isCurrentNumValid = false;
                setVerCodeBtnEnable(false);
                if (mVifiManager != null
                        && mVifiManager.checkPhoneNumFormat(mCurrentTypeNum)) {
                    if (mCodeType == 1) {
                        setVerCodeBtnEnable(true);
                    }
                    isCurrentNumValid = true;

                }
                if (isCurrentNumValid && isCurrentCodeValid) {
                    mLoginButton.setEnabled(true);
                } else {
                    mLoginButton.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A code is valid when CommonTools.isNumeric accepts it; no length is checked
                // here. The login button is disabled first and enabled again only with a valid
                // phone number too.
                isCurrentCodeValid = false;
                mLoginButton.setEnabled(false);
                if (mVifiManager != null && CommonTools.isNumeric(s.toString())) {
                    isCurrentCodeValid = true;
                    if (mLoginType == LOGIN_NORMAL && isCurrentNumValid) {
                        mLoginButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // 状态改变，控制按钮显示
    protected void handleConnCode(StatusCode code) {
        // mResult is reset on every status and set true only for CONN_SUCCEED, so getResult
        // reflects the latest status. VER_CODE_SECCEED starts the countdown and adds to the send
        // count, the same way onReceiveVCode does.
        print("handleConnCode:" + code);
        mResult = false;
        switch (code) {
            case CONN_SUCCEED:
                mResult = true;
                ViFiApplication.getApplication().setLoginIn();
                if (mOnRegisterSuccessListener != null) {
                    // 联网成功，登录状态
                    mOnRegisterSuccessListener.onRegisterSuccess();
                }
                break;
            case VER_CODE_SECCEED:
                handleTick();
                setVerCodeBtnEnable(false);
                break;
            default:
                break;
        }
    }

    /**
     * mClickDate marks the first send of a window and is set only when the count is 0. For
     * example, after a reset the next send stores its time and sets the count to 1.
     */
    private void handleTick() {
        btnTick();
        if (mClickTime == 0) {
            mClickDate = System.currentTimeMillis();
        }
        mClickTime++;
    }

    /**
     * Created on the main thread, so messages from the timer thread update the code label on the
     * UI thread. The label shows mTick as it reads when each message is handled.
     */
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    setVerCodeBtnEnable(false);
                    mCodeText.setText("" + mTick);
                    break;
                case TIME_TICK_DONE:
                    mCodeText.setText(R.string.load_button_str);
                    setVerCodeBtnEnable(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new Timer runs every 1000 ms starting now. While mTick is above 0 it posts TIME_TICK; on
     * the run that sees 0 it posts TIME_TICK_DONE and cancels its task. Starting at 60, this gives
     * 60 tick posts and the done post about 60 seconds in.
     */
    private void btnTick() {
        setVerCodeBtnEnable(false);
        mTick = 60;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (mTick > 0) {
                    hanlder.sendEmptyMessage(TIME_TICK);
                } else {
                    hanlder.sendEmptyMessage(TIME_TICK_DONE);
                    cancel();
                }
                mTick--;
            }
        }, 0, 1000);
    }

    /**
     * Static, so the start of the send window is shared by all instances and survives a new
     * activity, while mClickTime starts from 0 in each instance.
     */
    private static long mClickDate = 0;

    private int mClickTime = 0;

    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private long BUSY_GAP = 10 * 60 * 1000;

    private int BUSY_TIME = 3;

    /**
     * True after a CONN_SUCCEED status or a successful registration; exposed through getResult.
     */
    private boolean mResult = false;

    private void print(String str) {
        Log.i(TAG, str);
    }

    public boolean getResult() {
        return mResult;
    }

    /**************************************** 注册 ************************************************************/
    private void requestVcode(String phoneNum) {
        mUserManager.requestVCode(phoneNum, onReceiveVCode);
    }

    private void requestRegister(final String phoneNum, final String vCode) {
        mUserManager.requestUserRegister(phoneNum, vCode, onReceiveRegister);
    }

    private void showToast(final int toastType, final int sid) {
        VIFIToast.makeToast(toastType, sid).show();
    }

    /**
     * Parses the response as a UserInfoBean. A positive check saves the bean, marks the app logged
     * in, tries liangjieVIFI if a VIFI was found, notifies the listener and closes the login
     * dialog. Zero shows the server's failure code, and any other result shows the bad-network
     * toast.
     */
    UserManager.OnReceiveResultCode onReceiveRegister = new OnReceiveResultCode() {

        @Override
        public void onReceiveResponse(String response) {

            UserInfoBean userBaseBean = Parse.getDataFromJson(response, UserInfoBean.class);
            int result = UserInfoBean.check(userBaseBean);
            if (result > 0) {
                // 2xx
                mResult = true;
                SharedPreferencesUtil.saveUserBean(userBaseBean);
                showToast(Toast.LENGTH_LONG, R.string.wifi_conn_load_success);
                ViFiApplication.getApplication().setLoginIn();

                if (isVIFIExist) {
                    liangjieVIFI();
                } else {
                    if (ViFiApplication.DEBUG) {
                        VIFIToast.makeToast(3, "登录之后没有发现VIFI").show();
                    }
                }

                if (mOnRegisterSuccessListener != null) {
                    mOnRegisterSuccessListener.onRegisterSuccess();
                }

                // connectViFiDialog is the login dialog that sent this request, unless another
                // dialog was shown since then.
                if (connectViFiDialog.isShowing()) {
                    connectViFiDialog.dismiss();
                }

            } else if (result == 0) {
                String code = userBaseBean.getCode();
                ResponseBaseBean.showFailedCode(code);

            } else {
                // 异常
                showToast(2, R.string.wifi_conn_bad_net);
            }
        }
    };

    /**
     * On success the countdown starts and the send counts toward the three allowed per window. On
     * a failure the code button stays as the phone watcher left it.
     */
    UserManager.OnReceiveResultCode onReceiveVCode = new OnReceiveResultCode() {

        @Override
        public void onReceiveResponse(String response) {
            ResponseBaseBean userBaseBean = Parse.getDataFromJson(response,
                    ResponseBaseBean.class);
            int result = ResponseBaseBean.check(userBaseBean);
            if (result > 0) {
                // 2xx
                handleTick();
                setVerCodeBtnEnable(false);
                showToast(Toast.LENGTH_LONG, R.string.wifi_conn_msm_succeed);
            } else if (result == 0) {
                // 4xx.err
                // 发送验证码失败
                String resultCode = userBaseBean.getCode();
                ResponseBaseBean.showFailedCode(resultCode);
            } else {
                // 异常
                showToast(3, R.string.wifi_conn_msm_failed);
            }
        }
    };

    VifiManager.OnStatusChangedListener onStatusChangedListener = new VifiManager.OnStatusChangedListener() {

        @Override
        public void onStatusChanged(StatusCode code) {
            handleConnCode(code);
        }
    };

    /**************************************** 注册 ************************************************************/

    /**
     * 查找VIFI
     */
    private void findVIFI() {
        // All three flags are cleared first, so a VIFI that has gone out of range is no longer
        // reported.
        isVIFIExist = false;
        isSpecialViFiExist = false;
        isCommonViFiExist = false;
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper();
        }
        if (mWifiHelper != null && mWifiHelper.isWifiEnable()) {
            // 如果WiFi开关打开了
            mWifiHelper.refreshWifiInfo();
            String currentWifi = mWifiHelper.getSSID();
            // This and the second block below each run for one SSID kind, special first and then
            // common. isVIFIExist is reset only at the top of the method, so a hit in the first
            // pass is kept. The isSpecialViFiExist and isCommonViFiExist flags are reset there
            // too. liangjieVIFI uses them to prefer the special key over the
            // common one.
            if (currentWifi == null
                    || (currentWifi != null && !currentWifi.equals(SPECIAL_VIFI_KEY))) { // 当前没有ssid，或者当前ssid没有连接上special_vifi
                // 开启扫描
                mWifiHelper.startScan();
                // 获取已扫描到的ssid名称
                List<ScanResult> wifiList = mWifiHelper.getWifiList();
                // A null list is treated as empty, so the loop runs zero times.
                if (wifiList == null) {
                    wifiList = new ArrayList<ScanResult>();
                }
                for (ScanResult scanResult : wifiList) {
                    if (scanResult.SSID != null && scanResult.SSID.equals(SPECIAL_VIFI_KEY)) {
                        isVIFIExist = true;
                        isSpecialViFiExist = true;
                        break;
                    }
                }
                // The label and banner change only while access has not been granted, and the
                // banner also needs the home tab to be showing.
                if (isVIFIExist) {
                    if (!ConnectionInfo.getInstance().isVifiAccess()) {
                        // 尚未认证放行
                        connectViFiButton.setText(R.string.have_vifi_toast_str);
                    }
                    if (mCurrentMenuCheckedPos == 0) {
                        // 在首页
                        if (!ConnectionInfo.getInstance().isVifiAccess()) {
                            if (showFindViFiView.getVisibility() == View.GONE) {
                                showFindViFiView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (currentWifi.equals(SPECIAL_VIFI_KEY)) { // 当前ssid连接上了vifi
                isVIFIExist = true;
                isSpecialViFiExist = true;
            }
            if (currentWifi == null
                    || (currentWifi != null && !currentWifi.equals(COMMON_VIFI_KEY))) {
                // 开启扫描
                mWifiHelper.startScan();
                // 获取已扫描到的ssid名称
                List<ScanResult> wifiList = mWifiHelper.getWifiList();
                if (wifiList == null) {
                    wifiList = new ArrayList<ScanResult>();
                }
                for (ScanResult scanResult : wifiList) {
                    if (scanResult.SSID != null && scanResult.SSID.equals(COMMON_VIFI_KEY)) {
                        isVIFIExist = true;
                        isCommonViFiExist = true;
                        break;
                    }
                }
                if (isVIFIExist) {
                    if (!ConnectionInfo.getInstance().isVifiAccess()) {
                        connectViFiButton.setText(R.string.have_vifi_toast_str);
                    }
                    if (mCurrentMenuCheckedPos == 0) {
                        if (!ConnectionInfo.getInstance().isVifiAccess()) {
                            if (!ConnectionInfo.getInstance().isVifiAccess()) {
                                if (showFindViFiView.getVisibility() == View.GONE) {
                                    showFindViFiView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } else if (currentWifi.equals(COMMON_VIFI_KEY)) { // 当前ssid连接上了vifi
                isVIFIExist = true;
                isCommonViFiExist = true;
            }
        } else {
            // With Wi-Fi off, all three flags stay false and only a toast is shown.
            VIFIToast.makeToast(3, R.string.open_wlan_str).show();
        }
    }

    /**
     * 联网操作
     */
    private void handleConnectVifi() {
        // The label goes to connecting before the login request. Every failing branch of the
        // response calls statusFailed to undo it, while success continues into handleAccessAuth.
        statusConnecting();
        print("请求用户数据");
        if (mUserManager == null) {
            mUserManager = new UserManager();
        }
        mUserManager.requestUserLogin(new OnReceiveResultCode() {

            @Override
            public void onReceiveResponse(String response) {

                // Checked on the raw response before parsing; a response that needs registration
                // opens the login dialog.
                if (UserInfoBean.isNeedToRegister(response)) {
                    // 需要重新认证的情况
                    print("退出登录状态，去注册");
                    showLoginView();
                    statusFailed();
                } else {
                    UserInfoBean userInfoBean = Parse.getDataFromJson(response,
                            UserInfoBean.class);
                    int result = UserInfoBean.check(userInfoBean);
                    if (result > 0) {
                        print("得到用户数据，开始联网");
                        SharedPreferencesUtil.saveUserBean(userInfoBean);
                        final String account = UserInfoBean.getAccount(userInfoBean); // 账号
                        final String sid = UserInfoBean.getSid(userInfoBean); // 授权码
                        final float leftFlow = UserInfoBean.getLeftFlow(userInfoBean); // 剩余流量
                        handleAccessAuth(account, sid, leftFlow);
                    } else if (result == 0) {
                        String code = userInfoBean.getCode();
                        // The not-exists code is the only failure that opens the login dialog;
                        // other codes are shown through ResponseBaseBean.
                        if ("err.user.not.exists".equals(code)) {
                            print("用户未注册，去注册");
                            showLoginView();
                        } else {
                            ResponseBaseBean.showFailedCode(userInfoBean.getCode());
                        }
                        statusFailed();
                    } else {
                        statusFailed();
                        print("用户数据异常");
                    }
                }
            }
        });
    }

    /**
     * 验证放行操作
     */
    private void handleAccessAuth(final String account, final String sid, final float leftFlow) {
        // Only the MD5 of the account is sent for access authorization, together with the sid.
        final String MD5Account = MD5.getMd5Value(account);
        print("开始请求认证放行");

        mVifiManager.requestAccessAuth(MD5Account, sid,
                new VifiManager.OnAccessAuthListener() {

                    @Override
                    public void onStatusChanged(RequestAuthAccessCode code) {
                        switch (code) {

                            case ACCESS_SUCCEED:
                                // The threshold 52428800 bytes is 50 × 1024 × 1024, so 60 MB left
                                // shows the success toast and 40 MB shows the warning dialog. In
                                // both cases the connection is recorded and handleSucceed runs.
                                print("联网成功");

                                // 剩余流量不少于50MB
                                if (leftFlow >= 52428800f) {
                                    mVifiManager
                                            .showSuccessToast(leftFlow);
                                } else {
                                    showFlowWarning();
                                }
                                handleRecordConnction();
                                handleSucceed();
                                // The traffic counter restarts each time access is granted.
                                VifiTrafficHelper.resetTraffic();
                                // 调用成功，重新置值
                                break;
                            case ACCESS_FAILED_OVER_FLOW:
                                print("流量超了");
                                showFlowOver();
                                statusFailed();
                                break;
                            default:
                                print("网络异常");
                                showToast(2, R.string.wifi_conn_bad_net);
                                statusFailed();
                                break;
                        }
                    }
                });
    }

    /**
     * Each status* method writes the shared ConnectionInfo access flag along with the button
     * label, so the two change together; only statusSucceed sets the flag true.
     */
    private void statusConnecting() {
        ConnectionInfo.getInstance().setVifiAccess(false);
        connectViFiButton.setText(R.string.connecting_wifi);
    }

    private void statusFailed() {
        Log.i(TAG, "statusFailed");
        ConnectionInfo.getInstance().setVifiAccess(false);
        connectViFiButton.setText(R.string.click_to_connect_wifi);
    }

    /**
     * Also hides the found banner, since access has been granted.
     */
    private void statusSucceed() {
        Log.i(TAG, "statusSucceed");
        ConnectionInfo.getInstance().setVifiAccess(true);
        connectViFiButton.setText(getResources().getString(R.string.connect_wifi_success));
        if (showFindViFiView.getVisibility() == View.VISIBLE) {
            showFindViFiView.setVisibility(View.GONE);
        }
    }

    /**
     * 联网成功
     */
    protected void handleSucceed() {
        // Marks success first, then refreshes the user bean and saves it only when the left flow
        // is 0 or more, so a negative value never overwrites the saved bean.
        statusSucceed();
        mUserManager.requestUserLogin(new OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                UserInfoBean userInfoBean = Parse.getDataFromJson(response,
                        UserInfoBean.class);
                float leftFlow = UserInfoBean.getLeftFlow(userInfoBean);
                if (leftFlow >= 0.0f) {
                    SharedPreferencesUtil.saveUserBean(userInfoBean);
                }
            }
        });
        handleRequsetBusRouter(); // 请求公交线路
        // setWifiStrength sets the button's left icon. By this point mWifiHelper has been created
        // by findVIFI or initData.
        setWifiStrength(mWifiHelper.getCurrentRssi()); // 设置wifi信号强度
    }

    /**
     * 请求设备信息，再按设备编号请求公交线路
     */
    private void handleRequsetBusRouter() {
        if (mVifiManager == null) {
            mVifiManager = new VifiManager();
        }
        // Device info comes first because the bus route request needs the device's terminal
        // serial, which is kept in mDeviceId.
        mVifiManager.requestDeviceInfo(HomeActivity.this, new VifiManager.OnDeviceInfoListener() {
            @Override
            public void onReceiveDeviceInfo(final DeviceInfoBean bean) {
                print("设备信息:" + bean);
                if (bean != null) {
                    mDeviceId = bean.getTermSn();

                    // 获取公交线路信息
                    mVifiManager.requestBusRouter(HomeActivity.this, bean.getTermSn(),
                            new VifiManager.OnBusLineListener() {

                                @Override
                                public void onReceiveBusLine(BusLineResultBean bean) {
                                    if (bean != null && bean.isDataValid()) {
                                        // Only the first bus line in the list is kept.
                                        mServerLine = bean.getData().getBusLineList().get(0).getBusLineName();
                                        print("公交车线路:" + bean.getData().getBusLineList().get(0).getBusLineName());
                                    } else {
                                        print("公交车线路信息数据异常");
                                    }
                                }
                            });
                }
            }
        });
    }

    // 亮结VIFI
    private void liangjieVIFI() {
        // Sets the connecting label, then runs the join through CommonTask. doingOperate tries to
        // join the VIFI SSID and waits 1500 ms, and resultOperate then checks whether the current
        // SSID matches.
        statusConnecting();
        CommonTask connTask = new CommonTask(this,
                new CommonTask.CommonTaskListener() {

                    @Override
                    public Object doingOperate() {
                        if (mWifiHelper != null && mWifiHelper.isWifiEnable()) {
                            // 如果WiFi开关打开了
                            mWifiHelper.refreshWifiInfo();
                            String currentWifi = mWifiHelper.getSSID();
                            String vifikey = "";
                            // The special key wins when findVIFI found both kinds.
                            if (isSpecialViFiExist) {
                                vifikey = SPECIAL_VIFI_KEY;
                            } else if (isCommonViFiExist) {
                                vifikey = COMMON_VIFI_KEY;
                            }
                            Log.e("liangjieVifi——doingOperate", "当前ssid：：：" + vifikey);
                            if (currentWifi == null || (currentWifi != null && !currentWifi.equals(vifikey))) {
                                // 当前没有ssid，或者当前ssid没有连接上VIFI
                                print("startScan");
                                // 这里以定是VIFI了
                                isVIFIExist = true;
                                // 亮结
                                mWifiHelper.addNetwork(mWifiHelper.getConfiguration(vifikey, "", 0));
                                // The pause gives the join time to take effect before
                                // resultOperate reads the SSID; an interrupt only cuts the wait
                                // short.
                                try {
                                    Thread.sleep(1500);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else if (currentWifi.equals(vifikey)) { // 当前ssid连接上了vifi
                                isVIFIExist = true;
                            }
                        } else {
                            // With Wi-Fi off nothing is joined, and isVIFIExist keeps its value
                            // from findVIFI.
                            VIFIToast.makeToast(3, R.string.open_wlan_str).show();
                        }
                        return null;
                    }

                    @Override
                    public void resultOperate(Context context, Object object) {
                        // From here on, VifiManager status codes go to onStatusChangedListener1
                        // instead of onStatusChangedListener.
                        mVifiManager.setOnStatusChangedListener(onStatusChangedListener1);

                        // A fresh WifiHelper reads the SSID after the join attempt. A match leads
                        // to login and access authorization through handleConnectVifi; anything
                        // else sets the failed label.
                        WifiHelper mWifiHelper1 = new WifiHelper();
                        String ssid = "";
                        if (isSpecialViFiExist) {
                            ssid = SPECIAL_VIFI_KEY;
                        } else if (isCommonViFiExist) {
                            ssid = COMMON_VIFI_KEY;
                        }
                        Log.e("liangjieVifi——resultOperate", "当前ssid：：：" + ssid);
                        if (isVIFIExist) {
                            if (ssid.equals(mWifiHelper1.getSSID())) {
                                // 如果VIFI更新了，就开始请求验证放行
                                statusConnecting();
                                handleConnectVifi();
                            } else {
                                // 如果还是没有更新，则显示放行失败
                                statusFailed();
                            }
                        } else {
                            statusEmpty();
                            if (!ConnectionInfo.getInstance().isNONE()) {
                                // With no VIFI but some network available, a login request is
                                // still sent.
                                mUserManager.requestUserLogin();
                            }
                        }
                    }

                    @Override
                    public void resultCancel(Context context) {

                    }
                });
        CommonTask.executeAsyncTask(connTask);

    }

    /**
     * The label is set to failed first for every code, and only CONN_SUCCEED replaces it, through
     * handleSucceed and statusSucceed. CONN_FAILED_NOT_REGISTER also opens the login dialog.
     */
    VifiManager.OnStatusChangedListener onStatusChangedListener1 = new VifiManager.OnStatusChangedListener() {
        @Override
        public void onStatusChanged(StatusCode code) {
            statusFailed();
            switch (code) {
                case CONN_SUCCEED:
                    handleSucceed();
                    break;
                case VER_CODE_FAILED_ALREADY_REGISTER:
                    break;
                case CONN_FAILED_BAD_NET: // 网络错误
                    handleConnFailed();
                    break;
                case CONN_FAILED_NOT_REGISTER: // 未注册
                    showLoginView();
                    break;
                case UNKNOW_ERROR:
                    statusFailed();
                    break;
                case CHECK_STATUS_FAILED:
                    statusFailed();
                    break;
                case CONN_FAILED_OVER_FLOW: // 流量超了
                    statusFailed();
                default:
                    statusFailed();
                    break;
            }
        }
    };

    protected void handleConnFailed() {
        statusFailed();
    }

    private void handleRecordConnction() {
        // Counts granted accesses in shared preferences, starting from 0; getFlowView shows this
        // count with the times unit.
        int connectionRecord = SharedPreferencesUtil.getIntData(
                "connection_times_record", 0);
        connectionRecord++;
        SharedPreferencesUtil.saveIntData("connection_times_record", connectionRecord);

    }

    /**
     * 设置wifi信号强度
     *
     * @param strength 信号强度
     */
    private void setWifiStrength(int strength) {
        // setCompoundDrawables draws nothing without bounds, so the drawable gets its intrinsic
        // size first.
        Drawable drawable_left = getResources().getDrawable(R.drawable.vifi_03);
        drawable_left.setBounds(0, 0, drawable_left.getIntrinsicWidth(),
                drawable_left.getIntrinsicHeight());
        connectViFiButton.setCompoundDrawables(drawable_left, null, null, null);
    }

    /**
     * VIFI断开状态
     */
    private void statusEmpty() {
        // Clears the access flag, then sets the label from the network type. On VIFI without
        // access it also shows the found banner while the home tab is showing.
        print("statusEmpty");
        ConnectionInfo.getInstance().setVifiAccess(false);
        ConnectionInfo.NetWorkStatus status = ConnectionInfo.getInstance().getStatus();
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper();
        }

        switch (status) {
            case WIFI:
                connectViFiButton.setText(R.string.connect_wifi_success);
                break;
            case VIFI:
                if (!ConnectionInfo.getInstance().isVifiAccess()) {
                    connectViFiButton.setText(R.string.connect_wifi_none);
                    if (showFindViFiView.getVisibility() == View.GONE
                            && mCurrentMenuCheckedPos == 0) {
                        showFindViFiView.setVisibility(View.VISIBLE);
                    }
                } else {
                    connectViFiButton.setText(R.string.connect_wifi_success);
                    if (showFindViFiView.getVisibility() == View.VISIBLE) {
                        showFindViFiView.setVisibility(View.GONE);
                    }
                }
                break;
            case GPRS:
                connectViFiButton.setText(R.string.connect_wifi_none);
                break;
            case NONE:
                connectViFiButton.setText(R.string.connect_wifi_none);
                break;

            default:
                break;
        }
    }

    private final static String ACTION_STATUS = "action_status";

    private void registerConnStatusBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STATUS);
        registerReceiver(connStatusReceiver, filter);
    }

    private void unregisterConnStatusBroadcast() {
        unregisterReceiver(connStatusReceiver);
    }

    private BroadcastReceiver connStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 marks an intent without key_status, and such an intent is ignored.
            int status = intent.getIntExtra("key_status", -1);
            if (status != -1) {
                statusChanged(status);
            }
        }
    };

    /**
     * Status values 0 to 3 map to empty, succeed, failed and connecting. Any value, including an
     * unknown one, then triggers findVIFI.
     */
    private void statusChanged(int status) {
        switch (status) {
            case 0:
                statusEmpty();
                break;
            case 1:
                statusSucceed();
                break;
            case 2:
                statusFailed();
                break;
            case 3:
                statusConnecting();
                break;
            default:
                break;
        }
        // 重新扫描周围VIFI情况
        findVIFI();
    }

    /**
     * 剩余流量警告
     */
    private void showFlowWarning() {
        // Cannot be closed with back or a touch outside, and either button only dismisses it.
        // showFlowOver uses the same layout with over-limit title and text.
        View view = LayoutInflater.from(this).inflate(R.layout.flow_warning_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_noframe);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        View btnYes = view.findViewById(R.id.flow_warning_btn_yes);
        View btnNo = view.findViewById(R.id.flow_warning_btn_no);
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 流量超了
     */
    private void showFlowOver() {
        View view = LayoutInflater.from(this).inflate(R.layout.flow_warning_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_noframe);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        View btnYes = view.findViewById(R.id.flow_warning_btn_yes);
        View btnNo = view.findViewById(R.id.flow_warning_btn_no);
        TextView title = (TextView) view.findViewById(R.id.flow_warning_title);
        TextView desc = (TextView) view.findViewById(R.id.flow_warning_desc);
        // Only the two texts differ from showFlowWarning; the buttons again just dismiss the
        // dialog.
        title.setText(R.string.flow_warning_over_title);
        desc.setText(R.string.flow_warning_over_desc);
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both buttons start disabled and are enabled by the text watchers. The code button, the login
     * button and the contract row all send clicks to onClick, which tells them apart by id.
     */
    private View getConnectViFiView() {
        View mView = LayoutInflater.from(this).inflate(R.layout.connect_vifi_layout, null);
        mPhoneEditText = (EditText) mView.findViewById(R.id.load_phone_edittext);
        mCodeEditText = (EditText) mView.findViewById(R.id.load_code_edittext);
        mCodeButton = mView.findViewById(R.id.load_code_button1);
        mCodeText = (TextView) mView.findViewById(R.id.load_code_text);
        setVerCodeBtnEnable(false);
        mCodeDots = (TextView) mView.findViewById(R.id.load_code_dots);
        readRelativeLayout = (RelativeLayout) mView.findViewById(R.id.read_layout);
        mLoginButton = mView.findViewById(R.id.load_sumbit_button1);
        mLoginButton.setEnabled(false);
        mLogintext = (TextView) mView.findViewById(R.id.login_text);
        mLoginDots = (TextView) mView.findViewById(R.id.login_dots);
        mCodeButton.setOnClickListener(HomeActivity.this);
        mLoginButton.setOnClickListener(HomeActivity.this);
        readRelativeLayout.setOnClickListener(this);
        addEditTextListener();
        return mView;
    }

    private View getFlowView() {
        View mView = LayoutInflater.from(this).inflate(R.layout.show_vifi_flow_layout, null);
        TextView flowTextView = (TextView) mView.findViewById(R.id.home_flow_num_textView);
        TextView contentNumTextView = (TextView) mView.findViewById(R.id.home_content_vifi_num_textView);
        UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();
        // Left flow is stored in bytes and shown in MB. The bean comes from shared preferences,
        // where it is saved after login or registration.
        flowTextView.setText(CommonTools.formatFloatFromByteToMb(userInfoBean.getData().getUserInfo().getLeftFlow()+""));
        contentNumTextView.setText((SharedPreferencesUtil.getIntData("connection_times_record", 0)) + getResources().getString(R.string.times_unit));
        return mView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never reaches the superclass; exitBy2Click decides between a warning toast
                // and finish.
                exitBy2Click();
                onKeyDown = false;
                break;
            default:
                onKeyDown = super.onKeyDown(keyCode, event);
                break;
        }

        return onKeyDown;
    }

    /**
     * 双击退出程序
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The second press must come within 2000 ms, after which the timer thread clears
            // isExit.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerConnStatusBroadcast in initViewsAndEvents, so the receiver is removed
        // before the activity is destroyed.
        unregisterConnStatusBroadcast();
        super.onDestroy();
    }
}
