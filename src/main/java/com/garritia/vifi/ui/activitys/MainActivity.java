package com.garritia.vifi.ui.activitys;

import android.Manifest;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.busModule.BusHomeActivity;
import com.garritia.vifi.busModule.routePlanning.activity.RoutePlanningActivity;
import com.garritia.vifi.buschat.activities.BusChatConversationListActivity;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.chatModule.activities.BCMainActivity;
import com.garritia.vifi.music.LrcLayout;
import com.garritia.vifi.music.PlayService;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.presenter.NewsMorepresenter;
import com.garritia.vifi.presenter.impl.NewsMorePresenterImpl;
import com.garritia.vifi.tools.PagesHelper;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.SztTools;
import com.garritia.vifi.ui.adapters.BaseRecyclerViewAdapter;
import com.garritia.vifi.ui.services.SIDService;
import com.garritia.vifi.ui.services.VIFIService;
import com.garritia.vifi.view.NewsView;
import com.garritia.vifi.widgets.ContentStatusView;
import com.garritia.vifi.widgets.PageLoadingView;
import com.garritia.vifi.widgets.SwipeRefreshLayout;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity implements NewsView {
    Context mContext;
    PagesHelper mPagesHelper;
    NewsMorepresenter mNewsMorePresenterImpl;
    ImageLoader loader;
    @BindView(R.id.user_imageView)    ImageView user_ImageView;
    @BindView(R.id.connect_vifi_button)    TextView connectViFiButton;
    @BindView(R.id.main_title_layout)     RelativeLayout mainTitleLayout;
    @BindView(R.id.rv)     RecyclerView rv;
    @BindView(R.id.srl)    SwipeRefreshLayout srl;
    @BindView(R.id.csv) 	ContentStatusView csv;
    private static final String TAG = MainActivity.class.getSimpleName();
    private PageLoadingView mFooter;
    private static final int MY_PERMISSION_ACCESS_COARSE_LOCATION = 100;
    private DisplayImageOptions options;
    private HeaderView headerview;
    View v_unread;

    private int[] layoutIDs = {R.layout.news_child_01_layout, R.layout.news_child_02_layout, R.layout.news_child_03_layout,
            R.layout.news_child_04_layout, R.layout.news_child_05_layout,
            R.layout.news_child_06_layout, R.layout.news_child_07_layout, R.layout.news_child_08_layout};
    private int[] chilkIDs = {0, 0, 0, -1, 0, 0, 0, 0};
    boolean isBinded = false;
    PlayService ps;
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof PlayService.PlayBinder) {
                ps = ((PlayService.PlayBinder) service).getPlayService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ps = null;
        }
    };


    private EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            showUnreadMsgHint();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    private EaseNotifier.EaseNotificationInfoProvider mNotifiProvider = new EaseNotifier.EaseNotificationInfoProvider() {
        @Override
        public String getDisplayedText(EMMessage message) {
            return null;
        }

        @Override
        public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
            return null;
        }

        @Override
        public String getTitle(EMMessage message) {
            return null;
        }

        @Override
        public int getSmallIcon(EMMessage message) {
            return 0;
        }

        @Override
        public Intent getLaunchIntent(EMMessage message) {
            //设置点击通知栏跳转事件
            return new Intent(getApplicationContext(), BusChatConversationListActivity.class);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "首页曝光");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "首页曝光");
        if (ConnectionInfo.getInstance().isVifiAccess()) {
            connectViFiButton.setText("已连接");
        } else {
            connectViFiButton.setText("连接WIFI");
        }
        showUnreadMsgHint();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        initViewsAndEvents();
        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        //设置用户头像信息提供者
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                EaseUser user = new EaseUser(username);
                return user;
            }
        });
        //设置notification消息栏内容提供者
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(mNotifiProvider);
        //保存客服信息
        BusChatAPI.saveChatUser("admin", getString(R.string.app_name), "2130837973");
    }

    final void showUnreadMsgHint() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        boolean isHaveUnread = false;
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                isHaveUnread = true;
                break;
            }
        }
        v_unread.setVisibility(isHaveUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化
     */
    protected void initViewsAndEvents() {
        checkPermission();
        registerConnStatusBroadcast();
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        headerview = new HeaderView(LayoutInflater.from(this).inflate(R.layout.home_tab_item_layout, rv, false));
        v_unread = headerview.findView(R.id.v_unread);
        mAdapter.setHeader(headerview.itemView);
        setHeaderViewListener(headerview);
        rv.setAdapter(mAdapter);
        mFooter = new PageLoadingView(this);
        mNewsMorePresenterImpl = new NewsMorePresenterImpl(TAG, this, this);
        mPagesHelper = new PagesHelper(csv, mFooter, srl, page -> requestNewsPage(page), () -> resetAdapterUI());
        loader = ImageLoader.getInstance();
        user_ImageView.setOnClickListener(otherViewListener);
        connectViFiButton.setOnClickListener(otherViewListener);
        initDatasAndActions();
    }

    final void requestNewsPage(int page) {
        mNewsMorePresenterImpl.initialized(TAG, 276, page, true);
    }

    final void resetAdapterUI() {
        mAdapter.resetUI();
    }

    /***
     * 申请权限，获取WIFI SSID需要此权限，此权限属危险权限
     */
    private void checkPermission() {
        String permission[] = new String[2];
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permission[0] = Manifest.permission.ACCESS_FINE_LOCATION;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permission[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
        if (permission[0] != null || permission[1] != null)
            ActivityCompat.requestPermissions(this, permission, MY_PERMISSION_ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSION_ACCESS_COARSE_LOCATION:
                if ((permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Log.e(TAG, "获取WIFI权限成功");
                } else {
                    Log.e(TAG, "获取WIFI权限失败");
                }
                break;
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }


    /***
     * 设置顶部header监听器
     * @param header
     */
    private void setHeaderViewListener(HeaderView header) {
        header.ll_00.setOnClickListener(new headerViewBundle());
        header.ll_01.setOnClickListener(new headerViewBundle());
        header.ll_02.setOnClickListener(new headerViewBundle());
        header.ll_03.setOnClickListener(new headerViewBundle());
        header.ll_04.setOnClickListener(new headerViewBundle());
        header.ll_05.setOnClickListener(new headerViewBundle());
        header.search_et.setOnEditorActionListener((v, actionId, event) -> {
            //判断搜索类型
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                if (pattern.matcher(v.getText()).matches()) {
                    //判断搜索的是网址还是内容
                    Uri uri = Uri.parse(v.getText().toString().trim());
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(viewIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, v.getText().toString());
                    startActivity(intent);
                }
                return true;
            }
            return false;
        });
    }

    class headerViewBundle implements OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle bun = new Bundle();
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.home_tab_item_00://公交
                    startActivity(intent.setClass(MainActivity.this, BusHomeActivity.class));
                    break;
                case R.id.home_tab_item_01://路径规划
                    intent.setClass(MainActivity.this, RoutePlanningActivity.class);
                    startActivity(intent);
                    break;

                case R.id.home_tab_item_02://深圳通
                    if (ViFiApplication.isSZ()) {
                        //深圳市用户打开深圳通APP
                        if (ViFiApplication.isHaveNFC()) {
                            startSZT();
                        } else {
                            intent.setClass(MainActivity.this, NoteActivity.class);
                            intent.putExtra("TAG_NOTE_NUM", 0);
                            startActivity(intent);
                        }
                    } else {
                        intent.setClass(MainActivity.this, NoteActivity.class);
                        intent.putExtra("TAG_NOTE_NUM", 1);
                        startActivity(intent);
                    }
                    break;
                case R.id.home_tab_item_03://华视游戏
                    bun.putString("url", "http://games.example/m");
                    bun.putString("title", "华视游戏");
                    bun.putInt("from", 2);
                    intent.setClass(MainActivity.this, Web_HSCX_Activity.class);
                    intent.putExtras(bun);
                    startActivity(intent);
                    break;
                case R.id.home_tab_item_04://看小说
                    if ("".equals(SharedPreferencesUtil.getNevolUrl())) {
                        Toast.makeText(MainActivity.this, "无法访问", Toast.LENGTH_SHORT).show();
                    } else {
                        bun.putString("url", SharedPreferencesUtil.getNevolUrl());
                        bun.putString("title", "看小说");
                        bun.putInt("from", 2);
                        intent.setClass(MainActivity.this, Web_HSCX_Activity.class);
                        intent.putExtras(bun);
                        startActivity(intent);
                    }
                    break;
                case R.id.home_tab_item_05:
                    startActivity(new Intent(MainActivity.this, BCMainActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求新闻成功，加载listview数据
     *
     * @param newsHomeBean
     * @param page
     */
    @Override
    public void addMoreListData(NewsHomeBean newsHomeBean, int page) {
        if (newsHomeBean != null && newsHomeBean.getInfo() != null && !newsHomeBean.getInfo().isEmpty()) {
            mPagesHelper.loadingSuccess(page, newsHomeBean.getInfo(), plv -> setFooterView(plv), () -> appendNews(newsHomeBean));
        } else {
            mPagesHelper.loadingFailed(page, "数据异常");
        }
    }

    /**
     * 设置加载更多view样式
     *
     * @param plv
     */
    final void setFooterView(PageLoadingView plv) {
        mAdapter.setFooter(mFooter);
    }

    final void appendNews(NewsHomeBean newsHomeBean) {
        //适配
        int curSize = mAdapter.size();
        mAdapter.addAll(newsHomeBean.getInfo());
        mAdapter.notifyItemRangeInserted(curSize, newsHomeBean.getInfo().size());
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    /**
     * 无网络，显示异常页面
     */
    @Override
    public void noNetWork(String message, int page) {
        try {
            srl.setRefreshing(false);
            if (mPagesHelper != null) {
                mPagesHelper.loadingFailed(page, message);
            }
        } catch (Exception e) {

        }
    }


    //适配器
    private BaseRecyclerViewAdapter<NewsHomeBean.InfoBean, BaseRecyclerViewAdapter.BaseViewHolder> mAdapter =
            new BaseRecyclerViewAdapter<NewsHomeBean.InfoBean, BaseRecyclerViewAdapter.BaseViewHolder>(layoutIDs, chilkIDs) {
                @Override
                protected ViewHolder creatViewByType(View view, int viewType) {
                    ViewHolder holder = null;
                    switch (viewType) {
                        case 1:
                            holder = new ViewHolder1(view);
                            break;
                        case 2:
                            holder = new ViewHolder2(view);
                            break;
                        case 3:
                            holder = new ViewHolder3(view);
                            break;
                        case 4:
                            holder = new ViewHolder4(view);
                            break;
                        case 5:
                            holder = new ViewHolder5(view);
                            break;
                        case 6:
                            holder = new ViewHolder6(view);
                            break;
                        case 7:
                            holder = new ViewHolder7(view);
                            break;
                        case 8:
                            holder = new ViewHolder8(view);
                            break;
                    }
                    return holder;
                }

                @Override
                protected void onViewBindView(RecyclerView.ViewHolder holder, int position) {
                    NewsHomeBean.InfoBean infoBean = getItem(position);
                    if (holder instanceof ViewHolder1) {//单张banner图
                        ViewHolder1 holder1 = (ViewHolder1) holder;
                        holder1.title_01_TextView.setText(infoBean.getTitle());
                        loader.displayImage(infoBean.getPicture_list_id_info().get(0).getOrigin(), holder1.layout_01_ImageView);
                        holder1.layout_01_ImageView.setOnClickListener(new MyOnClickListener(position, 1, infoBean));
                    } else if (holder instanceof ViewHolder2) {//纯文本
                        ViewHolder2 holder2 = (ViewHolder2) holder;
                        holder2.from_02_TextView.setText(infoBean.getTab_title());
                        holder2.tag_02_TextView.setText(infoBean.getPubdate());
                        holder2.title_02_TextView.setText(infoBean.getTitle());
                    } else if (holder instanceof ViewHolder3) {//标题＋配图
                        ViewHolder3 holder3 = (ViewHolder3) holder;
                        holder3.title_03_TextView.setText(infoBean.getTitle());
                        holder3.from_03_TextView.setText(infoBean.getTab_title());
                        loader.displayImage(infoBean.getPicture_list_id_info().get(0).getOrigin(), holder3.layout_03_ImageView);
                        holder3.tag_03_TextView.setVisibility(View.INVISIBLE);
                    } else if (holder instanceof ViewHolder4) {//三图判断是否为广告
                        ViewHolder4 holder4 = (ViewHolder4) holder;
                        if (infoBean.getUrl() == null) {//判断是否是广告
                            holder4.title_04_TextView.setText(infoBean.getTitle());
                            holder4.title_04_TextView.setVisibility(View.VISIBLE);
                            holder4.news_child_04_title_textView_hint.setVisibility(View.VISIBLE);
                            holder4.news_child_04_title_textView_hint.setText("来自曝光台的投稿");
                            holder4.from_04_TextView.setText(infoBean.getTab_title());
                            holder4.tag_04_TextView.setText(infoBean.getPubdate());
                            loader.displayImage(infoBean.getCover_img_list().get(0).getSrc(), holder4.layout_04_1_ImageView);
                            loader.displayImage(infoBean.getCover_img_list().get(1).getSrc(), holder4.layout_04_2_ImageView);
                            loader.displayImage(infoBean.getCover_img_list().get(2).getSrc(), holder4.layout_04_3_ImageView);
                        } else {//是广告
                            mNewsMorePresenterImpl.adEvent(infoBean.getAd_id(), "impression");
                            holder4.title_04_TextView.setVisibility(View.GONE);
                            holder4.news_child_04_title_textView_hint.setVisibility(View.GONE);
                            holder4.from_04_TextView.setText("广告");
                            loader.displayImage(infoBean.getCover_img_list().get(0).getSrc(), holder4.layout_04_1_ImageView);
                            loader.displayImage(infoBean.getCover_img_list().get(0).getSrc(), holder4.layout_04_2_ImageView);
                            loader.displayImage(infoBean.getCover_img_list().get(0).getSrc(), holder4.layout_04_3_ImageView);
                        }
                        holder4.itemView.setOnClickListener(new MyOnClickListener(position, 4, infoBean));
                    } else if (holder instanceof ViewHolder5) {//横屏视频播放
                        ViewHolder5 holder5 = (ViewHolder5) holder;
                        holder5.title_05_TextView.setText(infoBean.getTitle());
                        loader.displayImage(infoBean.getVideo_cover(), holder5.layout_05_ImageView);
                        holder5.play_05_ImageView.setOnClickListener(new MyOnClickListener(position, 5, infoBean));
                    } else if (holder instanceof ViewHolder6) {//音频播放
                        ViewHolder6 holder6 = (ViewHolder6) holder;
                        if (!isBinded) {
                            isBinded = bindService(new Intent(mContext, PlayService.class), musicConnection, Context.BIND_AUTO_CREATE);
                        }
                        holder6.lrc_title_TextView.setText(infoBean.getTitle());
                        holder6.lrc_textView.setText(infoBean.getMusic_source());
                        loader.displayImage(infoBean.getLrc_image(), holder6.lrc_image_icon);
                        holder6.lrc_layout.setTag("" + position);
                        holder6.lrc_layout.setMusicList(infoBean.getMusic_list());
                        holder6.lrc_layout.setLrcURL(infoBean.getLrc_url());
                        holder6.lrc_image_play.setOnClickListener(new MyOnClickListener(position, 6, infoBean));
                    } else if (holder instanceof ViewHolder7) {//小图横屏+标题
                        ViewHolder7 holder7 = (ViewHolder7) holder;
                        holder7.title_01_TextView.setText(infoBean.getTitle());
                        loader.displayImage(infoBean.getCover_img_list().get(0).getSrc(), holder7.layout_01_ImageView);
                        holder7.title_01_TextView.setOnClickListener(new MyOnClickListener(position, 7, infoBean));
                    } else if (holder instanceof ViewHolder8) {
                        ViewHolder8 holder8 = (ViewHolder8) holder;
                        loader.displayImage(infoBean.getCover_img_list().get(0).getSrc(), holder8.layout_08_ImageView);
                        holder8.tag_08_TextView.setText(infoBean.getPubdate());
                        holder8.from_08_TextView.setText(infoBean.getTab_title());
                        holder8.title_08_TextView.setText(infoBean.getTitle());
                    }
                }

                @Override
                protected Class getItemViewType(NewsHomeBean.InfoBean element) {
                    int viewType = element.getViewType();
                    Class viewHolder = null;
                    switch (viewType) {
                        case 1:
                            viewHolder = ViewHolder1.class;
                            break;
                        case 2:
                            viewHolder = ViewHolder2.class;
                            break;
                        case 3:
                            viewHolder = ViewHolder3.class;
                            break;
                        case 4:
                            viewHolder = ViewHolder4.class;
                            break;
                        case 5:
                            viewHolder = ViewHolder5.class;
                            break;
                        case 6:
                            viewHolder = ViewHolder6.class;
                            break;
                        case 7:
                            viewHolder = ViewHolder7.class;
                            break;
                        case 8:
                            viewHolder = ViewHolder8.class;
                            break;
                    }
                    return viewHolder;
                }

                @Override
                protected void onItemClick(View view, NewsHomeBean.InfoBean infoBean, int position) {
                    //打开新闻正文
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("newId", infoBean.getId());
                    intent.putExtra("url", infoBean.getRedirect_url());
                    intent.putExtra("title", infoBean.getTitle());
                    intent.putExtra("shareicon", infoBean.getPicture_list_id_info() == null || infoBean.getPicture_list_id_info().isEmpty() ? "" : infoBean.getPicture_list_id_info().get(0).getOrigin());
                    startActivity(intent);
                }

                @Override
                public void unbindService() {
                    if (isBinded) {
                        MainActivity.this.unbindService(musicConnection);
                        isBinded = false;
                    }
                }
            };

    class ViewHolder1 extends BaseRecyclerViewAdapter.BaseViewHolder {

        @BindView(R.id.news_child_01_title_textView22)        TextView title_01_TextView;
        @BindView(R.id.news_child_01_banner_image_view)        ImageView layout_01_ImageView;

        public ViewHolder1(View view) {

            super(view);

        }

    }

    ;

    class ViewHolder2 extends BaseRecyclerViewAdapter.BaseViewHolder {

        @BindView(R.id.news_child_02_from_textView)        TextView from_02_TextView;
        @BindView(R.id.news_child_02_title_textView)        TextView title_02_TextView;
        @BindView(R.id.news_child_02_tag_textView)        TextView tag_02_TextView;

        public ViewHolder2(View view) {
            super(view);

        }

    }

    ;

    class ViewHolder3 extends BaseRecyclerViewAdapter.BaseViewHolder {

        @BindView(R.id.news_child_03_from_textView)        TextView from_03_TextView;
        @BindView(R.id.news_child_03_title_textView)        TextView title_03_TextView;
        @BindView(R.id.news_child_03_tag_textView)        TextView tag_03_TextView;
        @BindView(R.id.news_child_03_imageView)        ImageView layout_03_ImageView;

        public ViewHolder3(View view) {
            super(view);

        }

    }

    ;

    class ViewHolder4 extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.news_child_04_title_textView)        TextView title_04_TextView;
        @BindView(R.id.news_child_04_title_textView_hint)        TextView news_child_04_title_textView_hint;
        @BindView(R.id.news_child_04_from_textView1)        TextView from_04_TextView;
        @BindView(R.id.news_child_04_tag_textView1)        TextView tag_04_TextView;
        @BindView(R.id.imageView1)        ImageView layout_04_1_ImageView;
        @BindView(R.id.imageView2)        ImageView layout_04_2_ImageView;
        @BindView(R.id.imageView3)        ImageView layout_04_3_ImageView;


        public ViewHolder4(View view) {
            super(view);


        }

    }

    class ViewHolder5 extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.news_child_05_title_textView22)        TextView title_05_TextView;
        @BindView(R.id.news_child_05_banner_image_view)        ImageView layout_05_ImageView;
        @BindView(R.id.news_child_05_play_imageView4)        ImageView play_05_ImageView;

        public ViewHolder5(View view) {
            super(view);

        }

    }

    ;

    class ViewHolder6 extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.music_title_textView)        TextView lrc_title_TextView;
        @BindView(R.id.news_child_06_from_textView)        TextView lrc_textView;
        @BindView(R.id.news_child_06_play_img)        ImageView lrc_image_play;
        @BindView(R.id.lrc_layout)        LrcLayout lrc_layout;
        @BindView(R.id.news_child_06_icon_view)        ImageView lrc_image_icon;

        public ViewHolder6(View view) {
            super(view);
        }

    }

    ;

    class ViewHolder7 extends BaseRecyclerViewAdapter.BaseViewHolder {

        @BindView(R.id.news_child_01_title_textView22)        TextView title_01_TextView;
        @BindView(R.id.news_child_01_banner_image_view)        ImageView layout_01_ImageView;

        public ViewHolder7(View view) {

            super(view);

        }

    }

    ;

    class ViewHolder8 extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.news_child_08_from_textView)
        TextView from_08_TextView;
        @BindView(R.id.news_child_08_tag_textView)
        TextView tag_08_TextView;
        @BindView(R.id.news_child_08_title_textView)
        TextView title_08_TextView;
        @BindView(R.id.news_child_08_imageView)
        ImageView layout_08_ImageView;

        public ViewHolder8(View view) {
            super(view);
        }

    }

    ;

    class HeaderView extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.home_tab_item_00)        LinearLayout ll_00;
        @BindView(R.id.home_tab_item_01)       LinearLayout ll_01;
        @BindView(R.id.home_tab_item_02)        LinearLayout ll_02;
        @BindView(R.id.home_tab_item_03)        LinearLayout ll_03;
        @BindView(R.id.home_tab_item_04)        LinearLayout ll_04;
        @BindView(R.id.home_tab_item_05)        LinearLayout ll_05;
        @BindView(R.id.search_et)         EditText search_et;

        public HeaderView(View view) {
            super(view);
        }
    }

    private void initDatasAndActions() {
        startLogAndSidService();
        startWifiScanService();
    }

    class MyOnClickListener implements OnClickListener {
        private int opison = 0;
        private int onclick_num = 0;
        private NewsHomeBean.InfoBean infoBean;

        public MyOnClickListener(int opison, int onclick_num, NewsHomeBean.InfoBean infoBean) {
            this.opison = opison;
            this.onclick_num = onclick_num;
            this.infoBean = infoBean;
        }

        @Override
        public void onClick(View v) {
            switch (onclick_num) {
                case 5:// 视频
                    Intent intentVideo = new Intent();
                    intentVideo.setClass(mContext, VideoPlayActivity.class);
                    intentVideo.putExtra("videourl", infoBean.getFile_video_id_info().getUrl());
                    intentVideo.putExtra("videoname", infoBean.getTitle());
                    mContext.startActivity(intentVideo);
                    break;
                case 6:// 音乐
                    playMusic(String.valueOf(opison), infoBean, (ImageView) v);
                    break;
                case 1:// banner图
                case 7:// banner图
                default:
                    Intent intent = new Intent();
                    intent.setClass(mContext, Micro_Img_Activity.class);
                    intent.putExtra("PICLIST", infoBean.getPicture_list_id_info());
                    intent.putExtra("PICCHECK", 0);
                    intent.putExtra("PICTITLE", infoBean.getTitle());
                    mContext.startActivity(intent);// 微图播放
                    break;
                case 4:
                    if (infoBean.getUrl() != null) {//广告点击上报
                        mNewsMorePresenterImpl.adEvent(infoBean.getAd_id(), "click");
                    }
                    // 判断广告位
                    if (infoBean.getClickCheckUrl() != null && !"".equals(infoBean.getClickCheckUrl())) {
                        Log.i(TAG, "广告：url=" + infoBean.getClickCheckUrl());
                        Intent intent2 = new Intent();
                        Bundle bun = new Bundle();
                        bun.putString("url", infoBean.getClickCheckUrl());
                        bun.putString("title", infoBean.getTitle());
                        intent2.setClass(mContext, WebActivity.class);
                        intent2.putExtras(bun);
                        mContext.startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent();
                        Bundle bun = new Bundle();
                        bun.putString("url", infoBean.getRedirect_url());
                        bun.putString("title", infoBean.getTitle());
                        intent2.setClass(mContext, WebActivity.class);
                        intent2.putExtras(bun);
                        mContext.startActivity(intent2);
                    }
                    break;
            }
        }
    }

    /**
     * 音频条目播放/暂停：条目的位置即它的歌曲id（与 LrcLayout 的 tag 相同）
     */
    final void playMusic(String resid, NewsHomeBean.InfoBean infoBean, ImageView playView) {
        if (ps == null) {
            return;
        }
        if (resid.equals(PlayService.playState.getmResid()) && PlayService.playState.isPlaying()) {
            ps.pause();
            playView.setImageResource(R.drawable.video_play_clickrestart_top);
        } else {
            if (!resid.equals(PlayService.playState.getmResid())) {
                PlayService.al_music.put(resid, infoBean);
                ps.play(resid);
            }
            ps.start();
            playView.setImageResource(R.drawable.video_play_clickrestop_top);
        }
    }

    /*****************************
     * 启动WIFI扫描服务
     ********************************/
    private void startWifiScanService() {
        Intent intent = new Intent(this, VIFIService.class);
        startService(intent);
    }

    /*****************************
     * 启动sid更新服务
     ********************************/
    private void startLogAndSidService() {
        Intent sidIntent = new Intent(this, SIDService.class);
        startService(sidIntent);
    }

    /**
     * 其他view点击监听
     */
    private OnClickListener otherViewListener = v -> {
        switch (v.getId()) {
            case R.id.connect_vifi_button://连接wifi按钮
                startActivity(new Intent(MainActivity.this, VifiActivity.class));
                break;
            case R.id.user_imageView:
                startActivity(new Intent(MainActivity.this, UserActivity.class));
                break;
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterConnStatusBroadcast();
        mAdapter.unbindService();
        Intent sidIntent = new Intent(this, SIDService.class);
        SIDService.manualStopGetSidThreadRunning = true;
        stopService(sidIntent);
        //移除消息监听
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    private BroadcastReceiver connStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("key_status", -1);
            if (status != -1) {
                statusChanged(status);
            } else {
                Log.e(TAG, "wifi状态改变_异常，" + status);
            }
        }
    };

    private Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //退出
            exitBy2Click();
            flag = false;
        }

        return keyCode == KeyEvent.KEYCODE_BACK ? flag : super.onKeyDown(keyCode, event);

    }

    /*******************************************
     * 启动深圳通
     *******************************************/
    private void startSZT() {

        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
        if (userBean == null) {
            //没有登录
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            try {
                String phoneNum = userBean.getData().getUserInfo().getAccount().trim();
                if ("".equals(phoneNum) || phoneNum == null) {
                    VIFIToast.makeToast(3, "用户信息为空").show();
                } else {
                    SztTools.StartSHTAPK(this,phoneNum,"A_D_SZT_01_001");
                }
            } catch (Exception e) {
                //没有登录
                if (ViFiApplication.DEBUG){
                    e.printStackTrace();
                }
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
    }

    private void registerConnStatusBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_status");
        registerReceiver(connStatusReceiver, filter);
    }

    private void unregisterConnStatusBroadcast() {
        unregisterReceiver(connStatusReceiver);
    }


    private void statusChanged(int status) {
        switch (status) {
            case 2:// 没有连接
                tv_conect_default();
                break;
            case 1:// 连接成功
                tv_conect_success();
                break;
            case 3:// 正在连接
                tv_connecting();
                break;
            default:
                tv_conect_default();
                break;
        }
    }

    /***********************************
     * 正在连接
     ******************************/
    private void tv_connecting() {
        connectViFiButton.setText("正在连接");
    }

    /***********************************
     * 连接成功
     ******************************/
    private void tv_conect_success() {
        connectViFiButton.setText("已连接");

    }

    /***********************************
     * 断开连接
     ******************************/
    private void tv_conect_default() {
        connectViFiButton.setText("连接WIFI");
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * 图片加载第一种方式，默认
     */
    public DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.vifi_default_pic).showImageOnFail(R.drawable.vifi_default_pic)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return options;
    }
}
