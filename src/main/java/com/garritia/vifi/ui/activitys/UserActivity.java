/*
 * Shows the personal-centre screen. Whether a user is saved in SharedPreferencesUtil decides what
 * the header holds: either name, city, avatar, remaining flow and score, or only the not-logged-in
 * hint. Each row opens another screen. init wires every click listener and creates the
 * UserPresenterImpl that onResume later uses, and initializeViews, reached through the UserView
 * interface, fills the header from the saved beans. onResume also asks UserManager for the
 * unscored reward count, which is kept in awardNum, sets the badge and is handed on when the award
 * row is tapped.
 */
package com.garritia.vifi.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.AwardBaseBean;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.presenter.UserPresenter;
import com.garritia.vifi.presenter.impl.UserPresenterImpl;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.SztTools;
import com.garritia.vifi.view.UserView;
import com.garritia.vifi.widgets.VIFIToast;

public class UserActivity extends BaseActivity implements UserView, View.OnClickListener {
    /**
     * Passed to the presenter's initialized call on every resume.
     */
    private final String TAG = UserActivity.class.getSimpleName();
    private boolean isViewInited = false;

    /**
     * Stays 0 until getAwardData's callback stores a positive count, so a tap on the award row
     * before the reply arrives passes 0.
     */
    private long awardNum = 0;// 获得奖励

    /**
     * Extra key under which awardNum is put into the Intent for AwardActivity.
     */
    private final String awardIntentTag = "AWARDNUM"; // 获得奖励传递标签

    /**
     * Set in initViewsAndEvents and dereferenced in onResume, so init must have run before the
     * first resume.
     */
    private UserPresenter userPresenter;

    // 返回按钮
    @BindView(R.id.back_textview)
    TextView user_back_TextView;
    // 用户头像 切换
    @BindView(R.id.user_icon_layout)
    RelativeLayout user_head_layout;
    @BindView(R.id.flow_score_layout) // 剩余流量与积分布局
    RelativeLayout flow_score_layout;
    // 分享
    @BindView(R.id.relativeLayout1)
    RelativeLayout shareLayout;
    // 领取奖励
    @BindView(R.id.relativeLayout9)
    RelativeLayout awardLayout;
    // 任务
    @BindView(R.id.relativeLayout2)
    RelativeLayout taskLayout;
    // 深圳通
    @BindView(R.id.relativeLayout_szt)
    RelativeLayout sztLayout;
    // 幸运抽签
    @BindView(R.id.relativeLayout4)
    RelativeLayout luckyLayout;
    // 游戏
    @BindView(R.id.relativeLayout5)
    RelativeLayout downloadLayout;
    // 反馈
    @BindView(R.id.relativeLayout6)
    RelativeLayout feedbackLayout;
    // 设置
    @BindView(R.id.relativeLayout7)
    RelativeLayout settingLayout;
    @BindView(R.id.user_icon_imageView1)
    ImageView userIconImageView;
    // 用户名称
    @BindView(R.id.user_name_textView)
    TextView userNameTextView;
    // 用户地址
    @BindView(R.id.user_address_textView17)
    TextView userAddressTextView;
    // 用户未登录提示
    @BindView(R.id.no_login_textView1)
    TextView noLoginTextView;
    // 跳转按钮
    @BindView(R.id.my_icon_TextView)
    TextView rightTextView;

    /**
     * Remaining flow, turned into megabytes by CommonTools.formatFloatFromByteToMb from the saved
     * byte count.
     */
    @BindView(R.id.flow_textView)
    TextView flowTextView;

    /**
     * Saved score followed by a "V" suffix.
     */
    @BindView(R.id.score_value_textView18)
    TextView scoreTextView;

    /**
     * Reward badge, visible only while awardNum is positive.
     */
    @BindView(R.id.award_imageView1)
    ImageView awardImageView;

    @Override
    protected int getLayoutID() {
        return R.layout.user_info_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initViewsAndEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the presenter's work repeats each time the
        // screen returns to the front.
        userPresenter.initialized(TAG, 266);
        // A positive check means a saved login. Without one no request is made and the badge is
        // hidden, since there is no sid to ask with.
        if (UserInfoBean.check(SharedPreferencesUtil.getSavedUserBean()) > 0) {
            getAwardData();
        } else {
            awardImageView.setVisibility(View.GONE);
        }

        // The label has to match the one passed to onPageEnd in onPause so the statistics SDK can
        // pair the start and end of the page view.
        StatService.onPageStart(UserActivity.this, "个人中心主页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(UserActivity.this, "个人中心主页曝光");
    }

    /** The unscored reward, asked as ui/fragment/MyInfoFragment.getAwardData does: a positive count shows the badge. */
    private void getAwardData() {
        // Sends the saved user's sid to UserManager.getAwardNum; the callback parses the JSON
        // reply into an AwardBaseBean and updates awardNum and the badge together.
        new UserManager().getAwardNum(UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean()), 110, result -> {
            AwardBaseBean baseBean = Parse.getDataFromJson(result, AwardBaseBean.class);
            // Example: a bean that passes check with unScore 5 gives awardNum 5 and a visible
            // badge, while unScore 0, a negative unScore or a bean failing check gives 0 and hides
            // it.
            awardNum = AwardBaseBean.check(baseBean) > 0 && baseBean.getData().getUnScore() > 0 ? baseBean.getData().getUnScore() : 0;
            awardImageView.setVisibility(awardNum > 0 ? View.VISIBLE : View.GONE);
        });
    }

    protected void initViewsAndEvents() {

        // Every row routes to onClick, which switches on the view id; a view without a matching
        // case does nothing.
        user_back_TextView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        awardLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        luckyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        user_head_layout.setOnClickListener(this);
        sztLayout.setOnClickListener(this);

        // 数据处理
        userPresenter = new UserPresenterImpl(this, this);
    }

    @Override
    public void initializeViews() {
        // Called through UserView; all header state is read again from SharedPreferencesUtil, so
        // it shows whatever was saved last.
        initNativePlaceData();
    }

    /** 初始化所有用户数据 */
    private void initNativePlaceData() {
        UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();

        // Both the bean and its data must be present to count as logged in; otherwise the final
        // else hides the logged-in widgets and shows only the hint.
        if (userInfoBean != null && userInfoBean.getData() != null) {
            // 已经登录
            noLoginTextView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);

            userNameTextView.setVisibility(View.VISIBLE);
            userAddressTextView.setVisibility(View.VISIBLE);
            flow_score_layout.setVisibility(View.VISIBLE);

            flowTextView.setText(CommonTools.formatFloatFromByteToMb(userInfoBean.getData().getUserInfo().getLeftFlow()
                    + ""));

            scoreTextView.setText(SharedPreferencesUtil.getSavedScore() + "V");

            UserAllInfoDataBean allInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();

            // Three outcomes follow: a bean passing check fills avatar, city and name; a bean
            // whose code is err.user.info.is.null gets the default icon and the masked account;
            // anything else only sets the default icon and leaves the name text as it was.
            if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {// 有用户所有信息
                String headPicStr = "";
                String cityStr = "";
                String nickNameStr = "";

                SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);

                // If a getter throws, the strings not yet read stay empty, so the default icon and
                // the location placeholder below apply.
                try {
                    headPicStr = allInfo_DataBean.getData().getHeadPicAddr();
                    cityStr = allInfo_DataBean.getData().getCity();
                    nickNameStr = allInfo_DataBean.getData().getNickname();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 图片地址为空
                if ("".equals(headPicStr)) {
                    userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
                } else {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getHeadPicAddr(),
                            userIconImageView);
                }

                // 地址为空
                userAddressTextView.setText("".equals(cityStr) ? "位置定位..."
                        : allInfo_DataBean.getData().getCity());

                // 用户名为空时显示隐去中间四位的手机号
                String phone_num_str = "";
                try {
                    phone_num_str = userInfoBean.getData().getUserInfo().getAccount();

                    // Hides characters 4 to 7: an account 12345678901 becomes 123****8901. An
                    // account shorter than 7 characters throws here and the catch keeps the
                    // unmasked account already assigned; a null account leaves null.
                    phone_num_str = phone_num_str.substring(0, 3) + "****"
                            + phone_num_str.substring(7, phone_num_str.length());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null or empty nickname falls back to the masked account.
                userNameTextView
                        .setText(nickNameStr == null || "".equals(nickNameStr) ? phone_num_str : nickNameStr);

            } else if (allInfo_DataBean != null
                    && "err.user.info.is.null".equals(allInfo_DataBean.getCode())) {// 未获得到用户信息
                // The server reported no profile, so the default icon is shown and the name line
                // carries only the account.
                userIconImageView.setImageResource(R.drawable.heard_nodata_icon);

                // 用户手机号码 已登录
                String phone_num_str = "";
                try {
                    phone_num_str = userInfoBean.getData().getUserInfo().getAccount();

                    phone_num_str = phone_num_str.substring(0, 3) + "****"
                            + phone_num_str.substring(7, phone_num_str.length());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same masking as in the branch above; here there is no nickname to prefer.
                userNameTextView.setText(phone_num_str);
            } else {
                userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
            }

        } else {
            // Not logged in: default icon, the logged-in widgets hidden and the hint shown.
            userIconImageView.setImageResource(R.drawable.heard_nodata_icon);

            // 未登录
            rightTextView.setVisibility(View.GONE);
            userNameTextView.setVisibility(View.GONE);
            userAddressTextView.setVisibility(View.GONE);
            flow_score_layout.setVisibility(View.GONE);

            noLoginTextView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the cases that call setClass on it; the share, task, lucky and award cases
        // build their own Intents.
        Intent intent = new Intent();
        UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();

        switch (v.getId()) {
            case R.id.relativeLayout1: // 分享
                // An empty user id means not logged in, so the tap opens LoginActivity instead;
                // the award, task and lucky draw rows use the same gate.
                if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserActivity.this, ShareCodeActivity.class));
                }
                break;
            case R.id.back_textview:
                finish();
                break;
            case R.id.user_icon_layout: // 用户信息

                // This row checks for a null saved bean rather than an empty user id.
                if (userInfoBean != null) {
                    intent.setClass(this, UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.relativeLayout_szt:
                // startSZT runs only when isSZ and isHaveNFC both hold; otherwise NoteActivity
                // opens with TAG_NOTE_NUM 0 when isSZ holds without isHaveNFC, and 1 when isSZ is
                // false.
                if (ViFiApplication.isSZ()) {
                    if (ViFiApplication.isHaveNFC()) {
                        startSZT();
                    } else {
                        intent.setClass(this, NoteActivity.class);
                        intent.putExtra("TAG_NOTE_NUM", 0);
                        startActivity(intent);
                    }

                } else {
                    intent.setClass(this, NoteActivity.class);
                    intent.putExtra("TAG_NOTE_NUM", 1);
                    startActivity(intent);
                }
                break;
            case R.id.relativeLayout9:
                if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, AwardActivity.class);
                    // the count getAwardData fetched, shown by the award screen until it asks again
                    intent2.putExtra(awardIntentTag, awardNum);
                    startActivity(intent2);
                }
                break;
            case R.id.relativeLayout2: // 任务
                if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserActivity.this, SignInActivity.class));
                }
                break;
            case R.id.relativeLayout4: // 幸运抽签

                if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
                    startActivity(new Intent(UserActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(UserActivity.this, LuckyDrawActivity.class));
                }

                break;

            case R.id.relativeLayout5: // 游戏网页
                Bundle bun = new Bundle();
                // Opens Web_HSCX_Activity with url, title and from extras. This row, like feedback
                // and settings, asks for no login.
                bun.putString("url", "http://games.example/m");
                bun.putString("title", "乐玩天地");
                bun.putInt("from", 1);
                intent.setClass(this, Web_HSCX_Activity.class);
                intent.putExtras(bun);
                startActivity(intent);
                break;

            case R.id.relativeLayout6: // 反馈
                intent.setClass(this, FAQActivity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout7: // 设置
                intent.setClass(this, SetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void startSZT() {
        Intent intent = new Intent();

        // 获取用户信息
        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();

        // No saved bean sends the user to log in instead.
        if (userBean == null) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            try {
                // A null data, user info or account throws here, and the catch below opens
                // LoginActivity.
                String phoneNum = userBean.getData().getUserInfo().getAccount().trim();
                if (!"".equals(phoneNum) && phoneNum != null) {
                    // The trimmed account and a fixed tag go to SztTools.StartSHTAPK; an empty
                    // account shows a toast instead.
                    SztTools.StartSHTAPK(this, phoneNum, "A_D_SZT_01_001");
                } else {
                    VIFIToast.makeToast(3, "用户信息为空").show();
                }

            } catch (Exception e) {
                // The stack trace prints only when DEBUG is set; the login screen opens either
                // way.
                if (ViFiApplication.DEBUG) {
                    e.printStackTrace();
                }

                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }

        }
    }

}
