/*
 * Runs a spinning prize wheel. On create it fills two banners and asks the server for the draw
 * count, showing a loading dialog and setting the button's label and enabled state from that
 * count. A button click disables the button and requests a draw. A successful response saves the
 * new score into the stored user bean and maps the prize code to a target half of the wheel.
 * drawAnimation then spins the image there, and the animation listener turns the final angle into
 * a prize label, shows it in a bottom dialog and updates the count. startDegree, deviationAngle
 * and beforeServiceValue carry the wheel's position from one spin to the next.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.LuckDraw_Bean;
import com.garritia.vifi.beans.LuckyDrawNum_DataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.VIFIToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LuckyDrawActivity extends Activity implements View.OnClickListener {
    private final String TAG = LuckyDrawActivity.class.getSimpleName();
    private ImageView myImageView;
    private Button luckDrawButton;
    /**
     * Total rotation in degrees since creation; it is never reduced modulo 360, and each new
     * animation starts from it.
     */
    private int startDegree = 0;
    /**
     * Number of full turns, picked at random for each spin; each turn adds ONE_WHEEL_TIME to the
     * duration.
     */
    private int[] laps = new int[]{5, 7, 10, 15};
    /**
     * Extra rotation: 0 when the new target equals the previous one and 180 otherwise, so the
     * wheel rests at 0 degrees for target 0 and 180 for target 1.
     */
    private int[] angles = new int[]{0, 180};
    /**
     * Random in-segment offset used by the previous spin; it is subtracted on the next spin so
     * offsets never pile up.
     */
    private int deviationAngle = 0;
    /**
     * Eight labels, one per 45-degree segment; the label is found as (startDegree % 360) / 45.
     */
    private String[] lotteryStr = new String[]{"20V币", "200V币", "IWATCH",
            "万达影券", "60V币", "500V币", "IPAD AIR", "哈根达斯"};
    private UserManager userManager = null;
    /**
     * Target key (0 or 1) of the last spin, starting at 0 to match the wheel's initial angle.
     */
    private int beforeServiceValue = 0;
    private static final long ONE_WHEEL_TIME = 500;
    private TextView luckShowTextView;
    private TextView maxLuckyTextView;
    private TextView luckyTextView;
    private ImageView backImageView;
    private Button iKnowButton;
    private Dialog mDialog = null;
    private int luckyDrawNum = 0; // 抽奖次数
    private Dialog requestDataDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print("onCreate1");
        setContentView(R.layout.luck_draw_layout);
        initStatusBar();
        myImageView = (ImageView) findViewById(R.id.luck_draw_imageView);
        luckDrawButton = (Button) findViewById(R.id.luck_draw_button1);
        backImageView = (ImageView) findViewById(R.id.luck_draw_center_back_imageView1);
        luckDrawButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        print("onCreate2");
        maxLuckyTextView = (TextView) findViewById(R.id.max_lucky_textView4);
        luckyTextView = (TextView) findViewById(R.id.lucky_textView4);
        maxLuckyTextView.setText("最新大奖得主："+maxLuckyMethod());
        luckyTextView.setText(luckyMethod());
        getLuckDrawNum();
        print("onCreate3");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "幸运抽奖曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, "幸运抽奖曝光");
    }

    /**
     * 获取抽奖次数
     */
    private void getLuckDrawNum() {
        // The loading dialog is created once and reused on later calls.
        if (requestDataDialog == null) {
            requestDataDialog = CommonTools.getImageLoadingDialog(this, "数据加载...");
        }
        requestDataDialog.setCanceledOnTouchOutside(false);
        requestDataDialog.show();
        // Stays disabled until a valid response sets the state; on failure it remains disabled.
        luckDrawButton.setEnabled(false);
        if(userManager == null){
            userManager = new UserManager();
        }
        userManager.getLuckDrawNum(new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                Log.e(TAG, "" + response);
                LuckyDrawNum_DataBean luckyDrawNum_dataBean = Parse.getDataFromJson(response,
                        LuckyDrawNum_DataBean.class);
                // Count 0 and counts 1 to 2 enable the button with different labels, while 3 or
                // more disable it. A negative count matches no branch, so the button stays
                // disabled.
                if (LuckyDrawNum_DataBean.check(luckyDrawNum_dataBean) > 0) {
                    luckyDrawNum = luckyDrawNum_dataBean.getData();
                    if (luckyDrawNum_dataBean.getData() == 0) {
                        luckDrawButton.setEnabled(true);
                        luckDrawButton.setText(getResources().getString(R.string.luck_draw_btn_str));
                    } else if (luckyDrawNum_dataBean.getData() == 1 || luckyDrawNum_dataBean.getData() == 2) {
                        luckDrawButton.setEnabled(true);
                        luckDrawButton.setText(getResources().getString(R.string.luck_draw_btn_str_1));
                    } else if (luckyDrawNum_dataBean.getData() >= 3) {
                        luckDrawButton.setEnabled(false);
                        luckDrawButton.setText(getResources().getString(R.string.luck_draw_btn_str_2));
                    }
                    dismissDialog();
                } else {
                    dismissDialog();
                    VIFIToast.makeToast(3, "数据加载失败").show();
                }
            }
        });
    }

    private void dismissDialog() {
        if (requestDataDialog != null && requestDataDialog.isShowing()) {
            requestDataDialog.dismiss();
        }
    }

    private void getLuckData() {
        if(userManager == null){
            userManager = new UserManager();
        }
        // Sends the saved user's sid and a fixed value of 110 along with the callback.
        userManager.getLuckDraw(SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getSid(), 110,
                new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                LuckDraw_Bean luckDraw_Bean = Parse.getDataFromJson(response,
                        LuckDraw_Bean.class);
                if (LuckDraw_Bean.check(luckDraw_Bean) > 0) {
                    // The returned score is written back into the stored user bean, so later reads
                    // of the saved bean see the new balance.
                    UserInfoBean user_InfoBean = SharedPreferencesUtil
                            .getSavedUserBean();
                    user_InfoBean.getData()
                            .getUserInfo()
                            .setScore(luckDraw_Bean.getData().getScore());

                    SharedPreferencesUtil.saveUserBean(user_InfoBean);
                    // P0001 maps to target 0 and P0002 to target 1. Any other code skips the
                    // animation, so no dialog is shown and the count is not increased.
                    if ("P0001".equals(luckDraw_Bean.getData().getPrizeCode())) {
                        drawAnimation(beforeServiceValue, 0);
                    } else if ("P0002".equals(luckDraw_Bean.getData()
                            .getPrizeCode())) {
                        drawAnimation(beforeServiceValue, 1);
                    } else {
                        luckDrawButton.setEnabled(true);
                    }
                } else {
                    // The bean is null-checked here because check failing can mean parsing
                    // returned nothing.
                    if (luckDraw_Bean != null
                            && "err.draw.score.is.less".equals(luckDraw_Bean.getCode())) {
                        VIFIToast.makeToast(3, "当前积分不足").show();
                        luckDrawButton.setEnabled(false);
                    } else {
                        VIFIToast.makeToast(3, "抽奖失败").show();
                        luckDrawButton.setEnabled(true);
                    }
                }
            }
        });
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            luckDrawButton.setEnabled(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            luckDrawButton.setEnabled(true);
            // The wheel always stops at 180 * key + offset, where offset is 1 to 42. For example,
            // startDegree 2012 gives 212, and 212 / 45 is 4, which is "60V币". Key 0 always lands
            // on index 0 and key 1 on index 4.
            int j = (startDegree % 360);
            int result = j / 45;
            String text = lotteryStr[result];
            View view = LayoutInflater.from(LuckyDrawActivity.this).inflate(
                    R.layout.lucky_show_layout, null);
            luckShowTextView = (TextView) view.findViewById(R.id.textView1);
            iKnowButton = (Button) view.findViewById(R.id.button1);
            luckShowTextView.setText("恭喜您获得" + text);
            iKnowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            // A new dialog is built for each result, replacing the previous reference in mDialog.
            mDialog = new Dialog(LuckyDrawActivity.this, R.style.dialog_noframe);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setCancelable(true);
            mDialog.setContentView(view);
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mDialog.show();
            // The count is raised locally instead of fetched again, and then the same thresholds
            // as getLuckDrawNum are applied.
            luckyDrawNum += 1;
            if (luckyDrawNum == 0) {
                luckDrawButton.setEnabled(true);
                luckDrawButton.setText(getResources().getString(
                        R.string.luck_draw_btn_str));
            } else if (luckyDrawNum == 1 || luckyDrawNum == 2) {
                luckDrawButton.setEnabled(true);
                luckDrawButton.setText(getResources().getString(
                        R.string.luck_draw_btn_str_1));
            } else if (luckyDrawNum >= 3) {
                luckDrawButton.setEnabled(false);
                luckDrawButton.setText(getResources().getString(
                        R.string.luck_draw_btn_str_2));
            }
        }
    };

    /**
     * 获取大奖得主名单
     */
    private String maxLuckyMethod() {
        String[] macLuckyData = getResources().getStringArray(R.array.big_lucky_data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sdf.parse("2015-10-01");
            // Formatting today and parsing it back drops the time of day, so the gap is counted in
            // whole days from the fixed start date.
            endDate = sdf.parse(sdf.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int dayCount = CommonTools.getGapCount(startDate, endDate);
        // The winner changes every 10 days and wraps around the array; for example, 125 days with
        // 12 entries gives (125 / 10) % 12 = 0.
        int index = (dayCount / 10) % macLuckyData.length;
        // A negative day count gives a negative index, which is replaced with a random one.
        if (index < 0) {
            index = (int) (Math.random() * 55);
        }
        return macLuckyData[index];
    }

    /**
     * 获得随机的中奖结果
     */
    private String luckyMethod() {
        String luckyStr = "";
        // Builds ten random entries, each made of digits with a masked middle and a random prize
        // label, joined into one string.
        for (int i = 0; i < 10; i++) {
            int lotterInt = (int) (Math.random() * lotteryStr.length);
            luckyStr += "恭喜 13" + (int) (Math.random() * 10) + "****"
                    + (int) (Math.random() * 10) + (int) (Math.random() * 10)
                    + (int) (Math.random() * 10) + (int) (Math.random() * 10)
                    + "抽中  " + lotteryStr[lotterInt] + "  ";
        }
        return luckyStr;
    }


    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void drawAnimation(int before_id, int key_id) {
        // Picks one of the four lap counts at random.
        int lap = laps[(int) (Math.random() * 4)];
        int angle = 0;
        if (before_id == key_id) {
            angle = angles[0];
        } else if (before_id != key_id) {
            angle = angles[1];
        }
        int increaseDegree = lap * 360 + angle;
        // An offset of 1 to 42 keeps the pointer inside one 45-degree segment, clear of its edges.
        int trueAngle = (int) (Math.random() * 42 + 1);
        increaseDegree += trueAngle - deviationAngle;

        // Rotates about the image's center, from the current total angle to the new one.
        RotateAnimation rotateAnimation = new RotateAnimation(startDegree,
                startDegree + increaseDegree, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        startDegree += increaseDegree;
        deviationAngle = trueAngle;
        // angle / 360 is integer division and is 0 for both 0 and 180, so the time is lap * 500
        // ms; for example, 7 laps take 3500 ms.
        long time = (angle / 360 + lap) * ONE_WHEEL_TIME;
        rotateAnimation.setDuration(time);
        // Keeps the image at its final angle, which the next spin assumes as its starting point.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(LuckyDrawActivity.this,
                android.R.anim.accelerate_decelerate_interpolator);
        rotateAnimation.setAnimationListener(animationListener);
        myImageView.startAnimation(rotateAnimation);

        beforeServiceValue = key_id;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luck_draw_center_back_imageView1:
                finish();
                break;
            case R.id.luck_draw_button1:
                // The button is disabled before the request so a second tap cannot start another
                // draw; the response handler or the animation end enables it again.
                luckDrawButton.setEnabled(false);
                getLuckData();
                break;
            default:
                break;
        }
    }

    private void print(String message) {
        Log.i(TAG, message);
    }
}
