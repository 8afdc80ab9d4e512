/*
 * Shows the unclaimed reward V-coins and lets the user claim them. onCreate shows the count passed
 * in the intent right away, then replaces it with the server's count. awardNum always mirrors what
 * is displayed, and the claim button is enabled only while it is above zero. A successful claim
 * resets it to zero and asks UserManager to log in again.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.AwardBaseBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.VIFIToast;

/**
 * 领取奖励：显示还没领取的奖励V币（unScore），点击领取后记入积分。
 * Started with the extra AWARDNUM (long) as the first count to show; the count is then asked from
 * the server (/user/integral/unScore/get), and "领取" draws it (/user/integral/unScore/draw).
 */
public class AwardActivity extends Activity implements View.OnClickListener {
    private final String TAG = AwardActivity.class.getSimpleName();
    public static final String EXTRA_AWARD_NUM = "AWARDNUM";
    /**
     * Passed unchanged as the second argument of both UserManager reward calls.
     */
    private static final int COME_FROM = 110;

    private ImageView backImageView;
    private TextView awardNumTextView;
    private Button gainButton;
    private Dialog requestDataDialog = null;
    private UserManager userManager;
    private long awardNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_layout);
        initStatusBar();
        backImageView = (ImageView) findViewById(R.id.award_back_imageView1);
        awardNumTextView = (TextView) findViewById(R.id.award_num_textView);
        gainButton = (Button) findViewById(R.id.award_gain_button1);
        backImageView.setOnClickListener(this);
        gainButton.setOnClickListener(this);
        userManager = new UserManager();
        // A missing extra shows 0 with the button disabled until the server replies.
        showAwardNum(getIntent().getLongExtra(EXTRA_AWARD_NUM, 0));
        getAwardNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "领取奖励页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "领取奖励页曝光");
    }

    /**
     * 奖励数量；为0时领取按钮不可点击
     */
    private void showAwardNum(long num) {
        awardNum = num;
        // For example, 120 is shown as "120V".
        awardNumTextView.setText(num + "V");
        gainButton.setEnabled(num > 0);
    }

    private String getSid() {
        return UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean());
    }

    /**
     * 获取未领取的奖励
     */
    private void getAwardNum() {
        showDialog("数据加载...");
        // The loading dialog stays up until this callback runs and closes it.
        userManager.getAwardNum(getSid(), COME_FROM, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String result) {
                Log.e(TAG, "未领取奖励：" + result);
                dismissDialog();
                AwardBaseBean baseBean = Parse.getDataFromJson(result, AwardBaseBean.class);
                // Parse returns null for empty or broken JSON, and a non-null but data-less reply
                // is treated as a failure as well; either way the earlier count stays on screen.
                if (AwardBaseBean.check(baseBean) > 0 && baseBean.getData() != null) {
                    // A negative count from the server is shown as 0, which also keeps the button
                    // disabled.
                    showAwardNum(Math.max(baseBean.getData().getUnScore(), 0));
                } else {
                    VIFIToast.makeToast(3, "数据加载失败").show();
                }
            }
        });
    }

    /**
     * 领取奖励，成功后重新登录以取得新的积分
     */
    private void gainAward() {
        // Disabled before the request so repeated taps cannot send a second claim while one is
        // pending.
        gainButton.setEnabled(false);
        showDialog("领取中...");
        userManager.gainAwardNum(getSid(), COME_FROM, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String result) {
                Log.e(TAG, "领取奖励：" + result);
                dismissDialog();
                ResponseBaseBean baseBean = Parse.getDataFromJson(result, ResponseBaseBean.class);
                if (ResponseBaseBean.check(baseBean) > 0) {
                    // awardNum is read here before showAwardNum(0) clears it; swapping the two
                    // lines would make the toast say 0.
                    VIFIToast.makeToast(1, "成功领取" + awardNum + "V币").show();
                    showAwardNum(0);
                    // The login reply carries the new score, which saveUserBean stores.
                    userManager.requestUserLogin();
                } else {
                    VIFIToast.makeToast(3, "领取失败").show();
                    // On failure the button comes back only if there is still something to claim.
                    gainButton.setEnabled(awardNum > 0);
                }
            }
        });
    }

    private void showDialog(String text) {
        // Closing any earlier dialog first keeps a single dialog on screen; only the newest one is
        // referenced afterwards.
        dismissDialog();
        requestDataDialog = CommonTools.getImageLoadingDialog(this, text);
        requestDataDialog.setCanceledOnTouchOutside(false);
        requestDataDialog.show();
    }

    private void dismissDialog() {
        if (requestDataDialog != null && requestDataDialog.isShowing()) {
            requestDataDialog.dismiss();
        }
    }

    private void initStatusBar() {
        // 19 is API level KitKat, the first level that offers FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.award_back_imageView1:
                finish();
                break;
            case R.id.award_gain_button1:
                gainAward();
                break;
            default:
                break;
        }
    }
}
