/*
 * First step of filling in the chat profile: the user picks one photo as the avatar through
 * PhotoPicker and types a nickname, which may start pre-filled from the saved full profile.
 * onActivityResult stores the chosen path in mAvatarPath. The title bar's right button checks both
 * values, and only when both are set does it start the sex-choice step. That step receives the
 * nickname and avatar path as extras keyed by BCCompleteInfo03Activity's constants, which the next
 * two steps reuse.
 */
package com.garritia.vifi.chatModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.buschat.utils.L;
import com.garritia.vifi.buschat.views.TitleView;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 完善聊天资料第1步: 头像和昵称 (IM账号不存在时由登录页打开), 下一步选择性别
 */
public class BCCompleteInfo01Activity extends BaseActivity {

    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;
    @BindView(R.id.bc_avatar_iv)
    ImageView avatar_iv;
    @BindView(R.id.bc_nickname_et)
    EditText nickname_et;

    /**
     * Request code passed to PhotoPicker.start; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQ_PHOTO = 233;
    private final L logger = new L(getClass());

    /**
     * Local file path of the chosen avatar; it stays null until a photo is picked, and the next
     * step is blocked while it is null.
     */
    private String mAvatarPath;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_completeinfo_01;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        v_fitsSystemWindows.setLeftBack(this)
                .setTitle("完善资料")
                .setRightTv("下一步", view -> {
                    // Trimmed, so a nickname made only of spaces counts as empty.
                    String nickname = nickname_et.getText().toString().trim();
                    if (TextUtils.isEmpty(mAvatarPath)) {
                        toast("请设置头像");
                    } else if (TextUtils.isEmpty(nickname)) {
                        toast("请输入昵称");
                    } else {
                        startActivity(new Intent(this, BCCompleteInfo02Activity.class)
                                .putExtra(BCCompleteInfo03Activity.EXTRA_NICKNAME, nickname)
                                .putExtra(BCCompleteInfo03Activity.EXTRA_AVATAR, mAvatarPath));
                    }
                });
        // Placeholder image only; it does not set mAvatarPath, so the avatar check still fails
        // until a photo is picked.
        avatar_iv.setImageResource(R.drawable.boy_default_icon);
        // 已有个人资料时用其昵称作为默认昵称
        UserAllInfoDataBean bean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        if (UserAllInfoDataBean.check(bean) > 0 && !TextUtils.isEmpty(bean.getData().getNickname())) {
            nickname_et.setText(bean.getData().getNickname());
        }
    }

    @OnClick(R.id.bc_avatar_iv)
    void onClick(View view) {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, REQ_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && data != null) {
            // Reads the picked paths from the "SELECTED_PHOTOS" extra; since setPhotoCount(1)
            // allows one photo, only the first entry is used.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && !photos.isEmpty()) {
                mAvatarPath = photos.get(0);
                logger.e("选择的头像:" + mAvatarPath);
                // A failure while showing the image is only logged; mAvatarPath is already set by
                // then, so the next step can still go ahead.
                try {
                    Glide.with(this).load(new File(mAvatarPath)).into(avatar_iv);
                } catch (Exception e) {
                    logger.e("显示头像失败", e);
                }
            }
        }
    }
}
