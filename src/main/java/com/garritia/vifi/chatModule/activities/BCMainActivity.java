/*
 * Entry page for the bus chat. init checks the saved user: without one it opens LoginActivity and
 * finishes; otherwise it registers for events and runs loginIM. loginIM skips the Hyphenate login
 * when a session already exists, and then, or after a successful login, calls loadUsers(1). The
 * 204 error sends the user to the profile steps, whose RefreshIMUsersEvent brings control back to
 * loginIM. loadUsers fetches recommended riders page by page into mUsers, which UserAdapter shows
 * with a greet button that calls sayHello.
 */
package com.garritia.vifi.chatModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.buschat.activities.BusChatConversationListActivity;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.buschat.models.UserInfo;
import com.garritia.vifi.buschat.utils.EB;
import com.garritia.vifi.buschat.utils.L;
import com.garritia.vifi.buschat.views.TitleView;
import com.garritia.vifi.chatModule.events.RefreshIMUsersEvent;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.BaseActivity;
import com.garritia.vifi.ui.activitys.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交聊主页 (首页"公交聊"入口): 未登录先登录; 登录聊天账号, 账号不存在时进入完善资料;
 * 之后按常坐线路和位置列出同路的乘客, 可以打招呼, 右上角进入消息列表
 */
public class BCMainActivity extends BaseActivity {

    @BindView(R.id.v_fitsSystemWindows)
    TitleView v_fitsSystemWindows;
    @BindView(R.id.bc_users_lv)
    ListView users_lv;
    @BindView(R.id.bc_users_empty_tv)
    TextView empty_tv;

    private final L logger = new L(getClass());
    /**
     * Filled by loadUsers and read by UserAdapter; page 1 replaces the contents, later pages
     * append to them.
     */
    private final List<UserInfo> mUsers = new ArrayList<>();
    private final UserAdapter mAdapter = new UserAdapter();
    private TextView mMoreTv;
    /**
     * Last page that loaded successfully; the footer requests mPage + 1, and a failed request
     * leaves this value unchanged.
     */
    private int mPage = 1;
    private String mAccount;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bc_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        v_fitsSystemWindows.setLeftBack(this)
                .setTitle("公交聊")
                .setRightTv("消息", view ->
                        startActivity(new Intent(this, BusChatConversationListActivity.class)));

        // A simple_list_item_1 row serves as the load-more footer; it is added before setAdapter,
        // as ListView before API 19 requires.
        mMoreTv = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, users_lv, false);
        mMoreTv.setText("加载更多");
        mMoreTv.setVisibility(View.GONE);
        mMoreTv.setOnClickListener(view -> loadUsers(mPage + 1));
        users_lv.addFooterView(mMoreTv);
        users_lv.setAdapter(mAdapter);
        // ListView shows this view while mAdapter reports no rows, e.g. before the first page
        // arrives or when the only rider returned was the user.
        users_lv.setEmptyView(empty_tv);

        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
        if (userBean == null || userBean.getData() == null || userBean.getData().getUserInfo() == null) {
            // 没有登录: 登录页登录后接着登录聊天账号
            startActivity(new Intent(this, LoginActivity.class).putExtra(LoginActivity.EXTRA_FROM_IM, true));
            finish();
            return;
        }
        mAccount = userBean.getData().getUserInfo().getAccount();
        EB.register(this);
        loginIM();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EB.unregister(this);
    }

    /**
     * 完善资料完成后刷新: 登录新注册的聊天账号并重新加载乘客
     */
    public void onEventMainThread(RefreshIMUsersEvent event) {
        loginIM();
    }

    private void loginIM() {
        // isLoggedInBefore reports a session kept from an earlier login, so the user list loads at
        // once without a new login call.
        if (EMClient.getInstance().isLoggedInBefore()) {
            loadUsers(1);
            return;
        }
        showProgress();
        // The second login argument is derived from mAccount alone, as the MD5 of the account with
        // an underscore appended.
        EMClient.getInstance().login(mAccount, MD5.get32MD5Str(mAccount + "_"), new EMCallBack() {
            @Override
            public void onSuccess() {
                // EMCallBack methods may run off the main thread, so the progress dialog and list
                // updates are posted with runOnUiThread.
                runOnUiThread(() -> {
                    dismissProgress();
                    logger.e("登录IM成功");
                    loadUsers(1);
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> {
                    dismissProgress();
                    logger.e("登录IM失败:" + code + "," + error);
                    if (code == 204) {
                        // 聊天账号不存在: 先完善资料
                        startActivity(new Intent(BCMainActivity.this, BCCompleteInfo01Activity.class));
                    } else {
                        toast("登录聊天失败,请稍后重试!");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void loadUsers(int page) {
        String lon = null, lat = null;
        // 保存的位置为 "lat,lon"
        String[] location = SharedPreferencesUtil.getLocation().split(",");
        if (location.length >= 2) {
            lon = location[1];
            lat = location[0];
        }
        rxDestroy(BusChatAPI.getRecommend(null, lon, lat, page)).subscribe(model -> {
            if (model.isSuccess()) {
                if (page == 1) {
                    mUsers.clear();
                }
                List<UserInfo> info = model.getInfo();
                if (info != null) {
                    for (UserInfo user : info) {
                        // Leaves the current user out of the list by comparing each rider's chat
                        // account with mAccount.
                        if (!TextUtils.equals(user.getChat_user(), mAccount)) {
                            mUsers.add(user);
                        }
                    }
                }
                mPage = page;
                // The footer hides when a page comes back null or empty, so paging stops at the
                // first empty page. A page holding only the user's own entry still shows the
                // footer.
                mMoreTv.setVisibility(info == null || info.isEmpty() ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                // On failure the server's text is read through getUrl and shown, falling back to a
                // fixed message when it is empty.
                String msg = model.getUrl();
                toast(TextUtils.isEmpty(msg) ? "获取同路乘客失败！" : msg);
            }
        }, e -> {
            toast("网络异常,请检查后重试！");
            logger.e("获取同路乘客失败", e);
        });
    }

    private void sayHello(UserInfo user) {
        // Sends a fixed greeting as a text message to the rider's chat account; the send is not
        // awaited, so the toast appears before delivery is known.
        EMMessage message = EMMessage.createTxtSendMessage("你好，我们常坐同一路公交，交个朋友吧！", user.getChat_user());
        EMClient.getInstance().chatManager().sendMessage(message);
        toast("已向" + (TextUtils.isEmpty(user.getNickname()) ? user.getChat_user() : user.getNickname()) + "打招呼");
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public UserInfo getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused. Every field below is set again, including the greet
            // listener, so nothing from an earlier rider remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bc_user, parent, false);
            UserInfo user = getItem(position);
            ImageView avatar = (ImageView) view.findViewById(R.id.bc_user_avatar_iv);
            if (TextUtils.isEmpty(user.getAvatar_url())) {
                avatar.setImageResource(R.drawable.boy_default_icon);
            } else {
                Glide.with(BCMainActivity.this).load(user.getAvatar_url()).into(avatar);
            }
            ((TextView) view.findViewById(R.id.bc_user_nickname_tv))
                    .setText(TextUtils.isEmpty(user.getNickname()) ? user.getChat_user() : user.getNickname());
            List<String> lines = user.getLines();
            ((TextView) view.findViewById(R.id.bc_user_lines_tv))
                    .setText(lines == null || lines.isEmpty() ? "" : "常坐: " + TextUtils.join(" ", lines));
            view.findViewById(R.id.bc_user_greet_tv).setOnClickListener(v -> sayHello(user));
            return view;
        }
    }
}
