/*
 * Shows the user-profile screen: init sets up the title bar, and taps on the avatar, nickname, sex
 * and city rows only show a toast for now. The add-bus-line icon opens the bus search screen and
 * waits for its result. onActivityResult then reads the chosen line from that reply and shows it.
 * The view fields and click routing are set up by the companion binding class before any handler
 * can fire.
 */
package com.garritia.vifi.chatModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.utils.EnumID;
import com.garritia.vifi.tools.Toast;
import com.garritia.vifi.buschat.views.TitleView;
import com.garritia.vifi.ui.activitys.BaseActivity;

//个人信息页面
public class BCUserInfoActivity extends BaseActivity {
    /**
     * Title bar; init wires its back button and its right-hand edit action.
     */
    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;
    @BindView(R.id.bc_info_city_rl)
    RelativeLayout city_rl;
    @BindView(R.id.bc_info_city_tv)
    TextView city_tv;
    @BindView(R.id.bc_info_sex_rl)
    RelativeLayout sex_rl;
    @BindView(R.id.bc_info_sex_tv)
    TextView sex_tv;
    @BindView(R.id.bc_info_name_tv)
    TextView name_tv;
    @BindView(R.id.bc_info_icon_rl)
    RelativeLayout icon_rl;
    @BindView(R.id.bc_info_user_iv)
    ImageView icon_iv;
    @BindView(R.id.bc_user_info_add_busline_iv)
    ImageView add_busline_iv;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_bc_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        v_fitsSystemWindows
                .setLeftBack(this)
                .setTitle("用户名")
                .setRightTv(R.string.bc_edit_str, view -> {
                    Toast.show("Update换新用户信息");
                });
    }

    /**
     * One handler serves all five bound views and branches on the clicked view's id, so a new
     * clickable view needs its id in this annotation and a matching branch below.
     */
    @OnClick({R.id.bc_info_icon_rl, R.id.bc_info_name_tv, R.id.bc_info_sex_rl, R.id.bc_info_city_rl,R.id.bc_user_info_add_busline_iv})
    void OnClick(View view) {
        int viewid = view.getId();
        if (viewid == R.id.bc_info_icon_rl) {
            Toast.show("修改头像");
        } else if (viewid == R.id.bc_info_name_tv) {
            Toast.show("修改昵称");
        } else if (viewid == R.id.bc_info_sex_rl) {
            Toast.show("修改性别");
        } else if (viewid == R.id.bc_info_city_rl) {
            Toast.show("修改城市");
        }else if(viewid == R.id.bc_user_info_add_busline_iv){
            //进入搜索页面
            Intent intent = new Intent();
            // The target activity is named by a string, so renaming that class is not caught at
            // compile time and only fails when the activity is started.
            intent.setClassName(this, "com.garritia.vifi.busModule.SearchRealTimeBusActivity");
            // Tells the search screen that it was opened from this page.
            intent.putExtra("FROM",EnumID.FROM_USER_INFO);
            // Request code 1 is what onActivityResult checks to recognise this reply.
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reply to request 1 with result code -102 carries a bus line; every other
        // result, including a cancel, is ignored.
        if(requestCode == 1 && resultCode == -102){
            // "BUS_NUM" must match the extra key the search screen puts in its reply Intent.
            String busLine = data.getStringExtra("BUS_NUM");
            Toast.show(busLine);
        }
    }
}
