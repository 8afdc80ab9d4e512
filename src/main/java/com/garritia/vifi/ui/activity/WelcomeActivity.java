/*
 * Start screen that sets up Baidu statistics, logs a saved user back in and, when
 * ViFiApplication.ADDSZT is set, starts a one-shot Baidu location request whose result sets the
 * application's SZ flag. All of this begins in initViewsAndEvents before the presenter is created
 * and initialized. The WelcomeView methods here let the presenter set and animate the image and
 * then leave for the guide or home screen. The back key is swallowed, so the screen can only be
 * left through that navigation. onDestroy stops the location client if it was started.
 */
package com.garritia.vifi.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.github.obsessive.library.netstatus.NetUtils;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.controlapp.ControlAppTab;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.presenter.Presenter;
import com.garritia.vifi.presenter.impl.WelcomePresenterImpl;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activity.base.BaseActivity;
import com.garritia.vifi.view.WelcomeView;

public class WelcomeActivity extends BaseActivity implements WelcomeView {
    @InjectView(R.id.welcome_image)
    ImageView mWelcomeImage;


    private static String TAG = WelcomeActivity.class.getSimpleName();
    private Presenter mWelcomePresenter = null;
    /**
     * Stays null unless ADDSZT is set, which is why onDestroy checks it before use.
     */
    private LocationClient mLocationClient = null;
    /**
     * Last bean parsed from a login response; it is only persisted when its code reads SUCCESS.
     */
    private UserInfoBean mUserInfoBean = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.welcome_layout;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

//        baidu 分析
        StatService.setSessionTimeOut(30);//设置会话延时
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);//启动时发送日志
        StatService.setDebugOn(true);

        // The login response is handled in a callback; navigateToHomePage neither waits for nor
        // reads its outcome.
        requestUserLogin();

//        百度定位初始化
        if (ViFiApplication.ADDSZT) {
            ControlAppTab.getInstance().getSZTState();
            // The listener is registered before initBaiduLBS calls start, so the first result
            // already has a receiver.
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(new MyLocationListener());
            initBaiduLBS();
        }

        // Created last, so the login request and the location start are already issued when the
        // presenter begins.
        mWelcomePresenter = new WelcomePresenterImpl(this, this);
        mWelcomePresenter.initialized();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public void animateBackgroundImage(Animation animation) {
        mWelcomeImage.startAnimation(animation);

    }

    @Override
    public void initializeViews(int defaultImageID) {
        mWelcomeImage.setImageResource(defaultImageID);
    }

    @Override
    public void navigateToHomePage() {
        // The first-open flag kept in shared preferences picks the guide screen (LeadActivity);
        // otherwise the user goes straight to HomeActivity.
        if (SharedPreferencesUtil.getFirstVifiOpen(ViFiApplication.getContext())) {
            readyGoThenKill(LeadActivity.class);
        } else {
            readyGoThenKill(HomeActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes back, so the user cannot leave the start screen before
        // navigation runs; every other key goes to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //    启动图片进入到下一个界面
    private void nextStep() {
        Intent intent = new Intent();
        if (ViFiApplication.getApplication().isFirstOpen()) {

            LogTools.writeData(LogTools.addHeadJson());
            intent.setClass(this, LeadActivity.class);
        } else {

            intent.setClass(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }


    private void requestUserLogin() {
        UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
        // Login is only attempted when check rates the saved bean above zero; otherwise nothing is
        // sent and no bean is stored.
        if (UserInfoBean.check(user_InfoBean) > 0) {
            UserManager loginHelper = new UserManager();
            loginHelper.requestUserLogin(new UserManager.OnReceiveResultCode() {
                @Override
                public void onReceiveResponse(String response) {
                    mUserInfoBean = Parse.getDataFromJson(response, UserInfoBean.class);
                    // A parsed bean with no code is treated as a failed login and is not saved.
                    if (mUserInfoBean != null && mUserInfoBean.getCode() != null
                            && "SUCCESS".equals(mUserInfoBean.getCode().toString().trim())) {
                        // Replaces the stored user bean with the one the server just returned.
                        SharedPreferencesUtil.saveUserBean(mUserInfoBean);
                    }

                }
            });

        }
    }

    //    Baidu
    @Override
    protected void onResume() {
        super.onResume();
        // Baidu statistics need onResume and onPause to be called as a pair for each page to
        // measure time on screen.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers runs where ADDSZT was false and no client was created; the client
        // is stopped and dropped only if it had started.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                mLocationClient = null;
            }
        }
    }

    /**
     * 百度定位初始化
     *
     */
    private void initBaiduLBS() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        // A span of 0 asks for a single fix rather than repeated requests, so the listener
        // normally fires once.
        int span = 0;
        option.setScanSpan(span);//定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);

        option.setIsNeedLocationDescribe(true);//需要位置描述信息
        option.setIsNeedLocationPoiList(true);//需要周边POI信息
        // Options must be set before start, which begins the request with them.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    /**
     * 定位回调监听
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Results whose location type is in the excluded set are ignored and leave the SZ flag as
         * it was; for every other result the city decides the flag.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            //跳过定位失败的结果
            if (location.getLocType() != 62 && location.getLocType() != 63 && location.getLocType() != 0
                    && location.getLocType() != 67 && location.getLocType() != 68
                    && location.getLocType() != 167) {

                String name = location.getProvince();    //获取省份
                String city = location.getCity();    //获取城市

                Log.e("WelcomeActivity", city);

                // A missing city counts the same as Shenzhen (深圳市), so the flag is true unless
                // some other city is reported, and any other city name sets it false.
                if (city == null) {
                    ViFiApplication.setSZ(true);
                } else if (city.equals("深圳市")) {
                    ViFiApplication.setSZ(true);
                } else {
                    ViFiApplication.setSZ(false);
                }
            }
        }

    }
}
