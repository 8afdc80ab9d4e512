/*
 * Runs the Wi-Fi screen. It scans for networks whose SSIDs are in the ssid_array resource, lists
 * them in a RecyclerView, and shows a status header with a progress arc, a signal icon and a
 * connect or share button. Status can change from four places: the "action_status" broadcast,
 * VifiManager callbacks, the connect task and the first check in init. Each of these goes through
 * statusConnecting, statusSuccess, statusFailed or statusEmpty. Those methods set the access flag
 * on the ConnectionInfo singleton and then redraw the header; most redraws also rescan the list.
 * Two Handler runnables animate the arc and rescan every minute, and onDestroy removes both.
 */
package com.garritia.vifi.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritia.vifi.R;
import com.garritia.vifi.managers.VifiManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.WifiHelper;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Toast;
import com.garritia.vifi.ui.adapters.ViFi_Adapter;
import com.garritia.vifi.view.CircleView;
import com.garritia.vifi.widgets.ShareDialog;
import com.garritia.vifi.widgets.VIFIToast;
import com.calvibex.statusbar.StatusBarUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VifiActivity extends BaseActivity {

    @BindView(R.id.iv_vifi_bg)
    CircleView cv;//圆弧是视图
    @BindView(R.id.iv_vifi_show_bg)
    ImageView iv_wifi;//wifi信号强度视图
    @BindView(R.id.rv_vifi)
    RecyclerView rv;//首页下边的列表视图
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;//首页上的刷新按钮
    @BindView(R.id.tv_connect_vifi_status)
    TextView tv_vifi_status;//首页上方连接状态
    @BindView(R.id.connect_vifi)
    TextView tv_connect_vifi;//首页上的按钮文本
    @BindView(R.id.ll_gone_view)
    LinearLayout ll_gone_view;//当扫描不到wifi时候引导页面
    @BindView(R.id.rl_con)
    RelativeLayout rl_con;//首页上方页面布局
    WifiHelper mWifiHelper;//wifi帮助类
    /**
     * Filled once from the ssid_array resource and used only for membership checks on the current
     * SSID.
     */
    private ArrayList<String> ssids;//所有的vifi站列表
    final String TAG = VifiActivity.class.getSimpleName();

    /**
     * Created as a field while the activity is built, so posted work runs on the thread that built
     * the activity; the connect task uses it to touch views.
     */
    Handler mHandler = new Handler();//控制进度
    private boolean isConnecting = false;//是否在连接
    /**
     * Arc position, kept in 0..72 by mRunnable.
     */
    private int mProgress;//进度
    private ViFi_Adapter mAdapter;//适配器
    private Animation operatingAnim;//刷新动画
    private final long REFRESH_SSID_TIME = 60 * 1000;//定时收刷新ssid列表时间 60秒
    /**
     * Result of the last scan filtered to the known SSIDs; null or empty makes the screen show the
     * no-network layout.
     */
    private Map<String, List<ScanResult>> datas;//所有ViFi集合



    //布局ID
    @Override
    protected int getLayoutID() {
        return R.layout.vifi_activity_layout;
    }

    //初始化数据
    @Override
    protected void init(Bundle savedInstanceState) {
        // Copies the array into a mutable list instead of reading the resource for each check.
        ssids = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ssid_array)));
        // Matched by unregisterConnStatusBroadcast in onDestroy.
        registerConnStatusBroadcast();
        StatusBarUtils.translucentStatusBar(this, findViewById(R.id.rl_top_con));
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(null);
        // refreshWiFi must come first because it creates mWifiHelper, which firstInit reads
        // without a null check.
        refreshWiFi();//第一次进来初始化
        firstInit();//第一次进来初始化
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);//刷新按钮的点击动画
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // The first timed rescan comes 60 s after start; after that the runnable reschedules
        // itself.
        mHandler.postDelayed(mRefreshSsidRunnable, REFRESH_SSID_TIME);//定时刷新列表
    }


    @OnClick({R.id.tv_back, R.id.connect_vifi, R.id.iv_refresh, R.id.tv_gone_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.connect_vifi:
                // A null saved user bean means nobody is logged in, so the button opens the login
                // screen instead of connecting.
                if (SharedPreferencesUtil.getSavedUserBean() == null) {//判断是否已经登录
                    goLogin();
                } else {
                    if (mWifiHelper == null) {
                        mWifiHelper = new WifiHelper();
                    }
                    if (mWifiHelper.isWifiEnable()) {
                        // Once access is granted, the button acts as a share button, which matches
                        // the text successView sets.
                        if (ConnectionInfo.getInstance().isVifiAccess()) {
                            //进行分享
                            new ShareDialog(VifiActivity.this,imagePath(this,R.drawable.wechat_share_icon),
                                    "途悦网-有料的出行APP",
                                    "最接地气的公交上网工具，速度快、稳定，轻松一键上网，现已覆盖全国30个城市！",
                                    "http://product.app.example/", true).show();
                        } else {

                            // Picks the known SSID with the strongest signal; null means none of
                            // them is in range.
                            String ssid = mWifiHelper.getHighRssiSSID(getResources().getStringArray(R.array.ssid_array));
                            if (ssid == null) {
                                Toast.show("无WiFi连接");
                            } else {
                                connectViFi(ssid);
                            }
                        }
                    }else{
                        Toast.show("请打开WLAN");
                    }
                }


                break;
            case R.id.iv_refresh:
                if(operatingAnim!=null){
                    iv_refresh.startAnimation(operatingAnim);
                }
                refreshWiFi();
                break;
            case R.id.tv_gone_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the drawable `id` as a PNG named share_icon.png at the external storage root,
     * overwriting the file on each call. Returns the path, or null if any Throwable occurs.
     */
    private String imagePath(Context context, int id) {
        String imagename = "share_icon";
        String filename = Environment.getExternalStorageDirectory()+ File.separator + imagename;
        String imagePath = filename + ".png";

        File file = new File(imagePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            Bitmap pic = BitmapFactory.decodeResource(context.getResources(), id);

            FileOutputStream fos = new FileOutputStream(file);
            pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Throwable t) {
            t.printStackTrace();
            // A null path is what gets passed to ShareDialog when writing the image fails.
            imagePath = null;
        }
        Log.e(TAG,imagePath);
        Log.e(TAG,"file://"+imagePath);
        return imagePath;
    }

    /**
     * Creates the helper on first use. With Wi-Fi off it only shows the empty layout. Otherwise it
     * scans and reloads the list, building the adapter once and then giving it new data and the
     * connected SSID on each later call.
     */
    private void refreshWiFi() {
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper();
        }
        if (!mWifiHelper.isWifiEnable()) {
            Toast.show("WLAN关闭");
            dataNull();
        } else {
            mWifiHelper.startScan();
            datas = mWifiHelper.getConSSIDList(getResources().getStringArray(R.array.ssid_array));//VIFI
            if (!dataisNull()) {
                dataNoNull();
                if (mAdapter == null) {
                    mAdapter = new ViFi_Adapter(datas, mWifiHelper.getSSID());
                    rv.setAdapter(mAdapter);
                }
                // The listener is set again on every refresh, including the first, right after the
                // adapter is built.
                mAdapter.setListener(myItemListener);
                mAdapter.setDatas(datas);
                mAdapter.setConnectSSID(mWifiHelper.getSSID());
                mAdapter.notifyDataSetChanged();

            } else {
                dataNull();
                Log.e(TAG, "没有扫描到相关WiFi");
            }
        }

    }

    /**
     * True for a null map or a map with no entries.
     */
    private boolean dataisNull() {
        boolean isNull = datas == null || datas.size() <= 0;
        return isNull;
    }

    /**
     * Hides both the header and the list so only the guide view is shown.
     */
    private void dataNull() {
        rl_con.setVisibility(View.GONE);
        rv.setVisibility(View.GONE);
        ll_gone_view.setVisibility(View.VISIBLE);
    }

    //有数据时显示列表
    private void dataNoNull() {
        rv.setVisibility(View.VISIBLE);
        rl_con.setVisibility(View.VISIBLE);
        ll_gone_view.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops the arc and the rescan from touching views after the
        // activity is gone.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mRefreshSsidRunnable);
        unregisterConnStatusBroadcast();
    }

    /**
     * 首页圆弧进度，每秒前进一格，到73归零
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Example: at 72 the next tick gives 73, which resets to 0, so the arc shows 0 through
            // 72 and then starts again.
            mProgress++;
            if (mProgress >= 73) {
                mProgress = 0;
            }
            cv.setProgress(mProgress);
            cv.invalidate();
            // Loops once a second until successView, failedView or emptyView removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 定时1分钟搜索刷新列表
     */
    Runnable mRefreshSsidRunnable = new Runnable() {

        @Override
        public void run() {
            // Reschedules before refreshing, so the one-minute cycle keeps running until
            // onDestroy.
            mHandler.postDelayed(this, REFRESH_SSID_TIME);
            refreshWiFi();
            Log.e(TAG, "数显SSID列表");
        }
    };

    /**
     * 首次进入初始化
     */
    private void firstInit() {
        // Three outcomes. A known SSID gets success or failure from the stored access flag. An
        // unknown SSID shows not connected. No SSID shows no Wi-Fi.
        String currentWifi = mWifiHelper.getSSID();
        if (currentWifi != null) {//连接的有wifi，判断是它的vfi网络，是否可以
            if (ssids.contains(currentWifi)) {
                if(ConnectionInfo.getInstance().isVifiAccess()){
                    statusSuccess();
                }else{
                    statusFailed();
                }
            } else {
                setVifiStatus(R.drawable.tv_drawable_left, "未连接");
            }
        } else {
            setVifiStatus(R.drawable.tv_drawable_left, "未连接WiFi");
        }
    }

    private ViFi_Adapter.MyItemListener myItemListener = new ViFi_Adapter.MyItemListener() {
        @Override
        public void onItemListener(View v, List<ScanResult> data, final String position) {
            if (SharedPreferencesUtil.getSavedUserBean() == null) {//判断是否已经登录
                goLogin();
            } else {
                String currentWifi = mWifiHelper.getSSID();
                // Shows a toast only when the tapped SSID is the current one, is known and already
                // has access. Any other tap goes through connectViFi, and for the current SSID
                // that means a status check.
                if (currentWifi != null && currentWifi.equals(position) && ssids.contains(currentWifi)&&ConnectionInfo.getInstance().isVifiAccess()) {
                    Toast.show("当前已经连接"+currentWifi+"已经放行");
                } else {
                    connectViFi(position);
                }

            }
        }
    };

    /**
     * 更新首页上方wifi状态栏，显示图片和状态文字
     */
    final void setVifiStatus(int drableId, String str) {
        // setBounds is needed because setCompoundDrawables draws with the bounds as given and does
        // not use the intrinsic size.
        Drawable drawable = getResources().getDrawable(drableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_vifi_status.setCompoundDrawables(drawable, null, null, null);//设置左图标
        tv_vifi_status.setText(str);
    }


    /**
     * The access flag set by these three methods is shared state that onClick, firstInit, the item
     * listener and statusEmpty read later.
     */
    public void statusConnecting() {
        ConnectionInfo.getInstance().setVifiAccess(false);
        connectingView();
    }

    public void statusSuccess() {
        ConnectionInfo.getInstance().setVifiAccess(true);
        successView();
    }

    public void statusFailed() {
        ConnectionInfo.getInstance().setVifiAccess(false);
        failedView();
    }

    public void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    VifiManager.OnStatusChangedListener onStatusChangedListener1 = new VifiManager.OnStatusChangedListener() {

        @Override
        public void onStatusChanged(VifiManager.StatusCode status) {
            Log.e(TAG, "onStatusChangedListener1————status：：" + status);

            // Runs for every status before the switch, so any case that does nothing, such as
            // VER_CODE_FAILED_ALREADY_REGISTER, leaves the failed view in place. CONN_SUCCEED then
            // replaces it with the success view.
            statusFailed();
            switch (status) {
                case CONN_SUCCEED:
                    statusSuccess();
                    break;
                case CONN_FAILED_BAD_NET:
                    statusFailed();
                    break;
                case CONN_FAILED_NOT_REGISTER:
                    // The server reports the user as not registered, so the login screen is
                    // opened. The failed view set above stays.
                    goLogin();
                    break;
                case VER_CODE_FAILED_ALREADY_REGISTER:
                    break;
                case UNKNOW_ERROR:
                    statusFailed();
                    break;
                case CHECK_STATUS_FAILED:
                    statusFailed();
                    break;
                case CONN_FAILED_OVER_FLOW:
                    statusFailed();
                default:
                    statusFailed();
                    break;
            }
        }
    };


    private void connectViFi(final String connectSSID) {
        // Clears access and starts the arc loop and loading animation before either branch runs.
        statusConnecting();


        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper();
        }
        // When the device is already on this SSID there is no reconnect. VifiManager checks the
        // access status, and the result comes back through onStatusChangedListener1.
        if (connectSSID.equals(mWifiHelper.getSSID())) {
            //已连接该SSID，查询放行状态
            VifiManager vifiManager = new VifiManager();
            vifiManager.setOnStatusChangedListener(onStatusChangedListener1);
            vifiManager.checkStatus();
        } else {

            // doingOperate joins the network and posts its view updates through mHandler.
            // resultOperate then checks the outcome.
            CommonTask connTask = new CommonTask(this, new CommonTask.CommonTaskListener() {

                @Override
                public Object doingOperate() {
                    if (mWifiHelper != null && mWifiHelper.isWifiEnable()) {
                        // The configuration is built from the SSID, an empty string and 0, then
                        // added before connecting by name.
                        mWifiHelper.addNetwork(mWifiHelper.getConfiguration(connectSSID, "", 0));
                        mWifiHelper.Wificonnect(connectSSID);
                        mHandler.post(() -> {
                            setVifiStatus(R.drawable.tv_drawable_left, "获取IP地址...");
                        });
                        try {
                            // Waits 1.5 s so the switch has time to happen before resultOperate
                            // compares SSIDs.
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        mHandler.post(() -> {
                            VIFIToast.makeToast(3, R.string.open_wlan_str).show();
                        });
                    }
                    return null;
                }

                @Override
                public void resultOperate(Context context, Object object) {

                    // A new helper reads the SSID after the wait. The outcome is only logged here,
                    // and the header changes through the broadcast or later checks.
                    WifiHelper wifiHelper1 = new WifiHelper();
                    if (connectSSID.equals(wifiHelper1.getSSID())) {//连接成功
                        Log.e(TAG, "VIFI切换成功");

                    } else {
                        Log.e(TAG, "VIFI切换失败");

                    }
                }

                @Override
                public void resultCancel(Context context) {

                }

            });
            CommonTask.executeAsyncTask(connTask, new Void[]{});
        }
    }

    /**
     * 注册wifi状态改变的广播接受者
     */
    private void registerConnStatusBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Senders must use this action and put an int extra "key_status" in the intent.
        filter.addAction("action_status");
        registerReceiver(connStatusReceiver, filter);
    }

    private void unregisterConnStatusBroadcast() {
        unregisterReceiver(connStatusReceiver);
    }


    /**
     * wifi状态改变接受者
     */
    private BroadcastReceiver connStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default for a missing extra and is treated as a bad broadcast.
            int status = intent.getIntExtra("key_status", -1);
            if (status != -1) {
                wifiStatusChanged(status);
            } else {
                Log.e(TAG, "wifi发生变化的接收器，异常");
            }
        }
    };


    /**
     * 广播接收的状态改变
     */
    private void wifiStatusChanged(int status) {
        // Codes 0 to 3 map to the four status methods; any other value just rescans.
        switch (status) {
            case 0://等于0代表未连接
                statusEmpty();
                break;
            case 1://等于1连接成功
                statusSuccess();
                break;
            case 2://等于2连接异常
                statusFailed();
                break;
            case 3://等于3代表正在连接
                statusConnecting();
                break;
            default:
                refreshWiFi();
                break;
        }
    }

    /**
     * 未连接时根据当前网络类型判断状态
     */
    private void statusEmpty() {
        Log.e(TAG, "statusEmpty");
        // Clears access before the network type is read from ConnectionInfo.
        ConnectionInfo.getInstance().setVifiAccess(false);
        ConnectionInfo.NetWorkStatus status = ConnectionInfo.getInstance().getStatus();
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper();
        }

        // Plain Wi-Fi, GPRS and no network all show the empty view.
        switch (status) {
            case WIFI:
                emptyView();
                break;
            case VIFI:
                if(!ConnectionInfo.getInstance().isVifiAccess()){
                    statusFailed();
                }else{
                    statusSuccess();
                }

                break;
            case GPRS:
                Log.e(TAG, "未连接wifi，当下是GPRS");
                emptyView();
                break;
            case NONE:
                emptyView();
                break;
        }
    }

    /**
     * 连接成功后的界面
     */
    private void successView() {
        setVifiStatus(R.drawable.wifi_ljcg_ico, "连接成功");
        tv_connect_vifi.setText(R.string.share_vifi_str);
        // Stops the arc loop and fixes the arc at 72, the last value mRunnable draws, so it shows
        // full.
        mHandler.removeCallbacks(mRunnable);
        cv.setProgress(72);
        cv.invalidate();

        // The RSSI's absolute value becomes the drawable level; for example, -55 dBm gives level
        // 55 in vifi_level.
        int rssi = Math.abs(mWifiHelper.getCurrentRssi());
        Log.e(TAG, rssi + "******************");

        iv_wifi.setImageResource(R.drawable.vifi_level);//获取信号强度
        iv_wifi.setImageLevel(rssi);
        refreshWiFi();
    }

    private void failedView() {
        setVifiStatus(R.drawable.wifi_yc_ico, "连接异常");
        tv_connect_vifi.setText(R.string.auto_connect_vifi_str);
        mHandler.removeCallbacks(mRunnable);
        cv.setProgress(0);
        cv.invalidate();
        iv_wifi.setImageResource(R.drawable.vifi_level);
        // Failed and empty views both use level 100 of the same drawable.
        iv_wifi.setImageLevel(100);
        refreshWiFi();
    }

    private void connectingView() {
        setVifiStatus(R.drawable.tv_drawable_left, "正在连接");
        tv_connect_vifi.setText(R.string.auto_connect_vifi_str);
        //开始loading动画
        iv_wifi.setImageResource(R.drawable.animation_vifi);
        ((AnimationDrawable) iv_wifi.getDrawable()).start();
        // Starts the one-second arc loop that the other three views stop.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void emptyView() {
        setVifiStatus(R.drawable.tv_drawable_left, "未连接");
        tv_connect_vifi.setText(R.string.auto_connect_vifi_str);
        mHandler.removeCallbacks(mRunnable);
        cv.setProgress(0);
        cv.invalidate();
        iv_wifi.setImageResource(R.drawable.vifi_level);
        iv_wifi.setImageLevel(100);
        refreshWiFi();
    }

}
