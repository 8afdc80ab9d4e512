/*
 * Runs the settings screen. It shows the cache size and installed version, lets the user clear the
 * cache, open the bus refresh-time and about screens, check for updates and log out. Opening the
 * screen starts a version check. Its result is posted through the main-thread Handler to
 * MyRunnable, which updates the version label and may show an update dialog. Accepting that dialog
 * either installs an APK already downloaded for the same URL or queues a download through the
 * bound DownloadHelper. updateVersionDataBean is the shared state: the check callback writes it,
 * and the runnable and dialog buttons read it later.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hyphenate.chat.EMClient;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.activitys.AboutActivity;
import com.garritia.vifi.activitys.BusRefreshTimeActivity;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.beans.UpdateVersionDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.managers.AppSourceManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.CustomDialog;
import com.garritia.vifi.widgets.VIFIToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SetActivity extends Activity{
    private static final String TAG = SetActivity.class.getSimpleName();
    private ImageView backButton;
    private Button quitButton;
    private TextView merroyTextView;
    private RelativeLayout merroyLayout;
    private TextView versionTextView;
    private RelativeLayout versionLayout;
    private Dialog dialog;
    private RelativeLayout aboutRelativeLayout, buslineLayout;
    /**
     * Replaced on every version check. MyRunnable and the update button read it after the post, so
     * they see the latest response.
     */
    private UpdateVersionDataBean updateVersionDataBean;
    private TextView oldVersionNameTextView;
    private DownloadHelper mDownloadHelper;
    /**
     * Rebuilt each time an update is found. The dialog's button listeners dismiss whatever
     * instance this field holds when they run.
     */
    private CustomDialog downloadDialog;
    private CustomDialog ui_CustomDialog;
    /**
     * Created with no Looper argument while the activity is instantiated on the main thread, so
     * posted runnables touch views on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Loaded in onCreate before initView, because initView uses it to decide whether the quit
     * button is shown.
     */
    private UserInfoBean user_InfoBean = null;
    private TextView bustimeShow;
    /**
     * Index saved under "bustime": 0, 1, 2 and 3 map to 10 s, 20 s, 30 s and manual refresh; 1 is
     * the default when nothing is saved.
     */
    private int bustimenum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_layout);
        initStatusBar();
        // Must run before initView, which reads user_InfoBean to set the quit button's visibility.
        user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
        initView();
        initListener();
        mDownloadHelper = new DownloadHelper(ViFiApplication.getContext());
        // Bound here and unbound in onDestroy; downloadApp queues downloads through this helper,
        // so binding has to happen before any update dialog can appear.
        mDownloadHelper.bindDownloadService();

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText("数据加载中，请稍后");
        textView.setPadding(10, 20, 10, 20);
        builder.setGg_Id(R.drawable.translucent_dialog_bg);
        builder.setContentView(textView);
        ui_CustomDialog = builder.create();
        ui_CustomDialog.getWindow().setGravity(Gravity.CENTER);
        // Every opening of the screen shows the checking dialog. When no update is found, the
        // "already latest" toast also appears.
        getUpdate();
        // With no saved value, the default 1 makes setBusTimeShow show "20秒".
        bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
        setBusTimeShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same page name so the statistics service can pair them.
        StatService.onPageStart(this, "设置页曝光");
        // Read again on resume so a value changed in BusRefreshTimeActivity shows when the user
        // comes back.
        bustimenum = SharedPreferencesUtil.getIntData("bustime", 1);
        setBusTimeShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "设置页曝光");
    }

    /**
     * 初始化界面UI
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.set_back_button1);
        quitButton = (Button) findViewById(R.id.set_button1);
        merroyTextView = (TextView) findViewById(R.id.cache_value_textView1);
        versionTextView = (TextView) findViewById(R.id.version_value_textView1);
        bustimeShow = (TextView) findViewById(R.id.busline_2_textView3);
        // 版本名称
        oldVersionNameTextView = (TextView) findViewById(R.id.version_key_textView1);
        merroyLayout = (RelativeLayout) findViewById(R.id.cache_layout);
        versionLayout = (RelativeLayout) findViewById(R.id.version_layout);
        buslineLayout = (RelativeLayout) findViewById(R.id.busline_layout);
        // The label is the string resource, then "V", then the version name; a version name of
        // 1.6.2 shows as the resource text followed by V1.6.2.
        oldVersionNameTextView.setText(getResources().getString(
                R.string.version_key_str)
                + "V"
                + ViFiApplication.getInstance().getVersionName());
        // If computing the cache size throws, the label keeps its layout text and a short toast
        // reports the failure.
        try {
            merroyTextView.setText(CommonTools.getTotalCacheSize(this));
            SharedPreferencesUtil.getSavedUserBean();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "获取缓存失败", Toast.LENGTH_SHORT).show();
        }
        aboutRelativeLayout = (RelativeLayout) findViewById(R.id.about_layout);
        // A check result above zero counts as a logged-in user; any other result hides the quit
        // button.
        if (UserInfoBean.check(user_InfoBean) > 0) {
            quitButton.setVisibility(View.VISIBLE);
        } else {
            quitButton.setVisibility(View.GONE);
        }
    }

    private void setBusTimeShow(){
        // Values outside 0–3 leave the label as it was.
        if(bustimenum == 0){
            bustimeShow.setText("10秒");
        }else if(bustimenum == 1){
            bustimeShow.setText("20秒");
        }else if(bustimenum == 2){
            bustimeShow.setText("30秒");
        }else if(bustimenum == 3){
            bustimeShow.setText("手动");
        }
    }

    /**
     * initListener
     */
    private void initListener() {
        // Each view gets its own listener instance, but all of them dispatch on the view id in
        // MyOnclickListener.
        backButton.setOnClickListener(new MyOnclickListener());
        quitButton.setOnClickListener(new MyOnclickListener());
        merroyLayout.setOnClickListener(new MyOnclickListener());
        versionLayout.setOnClickListener(new MyOnclickListener());
        aboutRelativeLayout.setOnClickListener(new MyOnclickListener());
        buslineLayout.setOnClickListener(new MyOnclickListener());
    }


    private void initStatusBar() {
        // The translucent status bar flag exists only from API 19, so older devices keep the
        // default bar.
        if(Build.VERSION.SDK_INT>=19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onDestroy() {
        // The download service is unbound before the activity tears down, so the helper does not
        // keep a connection to a destroyed context.
        mDownloadHelper.unBindDownloadService();
        super.onDestroy();
    }

    /**
     * 获取最新版本
     */
    private void getUpdate() {
        // The loading dialog is created once and reused by later checks started from the version
        // row.
        if (dialog == null) {
            dialog = CommonTools.getImageLoadingDialog(SetActivity.this, "检测更新...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The response callback decides between what 1 (new version) and what -1 (no update) and
        // posts the result to the handler; it does not touch views itself.
        AppSourceManager.getInstance().getAppversion(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                Message message = new Message();
                updateVersionDataBean = Parse.getDataFromJson(response,
                        UpdateVersionDataBean.class);
                if (UpdateVersionDataBean.check(updateVersionDataBean) > 0) {
                    // Keeps the first three characters of the installed version name, for example
                    // "1.6" from "1.6.3". The name therefore needs at least three characters.
                    String preVersionName = ViFiApplication.getInstance().getVersionName()
                            .substring(0, 3);
                    Log.e("yao", preVersionName);
                    // Installed 1.6 and 1.4 builds are special cases. A 1.6 build reports an
                    // update unless the server code is no higher and the names match: local 1.6.2
                    // code 20 against server 1.6.3 code 20 differs by name, so an update is
                    // offered. A 1.4 build never reports one. Every other build compares only the
                    // numeric version codes.
                    if (!("1.6".equals(preVersionName))) {
                        if (!("1.4".equals(preVersionName))) {
                            if (Integer.valueOf(updateVersionDataBean.getData().getVersionNum()) > ViFiApplication
                                    .getInstance().getVersion()) {
                                // 发现新版本
                                message.what = 1;
                                handler.post(new MyRunnable(message));
                            } else {
                                message.what = -1;
                                handler.post(new MyRunnable(message));
                            }
                        } else {
                            message.what = -1;
                            handler.post(new MyRunnable(message));

                        }
                    } else if (Integer
                            .valueOf(updateVersionDataBean.getData().getVersionNum()) <= ViFiApplication
                            .getInstance().getVersion()
                            && ViFiApplication.getInstance().getVersionName()
                            .equals(updateVersionDataBean.getData().getVersionName())) {
                        message.what = -1;
                        handler.post(new MyRunnable(message));
                    } else {
                        // 发现新版本
                        message.what = 1;
                        handler.post(new MyRunnable(message));
                    }
                } else {
                    // 版本信息无效
                    message.what = -1;
                    handler.post(new MyRunnable(message));
                }
                // The loading dialog is dismissed only after the result has been posted, whatever
                // the outcome.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    private class MyOnclickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.set_back_button1:
                    finish();
                    break;
                case R.id.busline_layout:
                    Intent intentTime = new Intent();
                    intentTime.setClass(SetActivity.this, BusRefreshTimeActivity.class);
                    startActivity(intentTime);
                    break;
                case R.id.cache_layout:
                    // The label drops to "0 K" and the event is logged only when clearing
                    // succeeds; a failed clear shows nothing.
                    if (CommonTools.clearAllCache(SetActivity.this)) {
                        StatService.onEvent(SetActivity.this, "Visn_Clear_All_Cache", "pass",1);
                        Toast.makeText(SetActivity.this, "本地缓存已清空", Toast.LENGTH_SHORT).show();
                        merroyTextView.setText("0 K");
                    }
                    break;
                case R.id.version_layout:
                    // Runs the full check again, loading dialog included; a result with no update
                    // shows the toast again.
                    getUpdate();
                    break;
                case R.id.about_layout:
                    Intent intent = new Intent();
                    intent.setClass(SetActivity.this, AboutActivity.class);
                    startActivity(intent);
                    break;
                case R.id.set_button1:
                    loginOut();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 自定义用于更新版本的线程方法
     */
    private class MyRunnable implements Runnable {
        /**
         * Carries only the what code; the version details come from the shared
         * updateVersionDataBean field.
         */
        private Message message;

        public MyRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            switch (message.what) {
                case -1:
                    // 已经是最新版本
                    com.garritia.vifi.tools.Toast.show("已经是最新版本");
                    versionTextView.setText("暂无更新版本");
                    break;
                // Sets the same label as -1 but without the toast.
                case 0:
                    versionTextView.setText("暂无更新版本");
                    break;
                case 1:
                    // 发现新版本
                    versionTextView.setText("最新版本："
                            + updateVersionDataBean.getData().getVersionName());
                    // The label is already set; the dialog is skipped when the activity is
                    // finishing, because a dialog needs a live window.
                    if (isFinishing()) {
                        break;
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(SetActivity.this);
                    builder.setTitleMessage(getString(R.string.update_title_str));
                    builder.setMessage(getString(R.string.update_content_str));
                    // An isUpdate value of "1" marks a forced update. The cancel button is
                    // omitted, so update is the only button.
                    if (!("1".equals(updateVersionDataBean.getData().getIsUpdate()))) {
                        // 不需要强制更新
                        builder.setNegativiebutton(getString(R.string.cancel_str),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        downloadDialog.dismiss();
                                    }
                                });
                    }
                    builder.setPositiveButton(
                            getString(R.string.update_str),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    String url = updateVersionDataBean.getData().getApkAddr();
                                    Log.e("SetActivity", url);
                                    // An empty or null address shows a failure toast instead of
                                    // starting a download; "".equals is evaluated first and is
                                    // null-safe.
                                    if(!"".equals(url)&&url!=null){
                                        downloadApp(url);
                                    }else {
                                        VIFIToast.makeToast(2,"版本更新失败").show();
                                    }
                                    // The dialog closes after either branch, so a failed URL does
                                    // not leave it open.
                                    downloadDialog.dismiss();
                                }
                            });
                    downloadDialog = builder.create();
                    downloadDialog.setCancelable(false);
                    // The dialog width is set to the full screen width in pixels from the display
                    // metrics.
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
                    lp.width = screenWidth; // 设置宽度
                    downloadDialog.getWindow().setAttributes(lp);
                    downloadDialog.show();
                    // Back is passed on to default handling, which setCancelable(false) stops from
                    // closing the dialog; every other key is consumed.
                    downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
    }

    /**
     * Ends the chat SDK session and clears chat user data first, then removes the locally saved
     * user beans and marks the application as logged off before closing the screen.
     */
    private void loginOut() {
        // 登出账号
        EMClient.getInstance().logout(true);
        // 清除聊天用户信息
        BusChatAPI.clearUserInfo();
        StatService.onEvent(this,"Visn_User_LoginOff", "pass",1);
        SharedPreferencesUtil.clearSaveUserBean();
        SharedPreferencesUtil.clearSaveUserAllInfoBean();
        ViFiApplication.getInstance().setLoginOff();
        quitButton.setVisibility(View.GONE);
        SetActivity.this.finish();
    }

    /**
     * Sends a logout request to the server and parses the reply with ResponseBaseBean.check; a
     * passing check takes no action here.
     */
    private void loginOuts() {
        UserManager userManager = new UserManager();
        userManager.requestUserLoginOut(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                ResponseBaseBean responseBaseBean = Parse.getDataFromJson(response,
                        ResponseBaseBean.class);
                if (ResponseBaseBean.check(responseBaseBean) > 0) {

                }
            }
        });
    }

    /**
     * 保存内容到SDcard
     */
    public void saveToSDCard(String fileName, String content) {
        try {
            // Writes to the root of external storage; FileOutputStream truncates an existing file,
            // so earlier content is replaced.
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            if (!file.exists()) {
                // 文件不存在就创建一个新的
                file.createNewFile();
                Log.e("SetActivity", "saveToSDCard创建新的文件");
            }
            OutputStream outStream = new FileOutputStream(file);
            // getBytes with no argument encodes the text in the platform default charset.
            outStream.write(content.getBytes());
            outStream.close();
            Log.e("SetActivity", "saveToSDCard写入完成");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SetActivity", "saveToSDCard失败");
        }
    }

    /**
     * 下载app
     */
    private void downloadApp(String download_url) {
        // Local drawables listed as the detail pictures, matched by name to the detail picture
        // string set below.
        ArrayList<Integer> picList = new ArrayList<Integer>();
        picList.add(R.drawable.app_6);
        picList.add(R.drawable.app_7);
        picList.add(R.drawable.app_8);
        picList.add(R.drawable.app_9);

        // The id comes from the URL's hash. Requesting the same URL again gives the same id, so an
        // earlier completed download is found by the prefs flag and the file lookup.
        String downloadId = "" + download_url.hashCode();

        // Fixed app metadata used by the download list for this self-update entry; only the
        // address and id depend on the server response.
        DetailBean detailBean = new DetailBean();
        detailBean.setApkAddr(download_url);
        detailBean.setApkSize("13.9");
        detailBean.setApplicationDesc("VIFI是一款能够在公交上免费上网的应用，不受用户手机运营商的流量限制，在公交上只要能够搜索到“VIFI”的wifi信号，就可以通过VIFI手机客户端使用免费的wifi网络！同时也可以在任何有wifi网络的地方来浏览VIFI手机客户端内的精彩内容。使用方法：乘坐公交时，打开VIFI手机客户端，注册后点击“点我上网”，即可免费上网。公交上看新闻、刷微博、发微信、玩游戏，再也不用担心流量不够了~ 当前VIFI已经覆盖全国一二线30个城，铺设了数以万计公交WiFi的网络，构建出被外界评为最具应用性的全国最大公交WiFi网络。");
        detailBean
                .setDetailPicAddr("app_6.png|app_7.png|app_8.png|app_9.png");
        detailBean.setDownloadCount("185");
        detailBean.setIconAddr("manga_app_icon.png");
        detailBean.setResId(downloadId);
        detailBean.setModifyTime(Double.parseDouble("1443148487000"));
        detailBean.setName("VIFI");
        detailBean.setOneFamous("公交免费上网神器");
        detailBean.setPopularity("77");
        detailBean.setVersion("5.0.7");
        detailBean.setVersionDesc("");

        detailBean.setLocalPic(true);
        detailBean.setLocalpicList(picList);
        detailBean.setLocal_defualt_icon(R.drawable.icon);
        // The saved file name is derived from the download URL.
        String fileName = CommonTools.getFileName(detailBean.getApkAddr());
        // True only once a download stored under this id has been marked complete.
        final boolean isAppDone = SharedPreferencesUtil
                .getBooleanData(downloadId);
        final File file = getDownloadSaveFile(fileName, downloadId);
        // Installs only when the file exists and the completion flag is set. A file without the
        // flag, such as an unfinished one, is queued for download again.
        if (file.exists() && isAppDone) {
            CommonTask task = new CommonTask(this,
                    new CommonTask.CommonTaskListener() {

                        @Override
                        public void resultOperate(Context context, Object object) {
                        }

                        @Override
                        public void resultCancel(Context context) {
                        }

                        // The install runs in doingOperate inside the asynchronous task; the
                        // result and cancel callbacks do nothing.
                        @Override
                        public Object doingOperate() {
                            CommonTools.installApk(ViFiApplication.getContext(),
                                    file);
                            return null;
                        }
                    });
            CommonTask.executeAsyncTask(task);
        } else {
            mDownloadHelper.addDownloadList(detailBean);
        }
    }

    /**
     * Static so the location can be computed from the file name and id alone; it resolves under
     * FileService.SAVE_ROOT_DIR.
     */
    public static File getDownloadSaveFile(String fileName, String downloadId) {
        return FileService.getFileSaveFile(FileService.SAVE_ROOT_DIR,
                downloadId, fileName);
    }

}
