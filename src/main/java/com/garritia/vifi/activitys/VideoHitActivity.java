/*
 * Shows the videos of the newest vol in an endlessly wrapping gallery, with a detail panel for the
 * selected entry and an APK download button for game entries. On create it either asks the local
 * server for the newest vol and its videos, when ConnectionInfo reports a VIFI link with access,
 * or posts a JSON request to the business server. Both paths build a Video_DataBean on a worker
 * thread and hand it to MyRunnable through the main-thread handler. VideoGalleryAdapter maps every
 * gallery position onto the video list plus one extra slot for the vol cover, and getView fills
 * the shared detail views and asks mhandler to swap in the layout for the video type. Download
 * progress comes back from DownloadService as broadcasts, and the button state is kept per URL in
 * SharedPreferences as 0 ready, 1 downloading, 2 done, 3 failed.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.bean.VideoLocalVideoJsonBean;
import com.garritia.vifi.bean.VideoLocalVideoJsonBean.LocalVideo;
import com.garritia.vifi.bean.VideoLocalVideoJsonBean.LocalVideo.ExtendFieldMap;
import com.garritia.vifi.bean.VideoLocalVolJsonBean;
import com.garritia.vifi.bean.VideoLocalVolJsonBean.LocalVol;
import com.garritia.vifi.bean.VideoLocalVolJsonBean.LocalVol.LocalVideoOfVol;
import com.garritia.vifi.bean.Video_DataBean;
import com.garritia.vifi.bean.Video_DataBean.VideoList;
import com.garritia.vifi.bean.Video_DataBean.VideoList.PreVol;
import com.garritia.vifi.bean.Video_DataBean.VideoList.Video;
import com.garritia.vifi.bean.Video_DataBean.VideoList.Video.ExtendField;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.managers.UserManager.OnReceiveResultCode;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.Video_JsonBean;
import com.garritia.vifi.myview.AsyncImageView;
import com.garritia.vifi.myview.FlowLayout;
import com.garritia.vifi.myview.GalleryItem;
import com.garritia.vifi.myview.JZADScoreTextView;
import com.garritia.vifi.myview.PeriodBtnView;
import com.garritia.vifi.myview.PeriodBtnView.BtnStatus;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemSelectedListener so gallery scrolling decides which wrapped slot the adapter
 * treats as selected.
 */
public class VideoHitActivity extends Activity implements OnItemSelectedListener {

    private Context mContext;

    private static final String TAG = "VideoHitActivity";
    private TextView titleTextView;
    private LinearLayout backButton;
    private GalleryItem gallery;
    private LoadViewHelper loadViewHelper;
    /**
     * MOVIE, TV, PROGRAM and GAME serve both as the Video type values compared in getView and as
     * the message codes mhandler switches on, so a video's type can be sent straight through as
     * msg.what.
     */
    public static final int MOVIE = 10;
    public static final int TV = 20;
    public static final int PROGRAM = 30;
    public static final int GAME = 40;
    public static final int SUCCESS = 100;
    public static final int FAIL = 101;
    private LinearLayout myviewgroup_linear;

    /**
     * 接口中的视频的总集合
     */
    private Video_DataBean video_DataBean;

    /**
     * 接口中的视频期信息
     */
    private PreVol preVol;
    /**
     * Set only in MyRunnable case 1 from the loaded data; onItemSelected and getVideoListCount
     * read it, so they rely on a load having completed.
     */
    private ArrayList<Video> videolist;
    private VideoGalleryAdapter galleryadapter;
    private LinearLayout video_linear;
    private ViewGroup video_jieshao_content_hit;
    /**
     * The four detail layouts are inflated in initView and all added to video_jieshao_content_hit;
     * each mhandler message leaves exactly one of them visible.
     */
    private View video_movie_layout;
    private View video_tv_layout;
    private View video_program_layout;
    private View video_game_layout;
    /**
     * Tag strings split from the vol content on '|' in MyRunnable and rendered as chips by
     * oncreateMyViewGroup.
     */
    private String[] video_name_string;
    private String video_name;
    private DisplayImageOptions imageOptions;
    private ScrollView myviewgroup_scroll_video;
    private TextView video_loading_textview;
    private ScrollView scrollview;

    private LoadLocalManager mLoadLocalManager;
    /**
     * Lives inside video_game_layout, so it exists only after initView; createViews,
     * initDownloadBtn, the click handler and the broadcast receiver all write its state.
     */
    private PeriodBtnView mDownloadBtn;
    private DownloadService mService; // 下载服务
    /**
     * Static so getUrls can hand the list to other classes; onCreate replaces it with an empty
     * list on each creation, and downLoadUrl saves it under "murls".
     */
    private static List<String> mUrls; // 下载队列
    /**
     * APK address of the game entry most recently filled into the detail panel; its hashCode as a
     * string is the download id used with FileService and DownloadService broadcasts, and the URL
     * itself is the SharedPreferences key for the button state.
     */
    private static String downLoadUrl;

    /**
     * Base address of the local server, read from resources when the activity is constructed;
     * every local picture, video and APK URL is built by appending paths to it.
     */
    private String mLocaIp = ViFiApplication.getContext().getResources()
            .getString(R.string.url_loadloca_str);

    /**
     * Filled by getVideofromLocal from the parsed response and matched against the vol's content
     * list by resId.
     */
    private List<LocalVideo> localVideos;

    private List<LocalVideoOfVol> vols;

    /**
     * Built on the first mobile-data request and reused afterwards.
     */
    private AlertDialog mRequestGPRSDialog;

    /**
     * 根据视频类型显示对应的详情布局
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // getView sends these messages instead of switching layouts itself, so the swap
            // happens after the current getView returns; unknown codes leave visibility untouched.
            switch (msg.what) {
            case MOVIE:
                video_movie_layout.setVisibility(View.VISIBLE);
                video_tv_layout.setVisibility(View.GONE);
                video_program_layout.setVisibility(View.GONE);
                video_game_layout.setVisibility(View.GONE);
                break;
            case TV:
                video_tv_layout.setVisibility(View.VISIBLE);
                video_movie_layout.setVisibility(View.GONE);
                video_program_layout.setVisibility(View.GONE);
                video_game_layout.setVisibility(View.GONE);
                break;
            case PROGRAM:
                video_program_layout.setVisibility(View.VISIBLE);
                video_movie_layout.setVisibility(View.GONE);
                video_tv_layout.setVisibility(View.GONE);
                video_game_layout.setVisibility(View.GONE);
                break;
            case GAME:
                video_game_layout.setVisibility(View.VISIBLE);
                video_movie_layout.setVisibility(View.GONE);
                video_tv_layout.setVisibility(View.GONE);
                video_program_layout.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Created on the main thread along with the activity, so Runnables the worker threads post to
     * it run on the UI thread.
     */
    private Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        mContext = this;
        // A fresh, empty download queue for this activity instance; downLoadUrl adds to it and
        // saves it.
        mUrls = new ArrayList<String>();

        // Binding is asynchronous: mService stays null until conn.onServiceConnected runs, and
        // downLoadUrl queues nothing until then. Both the binding and the receiver are released in
        // onDestroy.
        bindDownloadService();
        registerDownloadReceiver();

        mLoadLocalManager = LoadLocalManager.getInstance();
        // initUi must run before the branch below, which uses loadViewHelper and the title view.
        initUi();
        titleTextView.setText(this.getResources().getString(R.string.video_title_str));

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initStatusBar();

        // On a VIFI link with access the local server is tried first, falling back to the network
        // request on failure; a VIFI link without access shows an error view with an empty click
        // handler; any other link goes straight to the network request.
        if (ConnectionInfo.getInstance().isVIFI()) {
            if (ConnectionInfo.getInstance().isVifiAccess()) {
                loadViewHelper
                        .showLoading(R.string.loading);
                getVolfromLocal();
            } else {
                loadViewHelper
                        .showError("请连接网络~", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
            }

        } else {
            loadViewHelper
                    .showLoading(R.string.loading);
            requestData();
        }
        // Safe to run after the load starts: results arrive as Runnables posted to the main
        // handler, which cannot run before onCreate returns, so the detail layouts and
        // mDownloadBtn exist by the time MyRunnable builds the adapter.
        initView();

        // Claims the watch-video reward when the saved task state still allows it; see addVB.
        addVB("S0004");
    }


    /**
     * Asks the local server for its vol list and, on a worker thread, turns the first entry into a
     * PreVol before fetching that vol's videos. The response is a bare JSON array, so it is
     * wrapped as {"localVols": ...} to match VideoLocalVolJsonBean. A null, empty or unparsable
     * response falls back to getDataFromNet.
     */
    private void getVolfromLocal() {
        mLoadLocalManager
                .requestLocalVideoList(new OnReceiveResultCode() {

                    @Override
                    public void onReceiveResponse(final String response) {
                        new Thread() {

                            @Override
                            public void run() {
                                // A Looper is prepared on this worker thread before the parsing
                                // and follow-up requests run on it.
                                Looper.prepare();
                                Video_DataBean mVideoDataBean = new Video_DataBean();
                                VideoList videoListNet = mVideoDataBean.new VideoList();
                                PreVol preVolNet = videoListNet.new PreVol();
                                if (response != null) {
                                    if (!response.equals("")) {
                                        String responsestr = "{\"localVols\":" + response + "}";
                                        VideoLocalVolJsonBean mVideoLocalVolJsonBean = Parse
                                                .getDataFromJson(responsestr,
                                                        VideoLocalVolJsonBean.class);
                                        if (mVideoLocalVolJsonBean != null) {
                                            // Index 0 is taken as the newest vol; only a non-null
                                            // entry leads on to the video request.
                                            LocalVol newestVol = mVideoLocalVolJsonBean.getLocalVols().get(0);
                                            if (newestVol != null) {
                                                String volId = Long.toString(newestVol.getId());// 期号
                                                // Example: with vol id 12 the base becomes mLocaIp +
                                                // "/res/video/12/", and the vol picture name
                                                // appended to it gives the cover URL.
                                                StringBuilder  urlofVol = new StringBuilder(mLocaIp).append("/res/video/").append(volId).append("/");
                                                //获取视频期信息
                                                preVolNet.setContent(newestVol.getContent());
                                                // The long id is narrowed to int for PreVol.
                                                preVolNet.setId((int) newestVol.getId());
                                                preVolNet.setNum(newestVol.getNum());
                                                preVolNet.setPicAddr(new StringBuilder(urlofVol).append(newestVol.getPicAddr()).toString());

                                                // Passes the partly built beans on so the video
                                                // callback can complete and post them.
                                                getVideofromLocal(volId,newestVol,videoListNet,preVolNet,mVideoDataBean);
                                            }

                                        } else {
                                            getDataFromNet();
                                        }
                                    } else {
                                       getDataFromNet();
                                    }
                                } else {
                                    getDataFromNet();
                                }
                                // Quitting before loop() makes loop() return at once, so the
                                // thread finishes instead of blocking.
                                Looper.myLooper().quit();
                                Looper.loop();
                            }
                        }.start();
                    }
                });

    }

    /**
     * Fetches the video records of one vol, joins them to the vol's content list by resId and, on
     * success, posts the completed Video_DataBean to MyRunnable with what=1. The response is
     * wrapped as {"localVideos": ...} before parsing; a null, empty or unparsable response, or a
     * missing list on either side, falls back to getDataFromNet.
     */
    private void getVideofromLocal(String volId,LocalVol newestVol,VideoList videoListNet,PreVol preVolNet,Video_DataBean mVideoDataBean){
        mLoadLocalManager.requestLocalVideoInfo(volId, new OnReceiveResultCode() {

            public void onReceiveResponse(String response) {
                Message loadingMessage = new Message();
                if (response != null&&(!response.equals(""))) {
                    String newresponsestr = "{\"localVideos\":" + response + "}";

                    VideoLocalVideoJsonBean mVideoLocalVideoJsonBean = Parse.getDataFromJson(newresponsestr, VideoLocalVideoJsonBean.class);
                    if (mVideoLocalVideoJsonBean != null) {

                        localVideos = mVideoLocalVideoJsonBean.getLocalVideos();
                        List<LocalVideoOfVol> contentList = newestVol.getContentList();
                        if(localVideos != null && contentList != null){
                            ArrayList<Video> videoList = new ArrayList<VideoList.Video>();
                            Video video = null;
                            // The outer loop runs over the vol's content list, so the result keeps
                            // the vol's order; a content entry matching several records adds one
                            // Video per match, and one with no match is left out.
                            for(LocalVideoOfVol localVideoOfVol : contentList){
                                for(LocalVideo localVideo : localVideos){
                                    if((localVideoOfVol.getResId()).equals(localVideo.getResId())){
                                        video = videoListNet.new Video();
                                        ExtendField extendField = video.new ExtendField();
                                        ExtendFieldMap extendFieldMap = localVideo.getExtendFieldMap(localVideo.getExtendField());
                                        // Per-video base: mLocaIp/res/video/<volId>/<resId>/, to
                                        // which the file and picture names are appended below.
                                        StringBuilder urlofVideo = new StringBuilder(mLocaIp).append("/res/video/").append(volId).append("/").append(localVideoOfVol.getResId()).append("/");
                                        if(extendFieldMap != null){
                                            extendField.setDeveloper(extendFieldMap.getDeveloper());
                                            extendField.setDownloadCount(extendFieldMap.getDownloadCount());
                                            extendField.setDownloadUrl(extendFieldMap.getDownloadUrl());
                                            extendField.setFilmArea(extendFieldMap.getFilmArea());
                                            extendField.setLabel(extendFieldMap.getLabel());
                                            extendField.setPlayPlatform(extendFieldMap.getPlayPlatform());
                                            extendField.setPublisher(extendFieldMap.getPublisher());
                                            extendField.setScore(extendFieldMap.getScore());
                                            extendField.setStarring(extendFieldMap.getStarring());
                                        }
                                        // APK address is
                                        // mLocaIp/res/app/apk/<applyResId>/<applyName>; getView
                                        // later uses it as the game download URL.
                                        StringBuilder apkUrlOfVideo = new StringBuilder(mLocaIp).append("/res/app/apk/");

                                        video.setApkAddr(new StringBuilder(apkUrlOfVideo).append(localVideo.getApplyResId()).append("/").append(localVideo.getApplyName()).toString());
                                        video.setDirector(localVideo.getDirector());
                                        video.setDuration(localVideo.getDuration());
                                        video.setExtendField(localVideo.getExtendField());
                                        video.setFileAddr(new StringBuilder(urlofVideo).append(localVideo.getFileAddr()).toString());
                                        video.setName(localVideo.getName());
                                        // The record's numeric id becomes the Video's num string.
                                        video.setNum(String.valueOf(localVideo.getId()));
                                        video.setOneFamous(localVideo.getOneFamous());
                                        video.setPicAddr(new StringBuilder(urlofVideo).append(localVideo.getPicAddr()).toString());
                                        video.setStartTime(localVideo.getStartTime());
                                        video.setSubType(localVideo.getSubType());
                                        video.setSynopsis(localVideo.getSynopsis());
                                        // Type narrowed to int so it compares with the MOVIE to
                                        // GAME constants in getView.
                                        video.setType((int)(localVideo.getType()));
                                        videoList.add(video);
                                    }
                                }
                            }
                            videoListNet.setVideoList(videoList);
                            videoListNet.setPreVol(preVolNet);
                            mVideoDataBean.setData(videoListNet);
                            loadingMessage.what = 1;
                            // Posted to the main-thread handler because MyRunnable touches views.
                            handler.post(new MyRunnable(
                                    loadingMessage, mVideoDataBean));
                        }else{
                            getDataFromNet();
                        }
                    } else {
                        getDataFromNet();
                    }
                } else {
                    getDataFromNet();
                }
            }

        });
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the download button with FileService when the screen comes back to the front.
        // If FileService has no recorded size for the current download id, the stored state is
        // reset to 0 so the button shows ready; either way initDownloadBtn reapplies the stored
        // state. Exceptions are only printed.
        FileService fileService = FileService.getInstance();
        try {

            if (downLoadUrl != null && !downLoadUrl.equals("")) {
                // 获取上一次已下载的文件大小
                int totalSize = fileService
                        .queryFileSize(String.valueOf(downLoadUrl
                                .hashCode()));

                if (totalSize == 0) {
                    SharedPreferencesUtil.saveIntData(
                            downLoadUrl, 0);
                    initDownloadBtn();
                } else {
                    initDownloadBtn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析接口
     */
    private void requestData() {
        // Also the retry target of the load-failure view shown by MyRunnable.
        getDataFromNet();
    }

    /** 加载控件 */
    private void initUi() {
        video_linear = (LinearLayout) findViewById(R.id.video_linear);
        // LoadViewHelper takes video_linear as the view it swaps for loading and error states, and
        // restore brings the content back.
        loadViewHelper = new LoadViewHelper(video_linear);
        backButton = (LinearLayout) findViewById(R.id.periodvideo_back_button1);
        titleTextView = (TextView) findViewById(R.id.periodvideo_title_textView1);
        gallery = (GalleryItem) findViewById(R.id.gallery1);
        myviewgroup_linear = (LinearLayout) findViewById(R.id.myviewgroup_linear);
        myviewgroup_scroll_video = (ScrollView) findViewById(R.id.myviewgroup_scroll_video);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        video_jieshao_content_hit = (LinearLayout) findViewById(R.id.video_jieshao_content_hit);
    }

    /**
     * 监听和更新ui
     */
    private void initView() {

        // Default picture for empty or failed URIs, memory and disk caching, and RGB_565 bitmaps,
        // which use two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.vifi_default_pic)
                .showImageOnFail(R.drawable.vifi_default_pic)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        video_movie_layout = View.inflate(mContext,
                R.layout.video_movie_layout, null);
        video_tv_layout = View.inflate(mContext, R.layout.video_tv_layout, null);

        video_program_layout = View.inflate(mContext,
                R.layout.video_program_layout, null);

        video_game_layout = View.inflate(mContext,
                R.layout.video_game_layout, null);
        // The download button is looked up in the game layout, so it exists only after this
        // inflation.
        mDownloadBtn = (PeriodBtnView) video_game_layout
                .findViewById(R.id.video_donwn_game);

        // All four layouts are added at once; mhandler later decides which one is visible.
        video_jieshao_content_hit.addView(video_movie_layout);
        video_jieshao_content_hit.addView(video_tv_layout);
        video_jieshao_content_hit.addView(video_program_layout);
        video_jieshao_content_hit.addView(video_game_layout);
        // Selection events go to onItemSelected, which keeps the adapter's selected slot in step
        // with the gallery.
        gallery.setOnItemSelectedListener(this);
        setgallery(gallery);
    }

    /**
     * 标签自动换行的方法oncreateMyViewGroup
     */
    public View oncreateMyViewGroup() {
        // Builds a wrapping group of tag chips, one TextView per '|'-separated piece of the vol
        // content, and puts it into myviewgroup_scroll_video through runInMainThread. With no tags
        // parsed nothing is added. The return value is the scroll view itself.
        if (video_name_string != null) {
            ViFiApplication.runInMainThread(new Runnable() {

                public void run() {
                    // Sizes in dp converted to pixels: 10dp around the group and between rows, 6dp
                    // between chips, 5dp inside each chip.
                    int vPdding = Tools.dp2px(mContext, 10);
                    FlowLayout flowLayout = new FlowLayout(mContext);
                    flowLayout.setPadding(vPdding, vPdding, vPdding, vPdding);
                    int hPdding = Tools.dp2px(mContext, 6);
                    flowLayout.setHorizontalSpacing(hPdding);

                    flowLayout.setVerticalSpacing(vPdding);
                    for (int i = 0; i < video_name_string.length; i++) {
                        TextView textview = new TextView(mContext);
                        textview.setBackgroundResource(R.drawable.video_myviewgroup_text);
                        textview.setText(video_name_string[i]);
                        textview.setTextSize(12);
                        textview.setTextColor(Color.parseColor("#333333"));
                        textview.setGravity(Gravity.CENTER);
                        int textPadding = Tools.dp2px(mContext, 5);
                        textview.setPadding(textPadding,
                                textPadding, textPadding,
                                textPadding);
                        flowLayout.addView(textview);
                    }
                    myviewgroup_scroll_video.removeView(flowLayout);
                    myviewgroup_scroll_video.addView(flowLayout);
                }
            });
        }
        return myviewgroup_scroll_video;
    }

    /**
     * Unselected gallery items are drawn at 60% opacity so the selected one stands out, with
     * spacing taken from dimens.
     */
    public void setgallery(GalleryItem gallery) {
        gallery.setBackgroundColor(Color.WHITE);
        gallery.setUnselectedAlpha(0.6f);
        int gallery_spacing = (int) getResources().getDimension(
                R.dimen.video_gallery_spacing);
        gallery.setSpacing(gallery_spacing);
    }

    /** 得到视频的总集合 */
    public int getVideoListCount() {
        // One more than the video count: the extra slot, index size(), is the vol cover shown
        // after the last video. Example: 4 videos give a cycle of 5, with slots 0 to 3 for videos
        // and slot 4 for the cover.
        return videolist.size() + 1;
    }

    /** 得到数据从接口 */
    public void getDataFromNet() {
        // Posts a JSON request on a worker thread and reports to MyRunnable: what=1 only when the
        // parsed bean's code is "SUCCESS", what=2 for an empty response, a parse failure or any
        // other code. It is also the fallback of both local-load paths and starts its own thread
        // whichever thread calls it.
        new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                Message loading_message = new Message();
                Video_JsonBean video_JsonBean = new Video_JsonBean();

                // User id and vol id are sent empty, together with the device MAC and fixed source
                // and area values.
                video_JsonBean.setUserId("");
                video_JsonBean.setUserMac(ViFiApplication.getApplication()
                        .GetMacAddress());
                video_JsonBean.setVolId("");
                video_JsonBean.setComeFrom(110);
                video_JsonBean.setAreaCode("518000");
                // 转化成json对象
                String jsonString = Tools.ObjectToString(video_JsonBean);
                // 通过访问http的地址，拿到返回的json数据存到字符串中
                String videoDataString = HttpUtil.httpPostData(
                        new StringBuilder(getResources().getString(
                                R.string.url_business_str)).append(
                                "/video/list.do").toString(), jsonString);

                // An empty string from httpPostData is handled as a failure.
                if (!videoDataString.equals("")) {
                    // / 解析该json格式数据
                    video_DataBean = Parse.getDataFromJson(videoDataString,
                            Video_DataBean.class);

                    if (video_DataBean != null) {
                        if ("SUCCESS".equals(video_DataBean.getCode()
                                .toString())) {
                            loading_message.what = 1;
                            handler.post(new MyRunnable(
                                    loading_message, video_DataBean));
                        } else {
                            // 显示error的页面
                            loading_message.what = 2;
                            handler.post(new MyRunnable(
                                    loading_message, video_DataBean));
                        }
                    } else {
                        loading_message.what = 2;
                        handler.post(new MyRunnable(
                                loading_message, video_DataBean));

                    }
                } else {
                    loading_message.what = 2;
                    handler.post(new MyRunnable(
                            loading_message, video_DataBean));
                }
                Looper.myLooper().quit();
                Looper.loop();
            }

        }.start();

    }

    /**
     * Presents the video list as an endless gallery: getCount is Integer.MAX_VALUE and positions
     * are reduced modulo getVideoListCount(), so the sequence is every video followed by the vol
     * cover, repeated. getView also fills the activity's shared detail views for the selected
     * slot.
     */
    public class VideoGalleryAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Video> videolist;
        private PreVol preVol;
        /**
         * Slot index, already reduced modulo size+1, set from onItemSelected; starts at 0 so the
         * first video counts as selected.
         */
        private int selectItem;
        private DisplayImageOptions options;
        /**
         * Placeholder passed to AsyncImageView.setParams before each picture load.
         */
        private int image_drawable_id = R.drawable.vifi_default_pic;

        int video_image_height = (int) getResources().getDimension(
                R.dimen.video_image_height);
        int video_image_width = (int) getResources().getDimension(
                R.dimen.video_image_width);
        int video_image_height_small = (int) getResources().getDimension(
                R.dimen.video_image_height_small);
        int video_image_width_small = (int) getResources().getDimension(
                R.dimen.video_image_width_small);

        /** ViewHolder上面控件就in初始化 */
        class ViewHolder {

            private AsyncImageView videogallery_imageView;
            private ImageView imagebutton_play;
            private TextView txtbtn2;
            TextView video_3d;
            TextView video_imax;
            JZADScoreTextView video_date;
        }

        public VideoGalleryAdapter(Context context,
                ArrayList<Video> videolist, PreVol preVol,
                DisplayImageOptions imageOptions) {
            this.context = context;
            this.videolist = videolist;
            this.options = imageOptions;
            this.preVol = preVol;
            // createViews reads saved download states for game entries, so it needs mDownloadBtn,
            // which initView has already created.
            createViews(videolist);
        }

        @Override
        public int getCount() {
            // A huge count lets the gallery scroll without end; MyRunnable starts the selection
            // deep inside the range so it can also scroll backwards.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int final_position) {
            // Wraps by the plain list size.
            return videolist.get(final_position % videolist.size());
        }

        /**
         * Same value as the activity's getVideoListCount, computed from this adapter's own list.
         */
        public int getVideoListCount() {
            return videolist.size() + 1;
        }

        @Override
        public long getItemId(int final_position) {
            // The raw position, not the wrapped index.
            return final_position;
        }

        /**
         * Rows are reused through ViewHolder tags. With k = position % (size+1) there are three
         * cases: k selected and a video, k selected and the cover, or k not selected. Only the
         * selected cases write the detail panel, play button and download button, because those
         * views are shared by all rows.
         */
        @Override
        public View getView(final int final_position, View convertView,
                ViewGroup parent) {
            // 获取或创建View
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // 创建本地image显示
                convertView = View.inflate(context,
                        R.layout.video_imageview_imagebtn, null);

                // 获得控件的引用
                holder.videogallery_imageView = (AsyncImageView) convertView
                        .findViewById(R.id.videogallery_imageView);
                holder.imagebutton_play = (ImageView) convertView
                        .findViewById(R.id.imagebutton_play);
                holder.video_3d = (TextView) convertView
                        .findViewById(R.id.video_3d);
                holder.video_imax = (TextView) convertView
                        .findViewById(R.id.video_imax);
                holder.video_date = (JZADScoreTextView) convertView
                        .findViewById(R.id.video_date);
                holder.txtbtn2 = (TextView) convertView
                        .findViewById(R.id.period);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.videogallery_imageView
                    .setScaleType(ScaleType.CENTER_CROP);
            // With no videos the detail scroll is hidden and nothing else is drawn.
            if (videolist.size() == 0) {
                scrollview.setVisibility(View.INVISIBLE);
            }
            if (videolist.size() > 0
                    && videolist.get(final_position % videolist.size()) != null) {
                // Example with 4 videos: position 400002 gives k = 2; if selectItem is 2 and 2 is
                // not 4, the cover slot, this branch fills the detail for video 2.
                if ((selectItem == final_position % getVideoListCount())
                        && (final_position % getVideoListCount() != getVideoListCount() - 1)) {
                    // Parses the video's extend string into an ExtendField; it may be null, and
                    // each use below checks for that.
                    ExtendField extendFieldObj = videolist
                            .get(final_position
                                    % getVideoListCount())
                            .getExtendFieldObj(
                                    videolist
                                            .get(final_position
                                                    % getVideoListCount())
                                            .getExtendField());
                    holder.imagebutton_play.setVisibility(View.VISIBLE);
                    holder.imagebutton_play
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Play depends on the link: WiFi or GPRS plays directly, VIFI
                                    // plays only with access and otherwise shows a toast, no
                                    // connection shows a toast, and any other link state plays.
                                    if (ConnectionInfo
                                            .getInstance().isWIFI()
                                            || ConnectionInfo
                                                    .getInstance().isGPRS()) {
                                        startVideoPlayActivity(
                                                final_position,
                                                videolist);

                                    } else if (ConnectionInfo
                                            .getInstance().isVIFI()) {
                                        if (ConnectionInfo
                                                .getInstance()
                                                .isVifiAccess()) {
                                            startVideoPlayActivity(
                                                    final_position,
                                                    videolist);
                                        } else {
                                            VIFIToast.makeToast(
                                                    2,
                                                    R.string.vifi_conn_no_access)
                                                    .show();
                                        }
                                    } else if (ConnectionInfo
                                            .getInstance().isNONE()) {
                                        VIFIToast.makeToast(
                                                2,
                                                R.string.wifi_conn_no_wifi)
                                                .show();
                                    } else {
                                        startVideoPlayActivity(
                                                final_position,
                                                videolist);
                                    }
                                }
                            });
                    // setParams sets the placeholder before the picture at picAddr is loaded; load
                    // failures are only printed.
                    holder.videogallery_imageView.setParams(
                            image_drawable_id, 6);
                    try {
                        holder.videogallery_imageView.load(videolist.get(
                                final_position % getVideoListCount())
                                .getPicAddr(), false, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 获得控件的引用
                    TextView video_name = (TextView) findViewById(R.id.video_name);
                    TextView video_score = (TextView) findViewById(R.id.video_score);
                    TextView video_onefamous = (TextView) findViewById(R.id.video_onefamous);
                    TextView synopsis_2 = (TextView) findViewById(R.id.synopsis_2);

                    // Video slots hide the period button and tag panel and show the detail scroll;
                    // the cover branch below does the reverse.
                    holder.txtbtn2.setVisibility(View.GONE);
                    myviewgroup_linear.setVisibility(View.INVISIBLE);
                    scrollview.setVisibility(View.VISIBLE);
                    video_name.setText(videolist
                            .get(final_position
                                    % getVideoListCount()).getName());

                    video_onefamous.setText(videolist.get(
                            final_position % getVideoListCount()).getOneFamous());
                    synopsis_2.setText(videolist.get(
                            final_position % getVideoListCount()).getSynopsis());

                    // Movie detail: director, subtype, duration in minutes, the release date badge
                    // and, with extend data, score, starring, area and the 3D and IMAX badges.
                    if (videolist.get(
                            final_position % getVideoListCount()).getType() == MOVIE) {
                        holder.imagebutton_play
                                .setBackgroundResource(R.drawable.video_btn_movie);
                        TableLayout video_movie_id = (TableLayout) video_movie_layout
                                .findViewById(R.id.video_movie_id);
                        video_movie_id
                                .setVisibility(View.VISIBLE);
                        holder.video_date.setVisibility(View.VISIBLE);
                        // 获得控件的引用
                        TextView video_textview2 = (TextView) video_movie_layout
                                .findViewById(R.id.video_textview2);
                        TextView video_textview4 = (TextView) video_movie_layout
                                .findViewById(R.id.video_textview4);
                        TextView video_textview6 = (TextView) video_movie_layout
                                .findViewById(R.id.video_textview6);
                        TextView video_textview8 = (TextView) video_movie_layout
                                .findViewById(R.id.video_textview8);
                        TextView video_textview10 = (TextView) video_movie_layout
                                .findViewById(R.id.video_textview10);
                        video_textview2.setText(videolist.get(
                                final_position % getVideoListCount()).getDirector());

                        video_textview6.setText(videolist.get(
                                final_position % getVideoListCount()).getSubType());
                            video_textview8.setText(videolist.get(
                                    final_position % getVideoListCount()).getDuration()
                                    + "min");
                            // 得到上映日期
                            String starttime = videolist
                                    .get(final_position
                                            % getVideoListCount()).getStartTime();
                            // 截取字符串
                            String date = starttime.substring(5,
                                    10);
                            // startTime is read as yyyy-MM-dd..., so substring(5,10) is "MM-dd".
                            // When the month starts with 0, substring(1,5) drops it, so "0M-dd"
                            // becomes "M.dd" after '-' turns into '.'; a two-digit month gives
                            // "MM.dd". The 公映 suffix is appended either way.
                            String stringArr = date.substring(0, 1);
                            if (stringArr.equals("0")) {
                                String dateOne = date.substring(1,
                                        5);
                                String startdateOne = dateOne.replace(
                                        "-", ".");
                                holder.video_date
                                        .setText(startdateOne
                                                + "公映");
                            } else {
                                String startdate = date.replace(
                                        "-", ".");
                                holder.video_date.setText(startdate
                                        + "公映");
                            }

                            if (extendFieldObj != null) {
                                video_score.setVisibility(View.VISIBLE);
                                video_score
                                        .setBackgroundResource(R.drawable.video_scoure_count);
                                video_score.setText(extendFieldObj
                                        .getScore());
                                video_textview4
                                        .setText(extendFieldObj
                                                .getStarring());
                                video_textview4
                                        .setMovementMethod(ScrollingMovementMethod
                                                .getInstance());
                                video_textview10
                                        .setText(extendFieldObj
                                                .getFilmArea());
                                // The label is searched for "3D" and "IMAX" independently; an
                                // empty label leaves both badges as they were.
                                if (!extendFieldObj.getLabel()
                                        .equals("")) {
                                    String imax_3d = extendFieldObj
                                            .getLabel();
                                    holder.video_3d.setVisibility(imax_3d
                                            .contains("3D") ? View.VISIBLE
                                            : View.INVISIBLE);
                                    holder.video_imax
                                            .setVisibility(imax_3d
                                                    .contains("IMAX") ? View.VISIBLE
                                                    : View.INVISIBLE);
                                }
                            }
                        // Asks mhandler to show the movie layout and hide the other three.
                        Message msg2 = Message.obtain();
                        msg2.what = MOVIE;
                        mhandler.sendMessage(msg2);
                    }
                    // TV detail: director, starring, area and play platform, each only with extend
                    // data; score, date and badges are hidden.
                    if (videolist.get(
                            final_position % getVideoListCount()).getType() == TV) {
                        holder.imagebutton_play
                                .setBackgroundResource(R.drawable.video_btn_tv);
                        TableLayout video_tv_id = (TableLayout) video_tv_layout
                                .findViewById(R.id.video_tv_id);
                        video_tv_id
                                .setVisibility(View.VISIBLE);

                        video_score.setVisibility(View.GONE);
                        holder.video_3d.setVisibility(View.INVISIBLE);
                        holder.video_imax.setVisibility(View.INVISIBLE);
                        holder.video_date.setVisibility(View.INVISIBLE);

                        // 获得控件的引用
                        TextView video_textview2 = (TextView) video_tv_layout
                                .findViewById(R.id.video_textview2);
                        TextView video_textview4 = (TextView) video_tv_layout
                                .findViewById(R.id.video_textview4);
                        TextView video_textview6 = (TextView) video_tv_layout
                                .findViewById(R.id.video_textview6);
                        TextView video_textview8 = (TextView) video_tv_layout
                                .findViewById(R.id.video_textview8);

                        if (extendFieldObj != null) {
                            video_textview2.setText(videolist.get(
                                    final_position % getVideoListCount())
                                    .getDirector());
                            video_textview4
                                    .setMovementMethod(ScrollingMovementMethod
                                            .getInstance());
                            video_textview4
                                    .setText(extendFieldObj
                                            .getStarring());

                            video_textview6.setText(extendFieldObj
                                    .getFilmArea());

                            // A null platform leaves the previous text in place.
                            if (extendFieldObj.getPlayPlatform() != null) {
                                video_textview8.setText(extendFieldObj
                                        .getPlayPlatform());
                            }
                        }
                        Message msg2 = Message.obtain();
                        msg2.what = TV;
                        mhandler.sendMessage(msg2);
                    }
                    // Program detail: director, platform and duration; it reuses the TV play
                    // button picture.
                    if (videolist.get(
                            final_position % getVideoListCount()).getType() == PROGRAM) {
                        holder.imagebutton_play
                                .setBackgroundResource(R.drawable.video_btn_tv);
                        TableLayout video_program_id = (TableLayout) video_program_layout
                                .findViewById(R.id.video_program_id);
                        video_program_id
                                .setVisibility(View.VISIBLE);

                        holder.video_3d.setVisibility(View.INVISIBLE);
                        holder.video_imax.setVisibility(View.INVISIBLE);
                        holder.video_date.setVisibility(View.INVISIBLE);
                        video_score.setVisibility(View.GONE);
                        // 获得控件的引用
                        TextView video_textview2 = (TextView) video_program_layout
                                .findViewById(R.id.video_textview2);
                        TextView video_textview4 = (TextView) video_program_layout
                                .findViewById(R.id.video_textview4);
                        TextView video_textview6 = (TextView) video_program_layout
                                .findViewById(R.id.video_textview6);
                        if (extendFieldObj != null) {
                            video_textview2.setText(videolist.get(
                                    final_position % getVideoListCount())
                                    .getDirector());
                            video_textview4
                                    .setMovementMethod(ScrollingMovementMethod
                                            .getInstance());
                            video_textview4
                                    .setText(extendFieldObj
                                            .getPlayPlatform());
                            video_textview6.setText(videolist
                                    .get(final_position
                                            % getVideoListCount())
                                    .getDuration()
                                    + "min");

                        }
                        Message msg2 = Message.obtain();
                        msg2.what = PROGRAM;
                        mhandler.sendMessage(msg2);
                    }
                    // Type 50 is handled the same as GAME: subtype, download count in the score
                    // view, developer and publisher, plus the APK download button.
                    if (videolist.get(
                            final_position % getVideoListCount()).getType() == GAME
                            || videolist
                                    .get(final_position
                                            % getVideoListCount())
                                    .getType() == 50) {
                        holder.imagebutton_play
                                .setBackgroundResource(R.drawable.video_btn_game);
                        TableLayout video_game_id = (TableLayout) video_game_layout
                                .findViewById(R.id.video_game_id);
                        video_game_id
                                .setVisibility(View.VISIBLE);
                        video_score.setVisibility(View.VISIBLE);
                        video_score
                                .setBackgroundResource(R.drawable.video_see_count);

                        holder.video_3d.setVisibility(View.INVISIBLE);
                        holder.video_imax.setVisibility(View.INVISIBLE);
                        holder.video_date.setVisibility(View.INVISIBLE);
                        // 获得控件的引用
                        TextView video_textview2 = (TextView) video_game_layout
                                .findViewById(R.id.video_textview2);
                        TextView video_textview4 = (TextView) video_game_layout
                                .findViewById(R.id.video_textview4);
                        TextView video_textview6 = (TextView) video_game_layout
                                .findViewById(R.id.video_textview6);

                        video_textview2.setText(videolist.get(
                                final_position % getVideoListCount())
                                .getSubType());

                        if (extendFieldObj != null) {
                            // The static downLoadUrl now points at this entry's APK, so the
                            // button, onResume and the receiver all follow the most recently
                            // selected game.
                            downLoadUrl = videolist.get(
                                    final_position % getVideoListCount())
                                    .getApkAddr();
                            // The button is enabled only when an APK address exists; without
                            // extend data it is disabled and a no-link toast is shown.
                            mDownloadBtn.setEnabled(downLoadUrl != null);
                            video_score
                                    .setText(extendFieldObj
                                            .getDownloadCount()
                                            + "");
                            video_textview4
                                    .setText(extendFieldObj
                                            .getDeveloper());
                            video_textview6.setText(extendFieldObj
                                    .getPublisher());

                        } else {
                            mDownloadBtn.setEnabled(false);
                            Toast.makeText(mContext, "暂无下载链接",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // 获取FileService实例
                        FileService fileService = FileService
                                .getInstance();
                        try {

                            // Same reset as in onResume: no recorded file size means the stored
                            // state goes back to 0 before the button is refreshed.
                            if (fileService
                                    .queryFileSize(String.valueOf(downLoadUrl
                                            .hashCode())) == 0) {
                                SharedPreferencesUtil.saveIntData(
                                        downLoadUrl, 0);
                                initDownloadBtn();
                            } else {
                                initDownloadBtn();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mDownloadBtn
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // READY and FAILED both start the download; OVER hands the
                                        // saved file to the installer by download id and URL;
                                        // DOWNLOADING and any other state ignore the click.
                                        switch (mDownloadBtn
                                                .getStatus()) {
                                        case READY:
                                            downLoadUrl(downLoadUrl);
                                            break;
                                        case OVER:
                                            CommonTools
                                                    .installApkInCommonTask(
                                                            context,
                                                            String.valueOf(downLoadUrl
                                                                    .hashCode()),
                                                            downLoadUrl);
                                            break;
                                        case FAILED:
                                            downLoadUrl(downLoadUrl);
                                            break;
                                        default:
                                            break;
                                        }
                                    }

                                });


                        // Asks mhandler to show the game layout.
                        Message msg2 = Message.obtain();
                        msg2.what = GAME;
                        mhandler.sendMessage(msg2);
                    }

                } else if ((selectItem == final_position
                        % getVideoListCount())
                        && (final_position % getVideoListCount() == getVideoListCount() - 1)) {
                    // Selected cover slot: loads the vol picture, or the default when no vol is
                    // loaded, hides the play button and the detail scroll, and shows the tag panel
                    // and the period button.
                    if (preVol != null) {
                        holder.videogallery_imageView.setParams(
                                image_drawable_id, 6);
                        try {
                            holder.videogallery_imageView.load(
                                    preVol.getPicAddr(), false, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.videogallery_imageView
                                .setImageResource(R.drawable.vifi_default_pic);
                    }

                    holder.imagebutton_play
                            .setVisibility(View.GONE);
                    scrollview.setVisibility(View.INVISIBLE);

                    myviewgroup_linear
                            .setVisibility(View.VISIBLE);
                    holder.txtbtn2.setVisibility(View.VISIBLE);
                    holder.txtbtn2
                            .setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Opens the period content screen with no extras.
                                    Intent intent_Period_content = new Intent(
                                            mContext,
                                            VideoPeriodContentActivity.class);
                                    startActivity(intent_Period_content);
                                }
                            });

                    // The vol number goes into the activity's header above the tag panel.
                    TextView period_vol_name = (TextView) findViewById(R.id.period_vol_name);
                    if (preVol != null) {
                        period_vol_name.setText(preVol.getNum());
                    }
                } else {
                    // Unselected video slot: only the picture and the movie badges are set, since
                    // the detail views belong to the selected slot.
                    if ((final_position % getVideoListCount() != getVideoListCount() - 1)) {

                        holder.videogallery_imageView.setParams(
                                image_drawable_id, 6);
                        ExtendField extendFieldObj2 = videolist
                                .get(final_position
                                        % getVideoListCount())
                                .getExtendFieldObj(
                                        videolist
                                                .get(final_position
                                                        % getVideoListCount())
                                                .getExtendField());
                        try {
                            holder.videogallery_imageView.load(videolist.get(
                                    final_position % getVideoListCount())
                                    .getPicAddr(), false, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 显示3D或者IMAX
                        if (videolist.get(
                                final_position % getVideoListCount()).getType() == MOVIE) {
                            holder.video_date.setVisibility(View.VISIBLE);
                            // Same date trimming as in the selected movie branch.
                            String starttime = videolist.get(
                                    final_position % getVideoListCount())
                                    .getStartTime();
                            // 截取字符串
                            String date = starttime.substring(5, 10);
                            String stringArr = date.substring(0, 1);
                            if (stringArr.equals("0")) {
                                String dateOne = date.substring(1, 5);
                                String startdateOne = dateOne.replace("-", ".");
                                holder.video_date.setText(startdateOne + "公映");
                            } else {
                                String startdate = date.replace("-", ".");
                                holder.video_date.setText(startdate + "公映");
                            }

                            if (extendFieldObj2 != null) {
                                if (!extendFieldObj2.getLabel().equals("")) {
                                    String imax_3d = extendFieldObj2.getLabel();
                                    holder.video_3d
                                            .setVisibility(imax_3d.contains("3D") ? View.VISIBLE
                                                    : View.INVISIBLE);
                                    holder.video_imax
                                            .setVisibility(imax_3d.contains("IMAX") ? View.VISIBLE
                                                    : View.INVISIBLE);
                                }
                            }
                        }
                        // Non-movie types clear the badges a recycled row may still show from a
                        // movie.
                        if (videolist.get(
                                final_position % getVideoListCount()).getType() == TV
                                || videolist.get(
                                        final_position % getVideoListCount())
                                        .getType() == PROGRAM
                                || videolist.get(
                                        final_position % getVideoListCount())
                                        .getType() == GAME
                                || videolist.get(
                                        final_position % getVideoListCount())
                                        .getType() == 50) {
                            holder.video_3d
                                    .setVisibility(View.INVISIBLE);
                            holder.video_imax
                                    .setVisibility(View.INVISIBLE);
                            holder.video_date
                                    .setVisibility(View.INVISIBLE);
                        }

                    }
                    // 这是最后一张图的处理。
                    if (final_position % getVideoListCount() == getVideoListCount() - 1) {
                        // An unselected cover slot shows the vol picture, or the default picture
                        // when no vol is loaded.
                        if (preVol != null) {
                            holder.videogallery_imageView.setParams(
                                    image_drawable_id, 6);
                            try {
                                holder.videogallery_imageView.load(
                                        preVol.getPicAddr(), false, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.videogallery_imageView
                                    .setImageResource(R.drawable.vifi_default_pic);
                        }

                    }
                }
            }

            return convertView;
        }

        /**
         * Redraws the visible rows only when the selection changes, since getView decides per row
         * whether to fill the shared detail panel.
         */
        public void setSelectItem(int selectItem) {

            if (this.selectItem != selectItem) {
                this.selectItem = selectItem;
                notifyDataSetChanged();

            }
            this.selectItem = selectItem;
        }

        /**
         * Passes the wrapped video's file address and name to VideoPlayActivity under "videourl"
         * and "videoname".
         */
        private void startVideoPlayActivity(
                int final_position,
                ArrayList<Video> videolist) {
            Intent intent_video_play = new Intent();
            intent_video_play.setClass(mContext, VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            // Bundle传要播放的视频的url地址
            bundle.putString("videourl", videolist.get(
                    final_position % getVideoListCount()).getFileAddr());

            bundle.putString("videoname", videolist.get(
                    final_position % getVideoListCount()).getName());
            intent_video_play.putExtras(bundle);
            startActivity(intent_video_play);
        }

        /**
         * 下载url,并保存url列表
         */
        private boolean downLoadUrl(String path) {
            // Queues the APK at path with DownloadService. The URL is added to the static list,
            // and the list saved under "murls", once per URL. The download starts only with
            // external storage mounted and the service bound; then the service is also started
            // and, on success, the button turns to downloading. Returns false otherwise, with a
            // toast only for missing storage.
            boolean downloadSuccess = false;
            if (!mUrls.contains(path)) {
                mUrls.add(path);
                SharedPreferencesUtil.saveListData(context, "murls",
                        mUrls);
            }
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 存放下载文件的目录
                File savDir = new File(FileService.SAVE_ROOT_DIR);
                if (mService != null) {
                    startDownloadService();
                    if (addDownloadList(path, savDir)) {
                        mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.DOWNLOADING);
                        downloadSuccess = true;
                    }
                }
            } else {
                Toast.makeText(mContext, R.string.download_sdcarderror,
                        Toast.LENGTH_LONG).show();

            }
            return downloadSuccess;
        }

        /**
         * For each game-type entry with an APK address, reads its saved state and refreshes the
         * download button through initDownloadBtn.
         */
        private void createViews(ArrayList<Video> videolist) {
            for (Video video : videolist) {
                if ((video.getType() == GAME)
                        || (video.getType() == 50)) {
                    if (video.getApkAddr() != null) {
                        String status = Integer.toString(
                                SharedPreferencesUtil.getIntData(
                                        video.getApkAddr(), 0));
                        if (status == "") {
                            SharedPreferencesUtil.saveIntData(
                                    video.getApkAddr(), 0);
                            mDownloadBtn.setStatus(PeriodBtnView.BtnStatus.READY);
                        } else {
                            SharedPreferencesUtil.getIntData(
                                    video.getApkAddr(), 0);
                            initDownloadBtn();
                        }
                    }
                }
            }
        }

        public void notifyDataSetChanged(ArrayList<Video> videolist) {
            // Replaces the adapter's list and redraws the visible rows.
            this.videolist = videolist;

            notifyDataSetChanged();
        }

    }

    /**
     * 滚动的监听事件。
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            final int final_position, long id) {
        // Does nothing with an empty list. Example: 3 videos and gallery position 13 give 13 % 4 =
        // 1, so slot 1 becomes selected; then the detail scroll jumps to its top.
        if (videolist.size() > 0) {
            if (galleryadapter != null) {
                galleryadapter.setSelectItem(final_position
                        % getVideoListCount());
            }
            scrollview.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> view) {
    }

    /**
     * 在主线程中处理加载结果
     */
    class MyRunnable implements Runnable {

        private Message msg;
        private Video_DataBean videoDataBean;

        public MyRunnable(Message msh, Video_DataBean videoDataBean) {
            this.msg = msh;
            this.videoDataBean = videoDataBean;
        }

        @Override
        public void run() {
            // Runs on the main thread. Case 1 stores the list and vol, splits the vol content on
            // '|' into tags, attaches a new adapter and builds the tag panel; case 2 shows the
            // failure view whose retry calls requestData.
            switch (msg.what) {
            case 1:
                loadViewHelper.restore();
                // 获得videolist的集合
                videolist = videoDataBean.getData().getVideoList();
                preVol = videoDataBean.getData().getPreVol();
                if (preVol != null) {
                    video_name = preVol.getContent();
                }
                if (video_name != null) {
                    video_name_string = video_name.split("\\|");
                    for (int x = 0; x < video_name_string.length; x++) {
                        String s = video_name_string[x];
                    }
                }
                if (videolist != null) {
                    // 传入数据
                    galleryadapter = new VideoGalleryAdapter(mContext,
                            videolist, preVol, imageOptions);
                    gallery.setAdapter(galleryadapter);
                    // Starts at list size times 100000 so there is room to scroll back. Example: 4
                    // videos give 400000, and 400000 % 5 = 0, so the first video is selected.
                    gallery.setSelection(videolist.size() * 100000);
                }
                oncreateMyViewGroup();
                break;

            case 2:
                loadViewHelper.showError("加载失败~",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                requestData();
                            }
                        });
                break;

            }

        }

    }

    public void startDownloadService() {
        // Started through the application context, so the service keeps running after this
        // activity unbinds.
        Intent intent = new Intent(mContext, DownloadService.class);
        mContext.getApplicationContext().startService(intent);
    }

    private void initDownloadBtn() {
        // Maps the int saved under downLoadUrl to a button state: 0 ready, 1 downloading, 2 done,
        // 3 failed; any other value leaves the button unchanged. The receiver writes the same
        // codes.
        int downPathStatus = SharedPreferencesUtil.getIntData(downLoadUrl, 0);
        if (downPathStatus == 0) {
            mDownloadBtn.setStatus(BtnStatus.READY);
        } else if (downPathStatus == 1) {
            mDownloadBtn.setStatus(BtnStatus.DOWNLOADING);
        } else if (downPathStatus == 2) {
            mDownloadBtn.setStatus(BtnStatus.OVER);
        } else if (downPathStatus == 3) {
            mDownloadBtn.setStatus(BtnStatus.FAILED);
        }
    }

    /**
     * 弹出请求下载的提示框
     */
    private void requestGPRSDialog() {
        // Shown when the service asks to download over mobile data; OK sets the service's
        // allow-GPRS flag and cancel leaves it unset. The dialog is built once and only shown
        // again when it is not already showing.
        if (mRequestGPRSDialog == null) {
            AlertDialog.Builder builder = new Builder(mContext);

            builder.setMessage(R.string.attention);
            builder.setMessage(R.string.request_GPRS);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 用户点击＂确定＂，设置允许手机网络的标志为true
                            DownloadService.setAllowGPRS(true);
                        }

                    });
            builder.setNegativeButton(R.string.cancel, null);
            mRequestGPRSDialog = builder.create();
            mRequestGPRSDialog.show();
            // 如果未显示,显示
        } else if (!mRequestGPRSDialog.isShowing()) {
            mRequestGPRSDialog.show();
        }
    }

    private void showToast(int rid) {
        Toast toast = Toast.makeText(mContext, rid, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 绑定服务
     */
    public void bindDownloadService() {
        // Bound through the application context to match the unbind in onDestroy; BIND_AUTO_CREATE
        // creates the service if it is not running.
        Intent bindIntent = new Intent(mContext.getApplicationContext(),
                DownloadService.class);
        mContext.getApplicationContext().bindService(bindIntent, conn,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 服务与组件交互的conn类
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // Stores the service taken from the binder; until this runs, downLoadUrl queues nothing.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 向下转型获得服务对象
            mService = ((DownloadService.DlBinder) service).getService();
        }

    };

    /**
     * Returns the current static queue, which each onCreate replaces.
     */
    public static List<String> getUrls() {
        return mUrls;
    }

    @Override
    public void onDestroy() {
        // Unregisters and unbinds before super.onDestroy, pairing with the register and bind calls
        // in onCreate.
        unregisterDownloadReceiver();
        mContext.getApplicationContext().unbindService(conn);
        super.onDestroy();
    }

    /**
     * 动态注册BroadcastReceiver
     */
    private void registerDownloadReceiver() {
        // Listens for progress, failure, file size, pause and mobile-data request broadcasts from
        // DownloadService.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING
                .toString());
        filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_FAILED
                .toString());
        filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE
                .toString());
        filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE
                .toString());
        filter.addAction(DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS
                .toString());
        mContext.registerReceiver(mDownloadReceiver, filter);
    }

    /**
     * 注销接收下载服务发出的广播，在onDestroy()中调用
     */
    private void unregisterDownloadReceiver() {
        mContext.unregisterReceiver(mDownloadReceiver);
    }

    /**
     * 处理下载服务发出的广播
     */
    BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // intent.getAction()获取广播事件
            String action = intent.getAction();
            // intent.getExtras()获取广播发送的数据
            Bundle extra = intent.getExtras();
            // Only broadcasts with extras are handled; the progress, failure and pause handlers
            // compare the download id with the hash string of downLoadUrl, so only the current
            // game entry's button reacts.
            if (extra != null) {
                String downloadId = extra.getString("download_id");
                // 当前下载服务正在下载的时候，收到该广播
                if (DownloadService.ACTION_DOWNLOAD.ACTION_DOWNLOADING
                        .toString().equals(action)) {
                    // Example: FileService records 2048 bytes in total; size 1024 stores 1 and
                    // shows downloading, size 2048 stores 2 and shows done, and size 0 changes
                    // nothing.
                    int size = extra.getInt("size");
                    FileService fileService = FileService.getInstance();
                    int totalSize = fileService.queryFileSize(downloadId);
                    fileService.queryDownloadSize(downloadId);
                    if (downLoadUrl != null && downloadId.equals(String.valueOf(downLoadUrl.hashCode()))) {
                        if (size > 0 && size < totalSize) {
                            SharedPreferencesUtil.saveIntData(downLoadUrl, 1);
                            mDownloadBtn.setStatus(BtnStatus.DOWNLOADING);
                        }
                        if ((totalSize == size) && (totalSize > 0)) {
                            SharedPreferencesUtil.saveIntData(downLoadUrl, 2);
                            mDownloadBtn.setStatus(BtnStatus.OVER);
                        }
                    }

                }

                // 当文件下载失败时，收到该广播
                if (DownloadService.ACTION_DOWNLOAD.ACTION_FAILED.toString()
                        .equals(action)) {
                    // Failure stores 3 and shows failed, so the next click on the button starts
                    // the download again.
                    if (downLoadUrl != null && downloadId.equals(String.valueOf(downLoadUrl.hashCode()))) {
                        SharedPreferencesUtil.saveIntData(downLoadUrl, 3);
                        mDownloadBtn.setStatus(BtnStatus.FAILED);
                        showToast(R.string.video_dlbtn_download_failed_toast);
                    }

                }

                // 收到从网上获得的文件大小的广播
                if (DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE
                        .toString().equals(action)) {

                }

                // 收到暂停下载的广播
                if (DownloadService.ACTION_DOWNLOAD.ACTION_PAUSE.toString()
                        .equals(action)) {
                    // A pause is stored as 1 and shown as downloading.
                    if (downLoadUrl != null && downloadId.equals(String.valueOf(downLoadUrl.hashCode()))) {
                        SharedPreferencesUtil.saveIntData(downLoadUrl, 1);
                        mDownloadBtn.setStatus(BtnStatus.DOWNLOADING);
                    }

                }

                if (DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS
                        .toString().equals(action)) {
                    // The service asks before using mobile data; the dialog sets its permission.
                    requestGPRSDialog();
                }
                if (DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString()
                        .equals(action)) {
                    mDownloadBtn.setStatus(BtnStatus.OVER);
                }

            }
        }

    };

    /**
     * 下载一个新的文件
     */
    private boolean addDownloadList(String path, File savDir) {
        // Adds path to the bound service's queue under the id path.hashCode() as a string, the
        // same id the receiver compares. On VIFI the link must have access, otherwise a toast and
        // false; other links are queued directly. Needs mService to be non-null, which downLoadUrl
        // checks before calling.
        boolean successAddList = false;
        ConnectionInfo info = ConnectionInfo.getInstance();
        if (info.isVIFI()) {

            if (info.isVifiAccess()) {
                successAddList = mService.addDownloadList(
                        String.valueOf(path.hashCode()), path, savDir);
            } else {
                Toast.makeText(mContext, R.string.download_no_access,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            successAddList = mService.addDownloadList(
                    String.valueOf(path.hashCode()), path, savDir);
        }
        return successAddList;
    }

    /**
     * 添加积分领取
     */
    private void addVB(String tag) {
        // Claims the watch-video points only when the saved task bean passes check and its
        // watchVideo flag is 0. On a successful reply a toast shows, the returned score is written
        // into the saved user bean, and watchVideo is set to 1 and saved so later visits skip the
        // request.
        if(TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0){
            if (SharedPreferencesUtil.getTaskDataBean().getData().getWatchVideo() == 0){
                UserManager userManager = new UserManager();
                userManager.addVB(tag,
                        "观看视频", 110, new OnReceiveResultCode() {

                            @Override
                            public void onReceiveResponse(String response) {
                                AddVB_DataBean addVB_DataBean = Parse.getDataFromJson
                                        (response, AddVB_DataBean.class);
                                if (AddVB_DataBean.check(addVB_DataBean) > 0){
                                    VIFIToast.makeToast(5, "观看视频 +10V币").show();
                                    UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
                                    bean.getData().getUserInfo().
                                            setScore(addVB_DataBean.getData().getScore
                                            ());
                                    SharedPreferencesUtil.saveUserBean(bean);
                                    TaskDataBean task_DataBean = SharedPreferencesUtil.getTaskDataBean();
                                    task_DataBean.getData().setWatchVideo(1);
                                    SharedPreferencesUtil.saveTaskDataBean(task_DataBean);
                                }

                            }
                        });
            }
        }

    }
}
