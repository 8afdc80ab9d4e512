/*
 * Hosts a RegisterFragment, titled as the login screen, and decides what happens once it reports
 * success. On success it reads the saved location and fires a user-info request. It then either
 * logs into the EMClient chat service, when started with EXTRA_FROM_IM set to true, or closes at
 * once. Every path, including chat login errors, ends in loginSuccess, which hides progress, shows
 * a toast and finishes the activity. Page start and end are reported to StatService in onResume
 * and onPause.
 */
package com.garritia.vifi.ui.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.chatModule.activities.BCCompleteInfo01Activity;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.fragments.RegisterFragment;
import com.garritia.vifi.widgets.VIFIToast;

public class LoginActivity extends BaseActivity {

    /**
     * Boolean intent extra read after registration succeeds; when it is true, the activity also
     * logs into the chat client before closing.
     */
    public static final String EXTRA_FROM_IM = "fromIM";

    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutID() {
        return R.layout.login_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initStatusBar();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        RegisterFragment registerFragment = new RegisterFragment();
        // The fragment's back button closes the whole activity, not just the fragment.
        registerFragment.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        registerFragment.setTitleText(getString(R.string.user_login_titile_str));

        transaction.replace(R.id.login_content_layout, registerFragment);
        transaction.commit();
        registerFragment.setOnRegisterSuccessListener(new RegisterFragment.OnRegisterSuccessListener() {
            @Override
            public void onRegisterSuccess() {
                String[] tempLocal;
                // The saved location is split on commas, with the first field used as latitude and
                // the second as longitude; for example "31.2,121.4" gives lat 31.2 and lon 121.4.
                // With fewer than two fields, both stay null and are passed as null.
                tempLocal = SharedPreferencesUtil.getLocation().split(",");
                String lon=null,lat=null;
                if(tempLocal.length >=2){
                    lon=tempLocal[1];
                    lat=tempLocal[0];
                }
                UserInfoBean.UserData.UserInfo ui = SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo();
                // subscribe() is called with no handlers, so the response is not used here.
                BusChatAPI.getUserInfo(ui.getUserId(),lon,lat).subscribe();
                if (getIntent().getBooleanExtra(EXTRA_FROM_IM, false)) {
                    showProgress();
                    String userID = ui.getAccount();
                    // The chat password is derived, not stored: it is the 32-character MD5 of the
                    // account followed by an underscore. The progress shown above stays up until
                    // loginSuccess dismisses it.
                    EMClient.getInstance().login(userID, MD5.get32MD5Str(userID + "_"), mIMLoginCB);
                } else {
                    loginSuccess();
                }
            }
        });
    }

    /**
     * Each callback posts its work to the UI thread with runOnUiThread, because it touches views
     * and finishes the activity.
     */
    private EMCallBack mIMLoginCB = new EMCallBack() {

        @Override
        public void onSuccess() {
            LoginActivity.this.runOnUiThread(() -> LoginActivity.this.loginSuccess());
        }

        @Override
        public void onError(int i, String s) {
            LoginActivity.this.runOnUiThread(() -> {
                // Error code 204 additionally opens BCCompleteInfo01Activity; on every error the
                // screen is still closed through loginSuccess.
                if (i == 204) {
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, BCCompleteInfo01Activity.class));
                }
                LoginActivity.this.loginSuccess();
            });
        }

        @Override
        public void onProgress(int i, String s) { }
    };

    /**
     * Also reached on the non-chat path, where no progress was shown.
     */
    final void loginSuccess() {
        dismissProgress();
        VIFIToast.makeToast(1, R.string.wifi_conn_reg_succeed).show();
        finish();
    }

    private void initStatusBar() {
    	if (Build.VERSION.SDK_INT >= 19) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same page label as onPageEnd in onPause, so the start and end are paired.
        StatService.onPageStart(this, "登录页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, "登录页曝光");
    }
}
