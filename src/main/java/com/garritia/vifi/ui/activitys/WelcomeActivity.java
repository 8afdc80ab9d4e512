/*
 * Splash screen that shows a guide image and then routes either to LeadActivity or to
 * MainActivity. init clears the application's welcome-stop flag, starts location and calls
 * initViewsAndEvents. That method sets up the statistics service, requests the app tab state,
 * creates the welcome presenter and calls its initialized method. The presenter answers through
 * the WelcomeView methods: loadGuideSuccess shows the image and reveals the skip control, and
 * loadGuideError only logs. navigateToHomePage can be reached from the skip control or through the
 * WelcomeView interface; it sets the stop flag, starts the next activity and finishes this one.
 */
package com.garritia.vifi.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.http.ControlAppTab;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.presenter.Presenter;
import com.garritia.vifi.presenter.impl.WelcomePresenterImpl;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.utils.LocationUtils;
import com.garritia.vifi.view.WelcomeView;

public class WelcomeActivity extends BaseActivity implements WelcomeView {

    @BindView(R.id.welcome_image) ImageView mWelcomeImage;
    @BindView(R.id.welcome_jump_iv) TextView jump_iv;

    /**
     * Used both as the log tag and as the first argument to the presenter.
     */
    private static String TAG = WelcomeActivity.class.getSimpleName();
    private ImageLoader loader;

    private Presenter mWelcomePresenter = null;
    private UserInfoBean mUserInfoBean = null;

    @Override
    protected int getLayoutID() {
        return R.layout.welcome_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A new splash starts with the stop flag cleared, so its timer can move on again.
        ViFiApplication.getInstance().setWelcomeStop(false);
        //定位
        LocationUtils.location();
        initViewsAndEvents();
    }

    protected void initViewsAndEvents() {
        /*百度统计*/
        StatService.setSessionTimeOut(30);
        // Logs are sent with no delay under the APP_START strategy, and the session timeout above
        // is 30 seconds.
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
        //开启debug模式
        StatService.setDebugOn(true);

        //获取app标签状态
        ControlAppTab.getInstance().getAPPTabState();

        loader = ImageLoader.getInstance();
        // The presenter receives this activity twice, which is how its results come back to
        // loadGuideSuccess, loadGuideError and navigateToHomePage.
        mWelcomePresenter = new WelcomePresenterImpl(TAG, this, this);
        mWelcomePresenter.initialized();

        // Tapping skip routes at once, and the target method sets the stop flag that keeps later
        // image loads from running.
        jump_iv.setOnClickListener(v -> navigateToHomePage());
    }

    /**
     * 跳转主页面
     */
    @Override
    public void navigateToHomePage() {

        //防止后面有图片加载
        ViFiApplication.getInstance().setWelcomeStop(true);

        // The first-open flag picks the next screen: true goes to LeadActivity and false to
        // MainActivity. In both cases this activity finishes, so Back cannot return to the splash.
        boolean firstVifiOpen = SharedPreferencesUtil.getFirstVifiOpen(ViFiApplication.getContext());
        if (firstVifiOpen){
            Intent intent02 = new Intent(this, LeadActivity.class);
            startActivity(intent02);
            finish();
        }else{
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }

    @Override
    public void loadGuideSuccess(String imgUrl) {
        // The skip control becomes visible only once an image URL arrives. welcome_bg shows while
        // the image loads and also if it fails.
        loader.displayImage(imgUrl, mWelcomeImage, getOptions());
        jump_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadGuideError(String msg) {
        Log.e(TAG, "加载广告图异常"+msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed so the user stays on the splash until navigation happens; all other
        // keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, so the statistics service can pair
        // them and measure the time spent on this page.
        StatService.onPageStart(this,"欢迎页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"欢迎页");
    }

    private DisplayImageOptions options;
    public DisplayImageOptions getOptions() {
        // Options are built once and reused for every display. RGB_565 stores 2 bytes per pixel
        // against 4 for ARGB_8888, which halves the bitmap's memory.
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.welcome_bg) // 设置图片在下载期间显示的图片
                    .showImageOnFail(R.drawable.welcome_bg) // 设置图片加载/解码过程中错误时候显示的图片
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return options;
    }
}
