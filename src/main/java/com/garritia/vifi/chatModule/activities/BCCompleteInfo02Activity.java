/*
 * Second step of the chat-profile flow: two views stand for the two sexes. Clicking either one
 * starts the next step with the chosen sex constant, plus the nickname and avatar path copied from
 * this activity's own intent.
 */
package com.garritia.vifi.chatModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;
import com.garritia.vifi.ui.activitys.BaseActivity;

/**
 * 完善聊天资料第2步: 选择性别, 连同第1步的昵称和头像交给第3步 (常坐公交线路)
 */
public class BCCompleteInfo02Activity extends BaseActivity {

    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;
    @BindView(R.id.bc_sex_man_tv)
    TextView man_tv;
    @BindView(R.id.bc_sex_women_tv)
    TextView women_tv;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_completeinfo_02;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        v_fitsSystemWindows.setLeftBack(this)
                .setTitle("选择性别");
    }

    @OnClick({R.id.bc_sex_man_tv, R.id.bc_sex_women_tv})
    void onClick(View view) {
        // Any click that is not from the man view counts as women; only the two bound ids are
        // routed to onClick.
        int sex = view.getId() == R.id.bc_sex_man_tv
                ? BCCompleteInfo03Activity.SEX_MAN : BCCompleteInfo03Activity.SEX_WOMEN;
        startActivity(new Intent(this, BCCompleteInfo03Activity.class)
                .putExtra(BCCompleteInfo03Activity.EXTRA_NICKNAME,
                        getIntent().getStringExtra(BCCompleteInfo03Activity.EXTRA_NICKNAME))
                .putExtra(BCCompleteInfo03Activity.EXTRA_AVATAR,
                        getIntent().getStringExtra(BCCompleteInfo03Activity.EXTRA_AVATAR))
                .putExtra(BCCompleteInfo03Activity.EXTRA_SEX, sex));
    }
}
