/*
 * Drives the phone onto the dedicated Wi-Fi network whose SSID is the wifi_key_word string
 * resource, then signs the user in and requests access through VifiManager, and shows the
 * connection state, remaining and used flow, and the bus line served by the device. lazyLoad
 * builds the managers and views, then calls connectVIFI, which runs a CommonTask to scan for and
 * join the network. Its result either asks VifiManager to check status, with the answer arriving
 * in onStatusChangedListener, or runs handleConnectVifi, then handleAccessAuth, then handleSucceed
 * and the device-info and bus-line requests. The status* methods update the views together with
 * the shared ConnectionInfo access flag, and the "action_status" broadcast calls them too. They
 * use the view fields without null checks, so they rely on initViews having run first.
 */
package com.garritia.vifi.networking.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.activitys.MainActivity;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.ConnectionInfo.NetWorkStatus;
import com.garritia.vifi.managers.UploadDataManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.managers.UserManager.OnReceiveResultCode;
import com.garritia.vifi.managers.VifiManager;
import com.garritia.vifi.managers.VifiManager.OnAccessAuthListener;
import com.garritia.vifi.managers.VifiManager.OnBusLineListener;
import com.garritia.vifi.managers.VifiManager.OnDeviceInfoListener;
import com.garritia.vifi.managers.VifiManager.OnStatusChangedListener;
import com.garritia.vifi.managers.VifiManager.RequestAuthAccessCode;
import com.garritia.vifi.managers.VifiManager.StatusCode;
import com.garritia.vifi.networkvifi.WifiHelper;
import com.garritia.vifi.http.ControlAppTab;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.networking.beans.BusLineErrorRequestBean;
import com.garritia.vifi.networking.beans.BusLineResultBean;
import com.garritia.vifi.networking.beans.DeviceInfoBean;
import com.garritia.vifi.networkvifi.tools.VifiTrafficHelper;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTask.CommonTaskListener;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.animation.WaterWaveAnimationHelper;
import com.garritia.vifi.logtools.LogTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 联网操作界面
 */
public class ConnectingOperationFragment extends LazyLoadFragment {
    private final static String TAG = ConnectingOperationFragment.class.getSimpleName();
    /**
     * Read once, when the class loads, from the application context. It is compared with both the
     * connected SSID and each scan result's SSID to decide whether the dedicated network is
     * present.
     */
    private static String VIFI_KEY = ViFiApplication.getContext().getResources().getString(R.string.wifi_key_word);
    /**判断VIFI是否存在*/
    private boolean isVIFIExist;
    /**
     * Set by the host through setOnRegisterListener and called whenever the server reports that
     * the user must register. It is called without a null check, so the host has to set it before
     * any connection result arrives.
     */
    private OnRegisterListener mOnRegisterListener;
    /**注册接口*/
    public interface OnRegisterListener {
        void onRegister();
    }
    /**点击按钮自动连接*/
    private boolean mAutoTag;
    /**父视图*/
    private View mParentView;
    /**上下文*/
    private WeakReference<Context> mWeakContext;
    /**波浪助手*/
    private WaterWaveAnimationHelper mWavaHelper;
    /**
     * Replaced with a new instance on every connectVIFI run, so the status listener, checkStatus
     * and later access requests all go through the most recent instance.
     */
    private VifiManager mVifiManager;
    private UserManager mUerManager;
    /**连接按钮*/
    private ImageView mConnectBtn;
    /**连接图标*/
    private ImageView mVifiIcon;
    /**连接信息*/
    private TextView mVifiText;
    /**wifi主题*/
    private TextView mWifiTitleView;
    /**剩余流量显示*/
    private TextView mLeftFlowView;
    /**已使用流量显示*/
    private TextView mUsedFlowView;
    /**剩余流量容器*/
    private View mLeftFlowViewContainer;
    /**
     * Every state except success sets this to GONE. statusSucceed treats GONE as the signal that
     * the bus line still has to be fetched.
     */
    private TextView mBusLineView;
    private WifiHelper mWifiHelper;
    /**VIFI旋转动画*/
    private Animation mRotateAnimation;
    /**VIFI帧动画*/
    private AnimationDrawable mVifiAnimationDrawable;
    /**用户Id*/
    private String mUserId;
    /**设备ID*/
    private String mDeviceId;
    /**服务器线路数据*/
    private String mServerLine;

    /**线路报错弹窗*/
    private Dialog mBusLineReportDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mParentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.networking_operation_fragment_layout, container, false);
        // Held weakly so that asynchronous callbacks can test whether the activity is still
        // reachable without keeping it alive.
        mWeakContext = new WeakReference<Context>(getActivity());
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        // Registered here and unregistered only in onDestroy, so status broadcasts are handled for
        // the fragment's whole lifetime, not only while it is visible.
        registerConnStatusBroadcast();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterConnStatusBroadcast();
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        // The order matters: connectVIFI uses mWifiHelper and mUerManager from initData, and its
        // result calls status methods that use the views from initViews.
        initData();
        initViews();
        connectVIFI(false);
    };

    @Override
    protected void onVisible() {
        // The null checks cover onResume calling this before lazyLoad has created the views and
        // the wave helper.
        if(mUsedFlowView != null){
            setUsedFlow(VifiTrafficHelper.getTrafficUsedByte());
        }
        if(mWavaHelper != null){
            // Ending the animation before starting it again restarts the waves from the beginning
            // and keeps two runs from overlapping.
            mWavaHelper.endAnimation();
            mWavaHelper.startAnimation();
        }
        super.onVisible();
    };

    public void onResume() {
        super.onResume();
        // Calls onVisible directly, so returning to the screen also refreshes the used-flow text
        // and the wave animation.
        onVisible();
    };

    private void initData(){
        mVifiManager = new VifiManager();
        mWifiHelper = new WifiHelper();
        mUerManager = new UserManager();
    }

    private void initViews(){
        initBusRouteView();
        initWavaView();
        initConnectingView();
        refreshFlowView();
    }

    private void initBusRouteView() {
        mBusLineView = (TextView)mParentView.findViewById(R.id.bus_line);
        mWifiTitleView = (TextView) mParentView.findViewById(R.id.wifi_title);
        // Each click builds a new report dialog and keeps it in mBusLineReportDialog, because the
        // OK button set up in getBusLineErrorReport dismisses the dialog through that field.
        mBusLineView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTools.writeData(LogTools.getLogToStr("T02", "",
                        "A_F_03_001", ""));
                mBusLineReportDialog = new Dialog(getActivity(), R.style.dialog_noframe);
                mBusLineReportDialog.setCancelable(true);
                mBusLineReportDialog.setContentView(getBusLineErrorReport());
                // The back key can cancel the dialog but a touch outside it cannot. It is pinned
                // to the bottom edge at full width.
                mBusLineReportDialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = mBusLineReportDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                mBusLineReportDialog.show();
            }
        });
    }

    /**
     * 获取线路报错弹窗
     */
    private View getBusLineErrorReport(){
        View reportView = LayoutInflater.from(getActivity()).inflate(R.layout.bus_line_error_report_layout, null);
        final View okBtn = reportView.findViewById(R.id.bus_line_error_report_btn);
        final EditText editView = (EditText) reportView.findViewById(R.id.bus_line_error_report_edit);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTools.writeData(LogTools.getLogToStr("T02", "",
                        "A_F_03_002", ""));
                String str = editView.getText().toString();
                // Empty input sends nothing, but the dialog is still dismissed below either way.
                if(str != null && !"".equals(str)){
                    uploadBusLineError(str);
                }
                mBusLineReportDialog.dismiss();
            }
        });
        return reportView;
    }


    private void initWavaView() {
        View wave1 = mParentView.findViewById(R.id.connect_wave_one);
        View wave2 = mParentView.findViewById(R.id.connect_wave_two);
        View wave3 = mParentView.findViewById(R.id.connect_wave_three);
        // Only the first two wave views go into the helper. Each wave scales to 1.5 times its
        // size, with interval and offset both set to 1000.
        List<View> waves = new ArrayList<View>();
        waves.add(wave1);
        waves.add(wave2);
        mWavaHelper = new WaterWaveAnimationHelper(waves);
        mWavaHelper.setScaleSize(1.5f);
        mWavaHelper.setInterval(1000);
        mWavaHelper.setOffset(1000);
        mWavaHelper.startAnimation();
    }

    private void initConnectingView() {
        mConnectBtn = (ImageView) mParentView.findViewById(R.id.connect_wifi_btn);
        mVifiIcon = (ImageView) mParentView.findViewById(R.id.connecting_vifi_icon);
        mVifiText = (TextView) mParentView.findViewById(R.id.connecting_vifi_text);
        mConnectBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NetWorkStatus status = ConnectionInfo.getInstance().getStatus();
                print("status:" + status);
                // On the dedicated network without access yet, this reruns the whole scan, login
                // and access sequence with autoTag true. With access already granted, a click does
                // nothing. On any other network state, the view resets to the empty state and the
                // system Wi-Fi settings screen opens.
                switch (status) {
                case VIFI:
                    boolean isAccess = ConnectionInfo.getInstance().isVifiAccess();
                    if(!isAccess){
                        connectVIFI(true);
                    }
                    break;
                default:
                    statusEmpty();
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                }
            }
        });
    }

    public void refreshFlowView(){
        // The views are looked up lazily, so this public method also works when it is called
        // before or after initViews.
        if(mLeftFlowView == null){
            mLeftFlowView = (TextView) mParentView.findViewById(R.id.networking_left_flow);
        }
        if(mLeftFlowViewContainer == null){
            mLeftFlowViewContainer = mParentView.findViewById(R.id.networking_left_flow_container);
        }
        UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
        // A negative value means no remaining flow is known for the saved user. The container is
        // then made INVISIBLE rather than GONE, so the layout keeps its space.
        float flow = UserInfoBean.getLeftFlow(bean);
        if(flow >= 0){
            mLeftFlowViewContainer.setVisibility(View.VISIBLE);
            setLeftFlow(flow);
        }else{
            mLeftFlowViewContainer.setVisibility(View.INVISIBLE);
        }

        mUsedFlowView = (TextView) mParentView.findViewById(R.id.networking_used_flow);
        setUsedFlow(VifiTrafficHelper.getTrafficUsedByte());
    }

    /**
     * Goes straight to login and access, skipping the scan and join step that connectVIFI
     * performs.
     */
    public void requestConncetVifi(){
        handleConnectVifi();
    }

    private void connectVIFI(boolean autoTag) {
        print("connectVIFI");
        // Read later in resultOperate: true runs the full login and access flow, and false only
        // asks the manager for the current status.
        mAutoTag = autoTag;
        mVifiManager = new VifiManager();
        if (getActivity() != null) {
            CommonTask connTask = new CommonTask(getActivity(),
                    new CommonTaskListener() {

                        @Override
                        public Object doingOperate() {
                            // Reset on every run so that a previous run's result is never used.
                            isVIFIExist = false ;
                            if (mWifiHelper != null
                                    && mWifiHelper.isWifiEnable()) {
                                mWifiHelper.refreshWifiInfo();
                                String connectedWifi = mWifiHelper.getSSID();
                                // When the phone is already on the dedicated SSID, no scan is made
                                // and the network counts as present. Otherwise a scan looks for it
                                // by SSID, and the first match gets a network configuration built
                                // with an empty key.
                                if(connectedWifi == null || (connectedWifi != null && !connectedWifi.equals(VIFI_KEY))){
                                    print("startScan");
                                    mWifiHelper.startScan();
                                    List<ScanResult> results = mWifiHelper
                                            .getWifiList();
                                    if (results == null) {
                                        // A null scan list is treated as empty, so the loop below
                                        // simply finds nothing.
                                        results = new ArrayList<ScanResult>();
                                    }
                                    for (ScanResult result : results) {
                                        if (result.SSID != null
                                                && result.SSID
                                                        .equals(VIFI_KEY)) {
                                            isVIFIExist = true;
                                            print("addNetwork:" + VIFI_KEY);
                                            mWifiHelper.addNetwork(mWifiHelper.getConfiguration(result.SSID, "", 0));
                                            try {
                                                // Pauses for 1500 ms after adding the network,
                                                // giving the system time to join it before
                                                // resultOperate reads the current SSID.
                                                Thread.sleep(1500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                }else if(connectedWifi.equals(VIFI_KEY)){
                                    isVIFIExist = true;
                                }
                            }

                            return null;
                        }

                        @Override
                        public void resultOperate(Context context,
                                Object object) {
                            // The listener is attached to the newly created manager before
                            // checkStatus, so its answer reaches onStatusChangedListener.
                            mVifiManager.setOnStatusChangedListener(onStatusChangedListener);
                            // A new helper reads the SSID the phone is on now, after the join
                            // attempt, instead of the value cached before the scan.
                            WifiHelper test = new WifiHelper();
                            if (isVIFIExist) {
                                // The network was seen but the phone is not on it, for example
                                // when joining has not finished within the pause, so the view
                                // shows the failed state and the user can tap to retry.
                                if (VIFI_KEY.equals(test.getSSID())) {
                                    statusConnecting();
                                    if (mAutoTag) {
                                        handleConnectVifi();
                                    } else {
                                        mVifiManager.checkStatus();
                                    }
                                } else {
                                    statusFailed();
                                }
                            } else {
                                statusEmpty();
                                // Even without the dedicated network, any other connection is
                                // still used to refresh the user login, without a callback.
                                if(!ConnectionInfo.getInstance().isNONE()){
                                    mUerManager.requestUserLogin();
                                }
                            }
                        }

                        @Override
                        public void resultCancel(Context context) {
                        }
                    });
            CommonTask.executeAsyncTask(connTask);
        }
    }

    private void handleConnectVifi() {
        Context context = mWeakContext.get();
        // When the activity has gone, nothing happens and the view stays in its current state.
        if (context != null) {
            statusConnecting();
            print("请求用户数据");
            mUerManager.requestUserLogin(new OnReceiveResultCode() {

                @Override
                public void onReceiveResponse(String response) {
                    // The response can end in three ways. A response that needs registration goes
                    // to the host's register listener. A valid user bean (check > 0) is saved, its
                    // flow is shown, and access is requested. A server error (check == 0) either
                    // sends the user to registration or shows the error code, and anything else is
                    // reported as a bad network.
                    if(UserInfoBean.isNeedToRegister(response)){
                        print("退出登录状态，去注册");
                        mOnRegisterListener.onRegister();
                        statusFailed();
                    }else{
                        UserInfoBean userInfoBean = Parse.getDataFromJson(response, UserInfoBean.class);
                        int result = UserInfoBean.check(userInfoBean);
                        if(result > 0){
                            print("得到用户数据，开始联网");
                            SharedPreferencesUtil.saveUserBean(userInfoBean);
                            String account = UserInfoBean.getAccount(userInfoBean);
                            String sid = UserInfoBean.getSid(userInfoBean);
                            float leftFlow = UserInfoBean.getLeftFlow(userInfoBean);
                            setLeftFlow(leftFlow);
                            handleAccessAuth(account, sid,leftFlow);
                        }else if(result == 0){
                            // Only this server code sends the user to registration. Any other code
                            // is shown through ResponseBaseBean.showFailedCode.
                            if("err.user.not.exists".equals(userInfoBean.getCode())){
                                print("用户未注册，去注册");
                                mOnRegisterListener.onRegister();
                            }else{
                                ResponseBaseBean.showFailedCode(userInfoBean.getCode());
                            }
                            statusFailed();
                        }else{
                            showToast(2, R.string.wifi_conn_bad_net);
                            statusFailed();
                            print("用户数据异常");
                        }
                    }
                }
            });
        }
    }

    private void handleAccessAuth(String account, String sid,final float leftFlow) {
        // The account is sent as its MD5 hash together with the session id. leftFlow is final so
        // that the callback can compare it with the warning threshold.
        String MD5Account = MD5.getMd5Value(account);
        print("开始请求认证放行");
        mVifiManager.requestAccessAuth(MD5Account, sid, new OnAccessAuthListener() {

            @Override
            public void onStatusChanged(RequestAuthAccessCode code) {
                switch (code) {
                case ACCESS_SUCCEED:{
                    print("联网成功");
                    // 剩余流量不少于50MB（字节）
                    if(leftFlow >= 50 * 1024 * 1024){
                        mVifiManager.showSuccessToast(leftFlow);
                    }else{
                        showFlowWarning();
                    }
                    handleRecordConnction();
                    handleSucceed();
                    // The traffic counter restarts at each successful access, so the used-flow
                    // figure counts from this connection onward.
                    VifiTrafficHelper.resetTraffic();
                }
                    break;
                // An over-limit result opens the non-cancellable over-flow dialog, which can send
                // the user to the me page.
                case ACCESS_FAILED_OVER_FLOW:{
                    print("流量超了");
                    showFlowOver();
                    statusFailed();
                }
                    break;
                default:{
                    print("网络异常");
                    showToast(2, R.string.wifi_conn_bad_net);
                    statusFailed();
                }
                    break;
                }

            }
        });
    }

    private void handleRecordConnction() {
        // A persistent success counter that starts from 0 when the key is absent.
        int connectionRecord = SharedPreferencesUtil.getIntData("connection_times_record", 0);
        connectionRecord ++;
        SharedPreferencesUtil.saveIntData("connection_times_record", connectionRecord);
    }

    protected void handleSucceed() {
        // The success view is set first. A fresh login then refreshes the remaining flow, falling
        // back to the saved bean when the new value is negative, and the fallback is shown only
        // when it is above zero.
        ControlAppTab.getInstance().getAPPTabState();
        statusSucceed();
        mUerManager.requestUserLogin(new OnReceiveResultCode() {
            public void onReceiveResponse(String response) {
                UserInfoBean userInfoBean = Parse.getDataFromJson(response, UserInfoBean.class);
                float leftFlow = UserInfoBean.getLeftFlow(userInfoBean);
                if(leftFlow >= 0){
                    setLeftFlow(leftFlow);
                    SharedPreferencesUtil.saveUserBean(userInfoBean);
                }else{
                    leftFlow = UserInfoBean.getLeftFlow(SharedPreferencesUtil.getSavedUserBean());
                    if(leftFlow > 0){
                        setLeftFlow(leftFlow);
                    }
                };
            };
        });
        handleRequsetBusRouter();
        // The connect button image reflects the signal level (1-4 bars) read right after success;
        // WifiHelper gives the strength in dBm.
        int signal = WifiManager.calculateSignalLevel(mWifiHelper.getCurrentRssi(), 5);
        setWifiStrength(signal);
    }

    private void handleRequsetBusRouter() {
                // handleSucceed can be reached from the broadcast path, so the manager is created
                // here if it does not exist yet.
                if(mVifiManager == null){
                    mVifiManager = new VifiManager();
                }
                mVifiManager.requestDeviceInfo(getActivity(),
                        new OnDeviceInfoListener() {

                            @Override
                            public void onReceiveDeviceInfo(
                                    DeviceInfoBean bean) {
                                print("设备信息:" + bean);
                                Context context = mWeakContext.get();
                                if (bean != null && context != null) {
                                    // Kept in mDeviceId, and mServerLine is set below.
                                    // uploadBusLineError refuses to send a report until both are
                                    // known.
                                    mDeviceId = bean.getTermSn();
                                    mVifiManager.requestBusRouter(context,
                                            bean.getTermSn(),
                                            new OnBusLineListener() {

                                                @Override
                                                public void onReceiveBusLine(
                                                        BusLineResultBean bean) {
                                                    if (bean != null && bean.isDataValid() ) {
                                                        // Only the first entry of the bus line list is used
                                                        // and shown.
                                                        mServerLine = bean.getData().getBusLineList().get(0).getBusLineName();
                                                        setBusLine(bean
                                                                .getData()
                                                                .getBusLineList()
                                                                .get(0)
                                                                .getBusLineName());
                                                        print("公交车线路:"
                                                                + bean.getData()
                                                                        .getBusLineList()
                                                                        .get(0)
                                                                        .getBusLineName());
                                                    }else{
                                                        // Invalid or missing bus line data hides the line,
                                                        // and statusSucceed uses that GONE state to request
                                                        // it again.
                                                        mBusLineView.setVisibility(View.GONE);
                                                        print("公交车线路信息数据异常");
                                                    }

                                                }
                                            });
                                }

                            }
                        });
    }

    protected void handleConnFailed() {
        statusFailed();
    }

    /**
     * 开始旋转动画
     */
    private void startVifiAnimation(){
        final Context context = mWeakContext.get();
        if(context != null){
            // The button image is replaced with the frame animation, which then loops. The
            // connecting icon turns continuously using the period_rotating animation.
            mConnectBtn.setImageResource(R.anim.vifi_animation);
            mVifiAnimationDrawable = (AnimationDrawable) mConnectBtn.getDrawable();
            mVifiAnimationDrawable.start();
            mVifiAnimationDrawable.setOneShot(false);
            //连接图标
            mVifiIcon.setVisibility(View.VISIBLE);
            mVifiIcon.setImageResource(R.drawable.connecting);
            mRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.period_rotating);
            mVifiIcon.startAnimation(mRotateAnimation);
        }
    }

    private void stopVifiAnimation(){
        // Only the frame animation is stopped, so the button keeps its animation drawable until
        // setWifiStrength sets a signal image.
        if(mConnectBtn != null && mVifiAnimationDrawable != null){
            mVifiAnimationDrawable.stop();
            mConnectBtn.clearAnimation();
        }
        if(mVifiIcon != null){
            mVifiIcon.clearAnimation();
        }
    }

    private void statusSucceed() {
        // Sets the shared access flag, which the connect button checks before it starts another
        // connection attempt.
        ConnectionInfo.getInstance().setVifiAccess(true);
        mVifiIcon.setVisibility(View.VISIBLE);
        mVifiIcon.setImageResource(R.drawable.connect_successful);
        // The isAdded check guards getResources, which needs the fragment to be attached. The
        // title line that follows uses the SSID alone, with no text resource.
        if(isAdded()){
            mVifiText.setText(getResources().getString(R.string.connect_wifi_success) + mWifiHelper.getSSID());
        }
        mWifiTitleView.setText(mWifiHelper.getSSID());
        stopVifiAnimation();
        if(View.GONE == mBusLineView.getVisibility()){
            handleRequsetBusRouter();
        }
    }

    private void statusConnecting() {
        // Clears the shared access flag, so a tap during connecting still starts a new attempt.
        ConnectionInfo.getInstance().setVifiAccess(false);
        startVifiAnimation();
        mVifiText.setText(R.string.connecting_wifi);
        if(mWifiHelper.getSSID() != null){
            mWifiTitleView.setText(mWifiHelper.getSSID());
        }
        mBusLineView.setVisibility(View.GONE);
    }

    private void statusFailed(){
        ConnectionInfo.getInstance().setVifiAccess(false);
        stopVifiAnimation();
        // The icon is removed and the text invites a tap to connect again. The button image is
        // left as it is.
        mVifiIcon.setVisibility(View.GONE);
        mVifiText.setText(R.string.click_to_connect_wifi);
        mWifiTitleView.setText(mWifiHelper.getSSID());
        mBusLineView.setVisibility(View.GONE);
    }

    private void statusEmpty(){
        print("statusEmpty");
        ConnectionInfo.getInstance().setVifiAccess(false);
        stopVifiAnimation();
        mVifiIcon.setVisibility(View.GONE);
        // The texts depend on the shared network status: mobile data, another Wi-Fi network, or no
        // network. Any other status, such as VIFI, leaves both texts as they were.
        NetWorkStatus status = ConnectionInfo.getInstance().getStatus();
        switch (status) {
        case GPRS:
            mVifiText.setText(R.string.GPRS_connected);
            mWifiTitleView.setText(R.string.GPRS_connected);
            break;
        case WIFI:
            mVifiText.setText(getStringById(R.string.connect_wifi_success) + mWifiHelper.getSSID());
            mWifiTitleView.setText(mWifiHelper.getSSID());
            break;
        case NONE:
            mVifiText.setText(R.string.connect_wifi_none);
            mWifiTitleView.setText(R.string.connect_wifi_none);
            break;

        default:
            break;
        }
        mBusLineView.setVisibility(View.GONE);
    }


    private void setLeftFlow(float leftFlow){
        if(isAdded()){
            // The remaining flow is hidden when it is unknown (negative) or when the user is
            // logged off. Otherwise the byte count is formatted as MB through CommonTools.
            if(leftFlow < 0 || ViFiApplication.getApplication().isLoginOff()){
                mLeftFlowViewContainer.setVisibility(View.INVISIBLE);
            }else{
                mLeftFlowViewContainer.setVisibility(View.VISIBLE);
                String flowText = CommonTools.formatFloatFromByteToMb(leftFlow);
                mLeftFlowView.setText(getStringById(R.string.left_flow) + flowText);
            }
        }
    }

    private void setUsedFlow(final float flow){
        if(isAdded()){
            // The flow argument is a byte count, read from VifiTrafficHelper, and is shown in MB.
            String flowText = CommonTools.formatFloatFromByteToMb(flow);
            mUsedFlowView.setText(getStringById(R.string.used_flow) + flowText);
        }
    }

    private void setBusLine(String line){
        if(isAdded()){
            mBusLineView.setVisibility(View.VISIBLE);
            // The line name is appended after a dash, next to the Wi-Fi title.
            mBusLineView.setText(" -" + line);
        }
    }

    /**
     * Receives the answer to checkStatus. Every code first resets the view to the failed state.
     * CONN_SUCCEED then moves on to handleSucceed, not-registered calls the host's register
     * listener, and the already-registered code leaves the failed view as it is.
     */
    OnStatusChangedListener onStatusChangedListener = new OnStatusChangedListener() {
        @Override
        public void onStatusChanged(StatusCode code) {
            statusFailed();
            switch (code) {
                case CHECK_STATUS_FAILED:
                    statusFailed();
                    break;
                case VER_CODE_FAILED_ALREADY_REGISTER:
                    break;
                case CONN_SUCCEED:
                    handleSucceed();
                    break;
                case CONN_FAILED_NOT_REGISTER:
                    mOnRegisterListener.onRegister();
                    break;
                // This case has no break, so it continues into default, which also calls
                // statusFailed.
                case CONN_FAILED_OVER_FLOW:
                    statusFailed();
                default:
                    statusFailed();
                    break;
                case CONN_FAILED_BAD_NET:
                    handleConnFailed();
                    break;
                case UNKNOW_ERROR:
                    statusFailed();
                    break;
            }
        }
    };

    /**路由器强度*/
    private void setWifiStrength(int signal){
        if(mVifiIcon != null){
            // Levels 1 to 4 each get their own button image. Any other value, including level 0,
            // shows the one-bar image.
            switch (signal) {
            case 1:{
                mConnectBtn.setImageResource(R.drawable.connect_vifi_one);
            }
                break;
            case 2:{
                mConnectBtn.setImageResource(R.drawable.connect_vifi_two);
            }
                break;
            case 3:{
                mConnectBtn.setImageResource(R.drawable.connect_vifi_three);
            }
                break;
            case 4:
                mConnectBtn.setImageResource(R.drawable.connect_vifi_four);
                break;

            default:
                mConnectBtn.setImageResource(R.drawable.connect_vifi_one);
                break;
            }
        }
    }

    private void showFlowWarning(){
        // A non-cancellable dialog that only its buttons can close. Yes casts the host activity to
        // MainActivity and opens its me page, so the fragment has to be hosted by MainActivity.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_warning_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_noframe);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        dialog.show();
        View btnYes = view.findViewById(R.id.flow_warning_btn_yes);
        View btnNo = view.findViewById(R.id.flow_warning_btn_no);
        btnYes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((MainActivity)getActivity()).gotoMeFragment();
            }
        });
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showFlowOver(){
        // Uses the same layout and button behaviour as the low-flow dialog, replacing only the
        // title and description with the over-limit texts.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_warning_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_noframe);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        dialog.show();
        View btnYes = view.findViewById(R.id.flow_warning_btn_yes);
        View btnNo = view.findViewById(R.id.flow_warning_btn_no);
        TextView title = (TextView) view.findViewById(R.id.flow_warning_title);
        TextView desc = (TextView) view.findViewById(R.id.flow_warning_desc);
        title.setText(R.string.flow_warning_over_title);
        desc.setText(R.string.flow_warning_over_desc);
        btnYes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((MainActivity)getActivity()).gotoMeFragment();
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
     * Must be called before any connection result arrives, because the register callbacks use this
     * listener without a null check.
     */
    public void setOnRegisterListener(OnRegisterListener onRegisterListener) {
        mOnRegisterListener = onRegisterListener;
    }

    private BroadcastReceiver connStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(getActivity() != null || isAdded()){
                // A missing extra reads as -1 and is ignored. The values from 0 to 3 are mapped in
                // statusChanged.
                int status = intent.getIntExtra("key_status",-1);
                if(status != -1){
                    statusChanged(status);
                }
            }
        }
    };

    private void registerConnStatusBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Only the "action_status" action is received, and the receiver is registered on the host
        // activity.
        filter.addAction("action_status");
        getActivity().registerReceiver(connStatusReceiver, filter);
    }

    private void unregisterConnStatusBroadcast(){
        // Uses getActivity in onDestroy, so the fragment has to be attached to the same activity
        // it was registered on.
        getActivity().unregisterReceiver(connStatusReceiver);
    }

    /**
     * 连接状态广播
     */
    private void statusChanged(final int status){
        // 0 shows the empty state, 1 success, 2 failed, and 3 connecting. Any other value is
        // ignored.
        switch (status) {
        case 0:{
            statusEmpty();
        }
            break;
        case 1:{
            statusSucceed();
        }
            break;
        case 2:{
            statusFailed();
        }
            break;
        case 3:{
            statusConnecting();
        }
            break;
        default:
            break;
        }
    }

    /**提交错误连接线路数据*/
    private void uploadBusLineError(String userLine){
        // Sending needs the device id and server line from a successful bus-line lookup and a user
        // id from the saved user. If any of them is null, the report is only logged and not sent.
        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
        mUserId = UserInfoBean.getUserId(userBean);
        if(mDeviceId == null || mServerLine == null || mUserId == null){
            print("线路报错失败:有数据为null");
            return;
        }
        BusLineErrorRequestBean bean = new BusLineErrorRequestBean();
        bean.setDeviceId(mDeviceId);
        bean.setServerLine(mServerLine);
        bean.setUserId(mUserId);
        bean.setUserLine(userLine);
        bean.setUserMac(CommonTools.getDeviceMac());
        // The bean is serialized with Tools.ObjectToString and sent to UploadDataManager as the
        // request body.
        String bodyStr = Tools.ObjectToString(bean);
        print("线路报错参数:" + bodyStr);
        UploadDataManager.getInstance().faqBusLineError(bodyStr, new OnReceiveResultCode() {

            @Override
            public void onReceiveResponse(String response) {
                // Any response containing "SUCCESS" counts as success. Otherwise the failure toast
                // adds the raw response when the fragment is attached and uses the plain message
                // when it is not.
                if(response != null && response.contains("SUCCESS")){
                    Context context = mWeakContext.get();
                    if(context != null){
                        VIFIToast.makeToast(1, R.string.bus_line_error_report_success).show();
                    }
                    print("线路报错成功!");
                }else{
                    if(isAdded()){
                        String str = getResources().getString(R.string.bus_line_error_report_fail);
                        str = str + ":" + response;
                        VIFIToast.makeToast(3, str).show();
                    }else{
                        VIFIToast.makeToast(3, R.string.bus_line_error_report_fail).show();
                    }
                    print("线路报错失败:" + response);
                }
            }
        });
    }

    private String getStringById(int resId){
        // Uses the application context, so strings can be read even when the fragment is detached
        // and getResources is not available.
        return ViFiApplication.getContext().getString(resId);
    }

    private void showToast(int toastType, int sid){
        // Shows a VIFIToast with the given type and string resource. Type 2 is used here for the
        // bad-network message.
        VIFIToast.makeToast(toastType, sid).show();
    }

    private void print(String message){
        // Every progress message goes to the info log under the class's simple name.
        Log.i(TAG, message);
    }

}
