/*
 * Collects up to four frequently used bus lines, then registers the user for chat and uploads
 * their profile. The nickname, sex and avatar path come in through the intent, and the lines are
 * picked one at a time from BCSearchLineActivity. Confirming runs a chain of asynchronous steps,
 * each started from the previous step's success callback: create the IM account, fetch a Qiniu
 * upload token, upload the avatar, save the profile to the user server, reload the full profile,
 * then send the profile and lines to BusChatAPI. The progress dialog opens at the start, and every
 * failure branch closes it.
 */
package com.garritia.vifi.chatModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.qiniu.android.storage.UploadManager;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.ModifyUserResponseDataBean;
import com.garritia.vifi.beans.UpLoadImgToken_DataBean;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.beans.jsonbeans.Modify_JsonBean;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.buschat.utils.L;
import com.garritia.vifi.buschat.views.TitleView;
import com.garritia.vifi.chatModule.events.RefreshIMUsersEvent;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.buschat.utils.EB;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.BaseActivity;
import com.garritia.vifi.widgets.VIFIToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state is held in fields shared by all steps: mNickname, mSex and mAvatarPath are set once
 * in init, and mLines changes as lines are added or deleted.
 */
public class BCCompleteInfo03Activity extends BaseActivity {

    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;
    @BindView(R.id.vg_label)
    ViewGroup vg_label;
    @BindView(R.id.v_add)
    View v_add;

    /**
     * These are the screen's own sex codes. They are mapped to 1/0 for the user server and to
     * "M"/"F" for the IM server further down.
     */
    public static final int SEX_MAN = 0;
    public static final int SEX_WOMEN = 1;
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_SEX = "sex";
    public static final String EXTRA_AVATAR = "avatar";

    /**
     * Request code that lets onActivityResult tell search results apart from other results.
     */
    private final int REQ_SEARCH = 33;
    private final L logger = new L(getClass());

    private String mNickname;
    private int mSex;
    private String mAvatarPath;
    /**
     * Ordered list of chosen lines with no duplicates. The add button is hidden at four entries,
     * so only four are offered for display and upload.
     */
    private List<String> mLines = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_completeinfo_03;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Opens the line search as soon as the screen starts. startActivityForResult returns at
        // once, so the extras below are still read before any result can arrive.
        onClick(v_add);

        mNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        // A missing sex extra falls back to SEX_WOMEN.
        mSex = getIntent().getIntExtra(EXTRA_SEX, SEX_WOMEN);
        mAvatarPath = getIntent().getStringExtra(EXTRA_AVATAR);
        logger.e("传入的参数:" + mNickname + "," + mSex + "," + mAvatarPath);

        v_fitsSystemWindows.setLeftBack(this)
                .setTitle("常坐公交线路")
                .setRightTv(R.string.bc_sure_str, view -> {
                    // At least one line is required before any network work starts.
                    if (mLines.isEmpty()) {
                        toast("最少添加一个常坐公交线路");
                    } else {
                        showProgress();
                        // Wraps the blocking createAccount call so it runs on the io scheduler,
                        // with the result delivered back on the main thread.
                        Observable.create(s -> {
                            try {
                                String phone = SharedPreferencesUtil.getSavedUserBean()
                                        .getData().getUserInfo().getAccount();
                                // The IM password is the 32-character MD5 of the phone plus "_".
                                // For example, account "123" hashes the string "123_".
                                EMClient.getInstance().createAccount
                                        (phone, MD5.get32MD5Str(phone + "_"));
                                s.onNext(s);
                                logger.e("注册IM成功");
                            } catch (HyphenateException e) {
                                // Any other error code goes to the error handler, which closes the
                                // progress dialog and shows the network toast.
                                if (e.getErrorCode() == 203) {
                                    // 203: 用户已存在,按注册成功继续
                                    s.onNext(s);
                                    logger.e("IM用户已经存在");
                                } else {
                                    s.onError(e);
                                    logger.e("注册IM失败:" + e.getErrorCode() + "," + e.getDescription());
                                }
                            }
                            s.onCompleted();
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(o -> {
                                    // The IM account exists now, so the avatar upload chain
                                    // starts.
                                    getUpToken();
                                }, e -> {
                                    dismissProgress();
                                    toast("网络异常,请检查后重试!");
                                });
                    }
                });
        // mLines is empty here, so every label slot is hidden and the add button is shown.
        displayLines();
    }

    @OnClick(R.id.v_add)
    public void onClick(View view) {
        startActivityForResult(new Intent(this, BCSearchLineActivity.class), REQ_SEARCH);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches and other request codes are ignored. The line is read from the "line"
        // extra.
        if (requestCode == REQ_SEARCH && resultCode == RESULT_OK) {
            String line = data.getStringExtra("line");
            // Picking a line already in the list adds nothing, but the labels are still redrawn.
            if (!mLines.contains(line)) {
                mLines.add(line);
            }
            displayLines();
        }
    }

    /**
     * vg_label holds a fixed set of slot views, each with a TextView at child 0 and a delete view
     * at child 1. Slot i shows mLines[i], and any slot past the list size is hidden.
     */
    private void displayLines() {
        for (int i = 0; i < vg_label.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) vg_label.getChildAt(i);
            if (i < mLines.size()) {
                child.setVisibility(View.VISIBLE);
                TextView tv = (TextView) child.getChildAt(0);
                tv.setText(mLines.get(i));
                View del = child.getChildAt(1);
                // The delete view is tagged with its position, and mLabelDelCL reads that tag.
                del.setTag(i);
                del.setOnClickListener(mLabelDelCL);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // Add is hidden once four lines are chosen. For example, with lines A, B, C, D it
        // disappears, and deleting one brings it back.
        v_add.setVisibility(mLines.size() >= 4 ? View.GONE : View.VISIBLE);
    }
    private View.OnClickListener mLabelDelCL = v -> {
        // Every removal redraws and re-tags all slots, so the tags always match the current list
        // positions.
        int index = (int) v.getTag();
        // index is a primitive int, so this calls List.remove(int) and removes by position, not by
        // value.
        mLines.remove(index);
        displayLines();
    };

    /**
     * 获取七牛上传图片的Token的相关信息
     */
    private void getUpToken() {
        UserInfoBean ui = SharedPreferencesUtil.getSavedUserBean();
        UserManager um = new UserManager();
        // One millisecond timestamp is used both for the token request and for the object key.
        // Time 1700000000000 gives suffix "1700000000000.jpg", and for user 42 the key is
        // "42.1700000000000.jpg".
        String suffix = Calendar.getInstance().getTimeInMillis() + ".jpg";
        um.getUploadToken(ui.getData().getUserInfo().getSid(), suffix,
                response -> {
                    UpLoadImgToken_DataBean imgToken_DataBean = Parse.getDataFromJson
                            (response, UpLoadImgToken_DataBean.class);
                    if (imgToken_DataBean != null && "SUCCESS".equals(imgToken_DataBean.getCode().toString())) {
                        upLoadImage(ui.getData().getUserInfo().getUserId() + "." + suffix
                                , imgToken_DataBean.getData().getUploadToken().trim().toString()
                                , imgToken_DataBean.getData().getDomain().trim().toString());
                        logger.e("七牛Token获取成功！");
                    } else if (imgToken_DataBean != null && "err.sid.check.fail".equals(imgToken_DataBean.getCode())) {
                        um.requestUserLogin(response1 -> {
                            UserInfoBean bean = Parse.getDataFromJson
                                    (response1, UserInfoBean.class);
                            // A positive check result counts as a valid login response. It is
                            // saved before the retry so getUpToken reads the new sid.
                            if (UserInfoBean.check(bean) > 0) {
                                SharedPreferencesUtil.saveUserBean(bean);
                                getUpToken();
                                logger.e("七牛Token获取失败,重新尝试获取!");
                            } else if (bean != null) {
                                ResponseBaseBean.showFailedCode(bean.getCode());
                                dismissProgress();
                                logger.e("七牛Token获取失败,显示错误信息");
                            } else {
                                VIFIToast.makeToast(2, "上传头像失败").show();
                                dismissProgress();
                                logger.e("七牛Token获取失败,未知错误");
                            }
                        });
                    } else {
                        toast("上传头像失败！");
                        dismissProgress();
                        logger.e("七牛Token获取失败");
                    }
                });
    }


    /**
     * 上传头像到七牛服务器
     */
    private void upLoadImage(String key, String upLoadToken, String downloadImg_url) {
        try {
            UploadManager uploadManager = new UploadManager();
            // The upload runs asynchronously, and the callback gets the final key and the response
            // info. Only status 200 moves on to the profile update.
            uploadManager.put(new File(mAvatarPath), key, upLoadToken, (completedKey, info, object) -> {
                if (info.statusCode == 200) {
                    String qiniuImage_Url = "http://" + downloadImg_url + "/" + completedKey + "?v=" + System.currentTimeMillis();
                    modifyUserData(qiniuImage_Url);
                    logger.e("上传头像成功:" + qiniuImage_Url);
                } else {
                    dismissProgress();
                    toast("上传头像失败!");
                    logger.e("上传头像失败,状态码:" + info.statusCode + "," + info.error);
                }
            }, null);
        } catch (Exception e) {
            dismissProgress();
            VIFIToast.makeToast(3, "上传头像失败").show();
            logger.e("上传头像失败", e);
        }
    }

    /**
     * 上传用户资料(含头像地址)到旧服务器
     */
    private void modifyUserData(String headPicAddr_Str) {
        final UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
        final UserAllInfoDataBean userAllInfoDataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();

        final Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
        modify_JsonBean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
        modify_JsonBean.setNickname(mNickname);
        modify_JsonBean.setHeadPicAddr(headPicAddr_Str);
        // Country, region, birth date, email, phone, ID card and QQ are copied only when the
        // cached full profile passes its check. Otherwise those fields stay unset in the request.
        if (UserAllInfoDataBean.check(userAllInfoDataBean) > 0) {
            modify_JsonBean.setCountry(userAllInfoDataBean.getData().getCountry());
            modify_JsonBean.setProvince(userAllInfoDataBean.getData().getProvince());
            modify_JsonBean.setCity(userAllInfoDataBean.getData().getCity());
            modify_JsonBean.setBorn(userAllInfoDataBean.getData().getBorn());
            modify_JsonBean.setEmail(userAllInfoDataBean.getData().getEmail());
            String phone = userAllInfoDataBean.getData().getPhone();
            // An empty saved phone falls back to the login account.
            if (TextUtils.isEmpty(phone)) {
                phone = user_InfoBean.getData().getUserInfo().getAccount();
            }
            modify_JsonBean.setPhone(phone);
            modify_JsonBean.setIdCard(userAllInfoDataBean.getData().getIdCard());
            modify_JsonBean.setQq(userAllInfoDataBean.getData().getQq());
        }
        modify_JsonBean.setComeFrom(110);
        // The server uses the reverse of the screen's codes: SEX_MAN (0) is sent as 1, and
        // anything else is sent as 0.
        modify_JsonBean.setSex(mSex == SEX_MAN ? 1 : 0);

        final UserManager modifyManager = new UserManager();
        // The bean is sent as JSON, with the trimmed sid for authentication.
        modifyManager.modifyUserInfo(Parse.ObjectToString(modify_JsonBean)
                , user_InfoBean.getData().getUserInfo().getSid().toString().trim(), response -> {
                    final ModifyUserResponseDataBean modifyUserResponse_DataBean = Parse.getDataFromJson
                            (response, ModifyUserResponseDataBean.class);

                    if (modifyUserResponse_DataBean != null && "SUCCESS".equals(modifyUserResponse_DataBean.getCode())) {
                        // On success the full profile is fetched again and cached. The same
                        // request bean is then passed on, so the IM upload uses the same avatar
                        // URL and city.
                        modifyManager.findUserInfoAll(user_InfoBean.getData().getUserInfo().getUserId(), user_InfoBean.getData().getUserInfo().getSid(), response1 -> {
                            UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson
                                    (response1, UserAllInfoDataBean.class);
                            if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
                                SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
                                //并上传到IM后台
                                uploadToIM(modify_JsonBean);
                                logger.e("上传资料到旧服务器成功");
                            } else {
                                VIFIToast.makeToast(3, "上传资料失败!").show();
                                dismissProgress();
                                logger.e("上传资料到旧服务器失败,check没通过");
                            }
                        });
                    } else {
                        // The server's message is shown if there is one, otherwise a generic
                        // failure text.
                        String msg = modifyUserResponse_DataBean == null ? null : modifyUserResponse_DataBean.getMsg();
                        VIFIToast.makeToast(3, TextUtils.isEmpty(msg)
                                ? "上传资料失败!" : msg).show();
                        dismissProgress();
                        logger.e("上传资料到旧服务器失败:"
                                + (modifyUserResponse_DataBean == null ? null : modifyUserResponse_DataBean.getCode())
                                + "," + msg);
                    }
                });
    }

    /**
     * 上传用户信息到IM服务器
     */
    private void uploadToIM(Modify_JsonBean info) {
        String line1 = null;
        String line2 = null;
        String line3 = null;
        String line4 = null;
        // The lines are spread across four fixed parameters, and unused slots stay null. For
        // example, two lines give line3 = line4 = null, and any line past the fourth is dropped.
        for (int i = 0; i < mLines.size(); i++) {
            String line = mLines.get(i);
            if (i == 0) {
                line1 = line;
            } else if (i == 1) {
                line2 = line;
            } else if (i == 2) {
                line3 = line;
            } else if (i == 3) {
                line4 = line;
            }
        }
        UserInfoBean.UserData.UserInfo userInfo = SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo();
        // The sex is sent as "M" for SEX_MAN and "F" for anything else. The nickname is taken from
        // the intent, while the avatar and city come from the request bean.
        rxDestroy(BusChatAPI.updateUserInfo(userInfo.getUserId(), userInfo.getAccount(), mNickname,
                info.getHeadPicAddr(), mSex == SEX_MAN ? "M" : "F", info.getCity(), line1, line2
                , line3, line4)).subscribe(baseModel -> {
            if (baseModel.isSuccess()) {
                // The lines and avatar are saved locally only after the IM server accepts them.
                BusChatAPI.saveLines(mLines);
                BusChatAPI.saveAvatar(info.getHeadPicAddr());
                // After 2000 ms, the success toast shows and a refresh event is posted. Then the
                // earlier steps, 01 and 02, are closed along with this screen, and the
                // registration stat event is logged.
                v_fitsSystemWindows.postDelayed(() -> {
                    toast("用户信息上传成功!");
                    EB.post(new RefreshIMUsersEvent());
                    dismissProgress();
                    finishSingleActivityByClass(BCCompleteInfo01Activity.class);
                    finishSingleActivityByClass(BCCompleteInfo02Activity.class);
                    finish();
                    StatService.onEvent(this, "visn_im_reg", "pass", 1);
                }, 2000);
            } else {
                // On failure, the response's url field is shown as the message, falling back to a
                // fixed text when it is empty.
                String msg = baseModel.getUrl();
                toast(TextUtils.isEmpty(msg) ? "上传用户信息失败！" : msg);
                dismissProgress();
                logger.e("上传资料到IM服务器失败,信息:" + msg);
            }
        }, e -> {
            toast("网络异常,请检查后重试！");
            dismissProgress();
            logger.e("上传资料到IM服务器失败");
        });
    }
}
