package com.garritia.vifi.buschat.activities;

import android.os.Bundle;

import butterknife.BindView;

import com.garritia.vifi.buschat.R;
import com.garritia.vifi.buschat.views.TitleView;
import com.garritia.vifi.ui.activitys.BaseActivity;

/**
 * Conversation-list screen: getLayoutID gives BaseActivity the activity_conversation layout, and
 * init passes this activity class to finishActivityByClassWithoutCurrent, then gives the bound
 * TitleView a back action tied to this activity and the title "消息".
 */
public class BusChatConversationListActivity extends BaseActivity {

    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        finishActivityByClassWithoutCurrent(BusChatConversationListActivity.class);
        v_fitsSystemWindows
                .setLeftBack(this)
                .setTitle("消息");
    }
}
