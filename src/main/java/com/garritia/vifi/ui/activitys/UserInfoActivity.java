/*
 * Activity that shows the signed-in user's profile (avatar, nickname, sex, city and up to four
 * saved lines) and saves edits to it. Each edit is held in a member field, and that field goes
 * back to null or -1 when the new value equals the cached profile. The save button fills any
 * unchanged fields from the cached profile. If a new avatar was cropped, it first gets an upload
 * token and uploads the image with Qiniu. It then submits the account change, refreshes the cached
 * profile and pushes the data to the BusChat server, in that order, before saving the lines
 * locally and closing.
 */
package com.garritia.vifi.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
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
import com.garritia.vifi.chatModule.activities.BCSearchLineActivity;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.VIFIToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class UserInfoActivity extends BaseActivity {

    private final L logger = new L(this.getClass());

    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.tv_sex)
    TextView tv_sex;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.vg_label)
    ViewGroup vg_label;

    @BindView(R.id.v_add)
    View v_add;

    /**
     * Path of the cropped avatar file; it stays null until a crop succeeds, and when it is empty
     * the save reuses the current avatar address instead of uploading.
     */
    private String mImagePath;
    /**
     * Pending edits: null for the strings and -1 for sex mean unchanged. Province and city are set
     * and cleared together.
     */
    private String mNickname;
    private int mSex = -1;
    private String mProvince,mCity;

    /**
     * Request codes matched in onActivityResult; the photo picker uses the literal 233 in both
     * places.
     */
    private final int REQ_SEARCH = 33;
    private final int REQ_CROP = 10;
    private final int REQ_EDIT_TEXT = 18;
    private final int REQ_EDIT_CITY = 19;

    /**
     * Working copy of the saved lines; it never holds duplicates because additions are skipped
     * when the line is already present.
     */
    private List<String> mLines = new ArrayList<>();
    /**
     * Crop output file, created fresh by crop and read back when the REQ_CROP result arrives.
     */
    private File mSaveFile;

    @Override
    protected int getLayoutID() {
        return R.layout.user_all_info_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Save handler: it closes without a request when nothing differs from the cached profile
        // and the saved lines.
        v_fitsSystemWindows.setLeftBack(this).setRightTv("修改", v -> {
            if (TextUtils.isEmpty(mImagePath) && TextUtils.isEmpty(mNickname) && TextUtils.isEmpty(mCity)
                    && TextUtils.isEmpty(mProvince) && mSex == -1 && isLinesNoChanged()) {
                finish();
                return;
            }

            // At least one line is required before anything is sent.
            if(mLines.isEmpty()){
                toast("请最少选择一条常坐线路！");
                return;
            }

            UserAllInfoDataBean bean = SharedPreferencesUtil.getUserAllInfo_DataBean();
            // When the cached profile fails its check, nothing is sent and the screen stays open.
            if (UserAllInfoDataBean.check(bean) > 0) {
                // Unchanged fields are filled from the cache so the request carries complete
                // values; province and city are filled only when both are empty.
                if (TextUtils.isEmpty(mNickname)){
                    mNickname = bean.getData().getNickname();
                }
                if (TextUtils.isEmpty(mProvince) && TextUtils.isEmpty(mCity)) {
                    mProvince = bean.getData().getProvince();
                    mCity = bean.getData().getCity();
                }
                if (mSex == -1) mSex = bean.getData().getSex();

                showProgress();
                // With no new avatar the upload is skipped and the cached head picture address is
                // sent as is.
                if (TextUtils.isEmpty(mImagePath)) {
                    modifyUserData(bean.getData().getHeadPicAddr());
                } else {
                    getUpToken();
                }
            }
        });

        displayInfo();
        // Lines are loaded after displayInfo; displayLines then draws them and fires a user-info
        // request.
        mLines.addAll(BusChatAPI.loadLines());
        displayLines();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so exposure time is counted
        // per visible session.
        StatService.onPageStart(this, "个人资料页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "个人资料页曝光");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; codes not listed below are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first picked photo is used (the picker is limited to one) and it
                    // goes straight to cropping.
                    crop(Uri.fromFile(new File(photos.get(0))));
                }
            } else if (requestCode == REQ_CROP) {
                try {
                    // mImagePath is set only after the load call returns, so a failure here leaves
                    // the previous pending avatar untouched.
                    Glide.with(this).load(mSaveFile).into(iv_avatar);
                    mImagePath = mSaveFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQ_SEARCH) {
                String line = data.getStringExtra("line");
                // Adding a line already in the list only redraws.
                if(!mLines.contains(line)) mLines.add(line);
                displayLines();
            } else if (requestCode == REQ_EDIT_TEXT) {

                UserAllInfoDataBean allInfo = SharedPreferencesUtil.getUserAllInfo_DataBean();
                UserAllInfoDataBean.UserAllInfoData bean = allInfo == null ? null : allInfo.getData();
                int type = data.getIntExtra("type", -1);
                String value = data.getStringExtra("value");

                // Type 2 is the nickname and type 3 the sex, matching the extras sent in click.
                if (type == 2) {
                    mNickname = value;
                    tv_nickname.setText(mNickname);
                    v_fitsSystemWindows.setTitle(mNickname);
                    // The new nickname stays on screen, but an unchanged value is dropped so the
                    // save treats it as no change.
                    if (bean != null && mNickname.equals(bean.getNickname())) mNickname = null;
                } else if (type == 3) {
                    // The sex value arrives as a string; for example "1" gives mSex 1 and the male
                    // label, and if the cached sex is also 1, mSex drops back to -1.
                    mSex = Integer.valueOf(value);
                    tv_sex.setText(mSex == 1 ? "男" : "女");
                    if(bean != null && mSex == bean.getSex()) mSex = -1;
                }

            } else if (requestCode == REQ_EDIT_CITY) {
                mProvince = data.getStringExtra("province");
                mCity = data.getStringExtra("city");
                tv_city.setText(mCity);
                UserAllInfoDataBean allInfo = SharedPreferencesUtil.getUserAllInfo_DataBean();
                UserAllInfoDataBean.UserAllInfoData bean = allInfo == null ? null : allInfo.getData();
                // Choosing the cached province and city again clears both pending values.
                if(bean != null && mProvince.equals(bean.getProvince()) && mCity.equals(bean.getCity())){
                    mProvince = null;
                    mCity = null;
                }
            }
        }
    }

    /**
     * Nickname, sex, city and line search return results; the phone editor is started without a
     * request code, so it feeds nothing back here.
     */
    @OnClick({R.id.v_avatar, R.id.v_nickname, R.id.v_sex, R.id.v_phone, R.id.v_city, R.id.v_add})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.v_avatar) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setPreviewEnabled(false)
                    .start(this, 233);
        } else if (id == R.id.v_nickname) {
            startActivityForResult(new Intent(this, EditUserInfoActivity.class).putExtra("type", 2), REQ_EDIT_TEXT);
        } else if (id == R.id.v_sex) {
            startActivityForResult(new Intent(this, EditUserInfoActivity.class).putExtra("type", 3), REQ_EDIT_TEXT);
        } else if (id == R.id.v_phone) {
            startActivity(new Intent(this, EditUserInfoActivity.class).putExtra("type", 5));
        } else if (id == R.id.v_city) {
            startActivityForResult(new Intent(this, CityList_Activity.class), REQ_EDIT_CITY);
        } else if(id == R.id.v_add){
            startActivityForResult(new Intent(this, BCSearchLineActivity.class), REQ_SEARCH);
        }
    }

    /**
     * Compares by size and membership only, so saved [A, B] and current [B, A] count as unchanged.
     */
    private boolean isLinesNoChanged(){
        List<String> lines = BusChatAPI.loadLines();
        return lines.size() == mLines.size() && lines.containsAll(mLines);
    }

    private void displayInfo() {
        UserAllInfoDataBean bean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        String phoneNickname = "";
        try {
            phoneNickname = SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getAccount();
            // Masks the account as its first three characters, four asterisks, then everything
            // from index 7, e.g. 13812345678 becomes 138****5678. If the account cannot be read,
            // the value stays empty.
            phoneNickname = phoneNickname.substring(0,3) + "****" + phoneNickname.substring(7,phoneNickname.length());
        } catch (Exception ignored) {    }
        if (UserAllInfoDataBean.check(bean) > 0) {
            String headPicStr = "";
            try {
                headPicStr = bean.getData().getHeadPicAddr();
            } catch (Exception ignored) {   }
            // A missing head picture address shows the bundled default avatar.
            if (TextUtils.isEmpty(headPicStr)) iv_avatar.setImageResource(R.drawable.boy_default_icon);
            else Glide.with(this).load(headPicStr).into(iv_avatar);
            final String nickname = bean.getData().getNickname();
            tv_nickname.setText(TextUtils.isEmpty(nickname) ? phoneNickname : nickname);
            tv_sex.setText(bean.getData().getSex() == 1 ? "男" : "女");
            final String city = bean.getData().getCity();
            tv_city.setText(TextUtils.isEmpty(city) ? "无定位信息" : city);
        } else {
            iv_avatar.setImageResource(R.drawable.boy_default_icon);
            tv_nickname.setText(phoneNickname);
            tv_sex.setText("女");
            tv_city.setText("无定位信息");
        }
        // The title uses the displayed nickname and falls back to a fixed label when that is
        // empty.
        v_fitsSystemWindows.setTitle(TextUtils.isEmpty(tv_nickname.getText()) ? "账户设置" : tv_nickname.getText().toString());
    }

    /**
     * vg_label holds fixed slots, each with a text view at child 0 and a delete view at child 1.
     * Slot i is shown only while i is below the list size.
     */
    private void displayLines(){
        for (int i=0; i<vg_label.getChildCount(); i++){
            ViewGroup child = (ViewGroup) vg_label.getChildAt(i);
            if(i<mLines.size()) {
                child.setVisibility(View.VISIBLE);
                TextView tv = (TextView) child.getChildAt(0);
                tv.setText(mLines.get(i));
                View del = child.getChildAt(1);
                // The slot index is stored on the delete view for mLabelDelCL; each redraw resets
                // it, so indices stay in step after a removal.
                del.setTag(i);
                del.setOnClickListener(mLabelDelCL);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // Hides the add entry at four lines, the number uploadToIM sends.
        v_add.setVisibility(mLines.size() >= 4 ? View.GONE : View.VISIBLE);

        String lon = null, lat = null;
        // The stored location splits as latitude then longitude, e.g. "31.2,121.4" gives lat 31.2
        // and lon 121.4; with fewer than two parts both are sent as null.
        String[] location = SharedPreferencesUtil.getLocation().split(",");
        if(location.length >= 2) {
            lon = location[1];
            lat = location[0];
        }
        String uid = SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getUserId();
        BusChatAPI.getUserInfo(uid, lon, lat).subscribe();
    }

    /**
     * Starts the system crop for a square 250x250 JPEG. return-data is false, so the image comes
     * back only through the file named in EXTRA_OUTPUT.
     */
    private void crop(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP"); //打开系统自带的裁剪图片的intent
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        // A timestamped name in the public Pictures directory gives each crop its own file.
        mSaveFile = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "hs_crop_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mSaveFile));
        startActivityForResult(intent, REQ_CROP);
    }

    /**
     * Requests a jpg upload token with the session id and uploads on SUCCESS. When the session
     * check fails, it logs in again, saves the new user bean and calls itself once the login
     * succeeds. Every other outcome dismisses the progress.
     */
    private void getUpToken() {
        showProgress();
        UserInfoBean ui = SharedPreferencesUtil.getSavedUserBean();
        final UserManager um = new UserManager();
        um.getUploadToken(ui.getData().getUserInfo().getSid(), "jpg", response -> {
            UpLoadImgToken_DataBean imgToken_DataBean = Parse.getDataFromJson(response, UpLoadImgToken_DataBean.class);
            if (imgToken_DataBean != null && "SUCCESS".equals(imgToken_DataBean.getCode().toString())) {
                // The object key is the user id plus .jpg, so each upload for a user targets the
                // same key; token and domain are trimmed first.
                upLoadImage(ui.getData().getUserInfo().getUserId() + ".jpg", imgToken_DataBean.getData().getUploadToken().trim().toString()
                        , imgToken_DataBean.getData().getDomain().trim().toString());
                logger.e("七牛Token获取成功！");
            } else {
                if (imgToken_DataBean != null && ("err.sid.check.fail".equals(imgToken_DataBean.getCode()))) {
                    um.requestUserLogin(loginResponse -> {
                        UserInfoBean bean = Parse.getDataFromJson(loginResponse, UserInfoBean.class);
                        if (UserInfoBean.check(bean) > 0) {
                            SharedPreferencesUtil.saveUserBean(bean);
                            getUpToken();
                            logger.e("七牛Token获取失败,重新尝试获取!");
                        } else if (bean != null){
                            ResponseBaseBean.showFailedCode(bean.getCode());
                            dismissProgress();
                            logger.e("七牛Token获取失败,显示错误信息");
                        } else {
                            VIFIToast.makeToast(2,"上传头像失败").show();
                            dismissProgress();
                            logger.e("七牛Token获取失败,未知错误");
                        }
                    });
                } else {
                    toast("上传头像失败！");
                    dismissProgress();
                    logger.e("七牛Token获取失败");
                }
            }
        });
    }

    /**
     * Uploads mImagePath under the given key. A 200 status hands the public address on to
     * modifyUserData; any other status or a thrown exception dismisses progress and shows a
     * failure toast.
     */
    private void upLoadImage(String key, String token, String downloadImg_url) {
        try {
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(new File(mImagePath), key, token, (completedKey, info, json) -> {
                if (info.statusCode == 200) {//上传图片成功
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
     * Builds the modify request from the pending fields, which the save handler has already
     * filled. It copies the remaining fields from the cached profile only when that profile passes
     * its check. On SUCCESS it re-reads the full profile before moving on to uploadToIM.
     */
    private void modifyUserData(final String headPicAddr_Str) {
        final UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
        UserAllInfoDataBean userAllInfoDataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        final Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
        modify_JsonBean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
        modify_JsonBean.setNickname(mNickname);
        modify_JsonBean.setHeadPicAddr(headPicAddr_Str);
        if (UserAllInfoDataBean.check(userAllInfoDataBean) > 0) {
            modify_JsonBean.setCountry(userAllInfoDataBean.getData().getCountry());
            modify_JsonBean.setProvince(mProvince);
            modify_JsonBean.setCity(mCity);
            modify_JsonBean.setBorn(userAllInfoDataBean.getData().getBorn());
            modify_JsonBean.setEmail(userAllInfoDataBean.getData().getEmail());
            String phone = userAllInfoDataBean.getData().getPhone();
            // An empty profile phone falls back to the login account.
            if (TextUtils.isEmpty(phone)) {
                phone = user_InfoBean.getData().getUserInfo().getAccount();
            }
            modify_JsonBean.setPhone(phone);
            modify_JsonBean.setIdCard(userAllInfoDataBean.getData().getIdCard());
            modify_JsonBean.setQq(userAllInfoDataBean.getData().getQq());
        }
        modify_JsonBean.setComeFrom(110);
        modify_JsonBean.setSex(mSex);
        final UserManager modifyManager = new UserManager();
        modifyManager.modifyUserInfo(Parse.ObjectToString(modify_JsonBean),
                user_InfoBean.getData().getUserInfo().getSid().toString().trim(), response -> {
                    ModifyUserResponseDataBean modifyUserResponse_DataBean = Parse.getDataFromJson(response, ModifyUserResponseDataBean.class);
                    if (modifyUserResponse_DataBean != null && "SUCCESS".equals(modifyUserResponse_DataBean.getCode())) {
                        // The fresh profile replaces the cache, so later screens and the next
                        // change check see the saved values.
                        modifyManager.findUserInfoAll(user_InfoBean.getData().getUserInfo().getUserId(), user_InfoBean.getData().getUserInfo().getSid(), allInfoResponse -> {
                            UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(allInfoResponse, UserAllInfoDataBean.class);
                            if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
                                SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
                                uploadToIM(modify_JsonBean);
                                logger.e("上传资料到旧服务器成功");
                            } else {
                                VIFIToast.makeToast(3, "上传资料失败!").show();
                                dismissProgress();
                                logger.e("上传资料到旧服务器失败,check没通过");
                            }
                        });
                    } else {
                        // The bean is null when the request failed.
                        String msg = modifyUserResponse_DataBean == null ? null : modifyUserResponse_DataBean.getMsg();
                        VIFIToast.makeToast(3, TextUtils.isEmpty(msg)?"上传资料失败!":msg).show();
                        dismissProgress();
                        logger.e("上传资料到旧服务器失败:" + (modifyUserResponse_DataBean == null ? null : modifyUserResponse_DataBean.getCode()) + "," + msg);
                    }
                });
    }

    /**
     * Sends the profile to the BusChat server with the first four lines in line1 to line4 (unused
     * slots stay null). Sex 1 maps to "M" and any other value to "F".
     */
    private void uploadToIM(Modify_JsonBean info){
        String line1 = null;
        String line2 = null;
        String line3 = null;
        String line4 = null;
        for (int i=0; i<mLines.size(); i++){
            String line = mLines.get(i);
            if(i == 0) line1 = line;
            else if(i == 1) line2 = line;
            else if(i == 2) line3 = line;
            else if(i == 3) line4 = line;
        }
        rxDestroy(BusChatAPI.updateUserInfo(info.getUserId(), info.getPhone(), info.getNickname(), info.getHeadPicAddr()
        , info.getSex() == 1? "M":"F", info.getCity(), line1, line2, line3, line4)).subscribe(baseModel -> {
            if(baseModel.isSuccess()) {
                // Lines and avatar are stored locally only after the server accepts them, so a
                // failure leaves the previous saved state in place.
                BusChatAPI.saveLines(mLines);
                BusChatAPI.saveAvatar(info.getHeadPicAddr());
                // Waits 2000 ms before the success toast, dismissing progress and closing the
                // screen.
                v_fitsSystemWindows.postDelayed(() -> {
                    toast("用户信息修改成功!");
                    dismissProgress();
                    finish();
                }, 2000);
            } else {
                // getUrl is what supplies the failure text shown to the user.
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

    /**
     * Removes by position (the tag unboxes to an int), then redraws so the remaining slots shift
     * up and get new indices.
     */
    private View.OnClickListener mLabelDelCL = (v) -> {
        int index = (int) v.getTag();
        mLines.remove(index);
        displayLines();
    };
}
