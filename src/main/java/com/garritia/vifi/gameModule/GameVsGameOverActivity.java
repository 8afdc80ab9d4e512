/*
 * Shows the result screen of a one-on-one game challenge. onCreate reads the game id, both login
 * ids, the player's score and two serialized objects from the launching intent, then requestData
 * posts them to the challengeOver endpoint. Its callback fills in the avatars, sex icons, scores
 * and a win or loss layout, then posts a MyRunnable that reads the shared uiMessage code to clear
 * the loading overlay or show a retry prompt. The buttons close the screen, open the rank screen,
 * relaunch the game through wuwansdk, or open a dialog that shares a screenshot through WeChat. A
 * GameMsgReceiver is registered in onCreate and unregistered in onDestroy; while registered, it
 * opens a fresh result screen when a score message arrives.
 */
package com.garritia.vifi.gameModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilatec.wuwansdk.GameMsgReceiver;
import com.brilatec.wuwansdk.ProgressCallBack;
import com.brilatec.wuwansdk.wuwansdk;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.bean.GameVifiUserInfoResponse;
import com.garritia.vifi.gameModule.model.GameChallengeOver;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GameResChallengeOver;
import com.garritia.vifi.gameModule.model.GameResChanllenge;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.myview.GameScreenshotUtil;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.widgets.CustomDialog;
import com.garritia.vifi.myview.RoundedImageView;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.Util;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.io.File;
import java.util.List;

/**
 * initWeight registers this activity as the click listener for the close, rank, again and share
 * controls, and onClick tells them apart by view id.
 */
public class GameVsGameOverActivity extends Activity implements
        View.OnClickListener {
    /**
     * These views are inflated again from share_item_layout on every share click, so they always
     * belong to the dialog that is currently built.
     */
    private TextView shareFriendTextView, shareSNSTextView;
    private Button quitButton;
    /**
     * Built in the share branch of onClick and dismissed by MyShareOnClickListener, both on a
     * target click and on quit. It stays null until the first share click.
     */
    private CustomDialog shareItemDialog;
    /**
     * Root view handed to LoadViewHelper so the loading and error states cover the whole result
     * layout.
     */
    private View game_over_vs_main_layout;
    /**
     * requestData puts it into the loading state, and MyRunnable then restores it (code 1) or
     * switches it to the retry error (code 2).
     */
    private LoadViewHelper loadViewHelper;
    private Gson gson = new Gson();
    // 微信API接口
    private IWXAPI api;
    // 游戏对战结束界面控件背景控件
    private LinearLayout gamevslayout, screenviewvs, bottombgSuccess;
    // 游戏对战结束界面控件连胜控件
    private TextView success, mywin, playerwin;
    // 游戏对战结束界面控件个人信息部分控件（包括个人信息和游戏对手信息）
    private TextView playerscore, myscore, percent, achievements;
    // 游戏对战结束界面两个头像
    private RoundedImageView myphoto, playerphoto;
    // 性别图标
    private ImageView myseximg, playerseximg;
    // 头像底层背景
    private ImageView myheadbg, playerheadbg;

    // 游戏结束界面控件按钮( 关闭按钮)
    private TextView close;
    // 游戏结束界面控件按钮( 分享按钮)
    private Button share;
    // 游戏结束界面控件按钮( 去排行按钮)
    private Button rank;
    // 游戏结束界面控件按钮( 再次挑战按钮)
    private Button again;
    private ImageView imgtest;

    /**
     * Progress dialog for the relaunch download. It stays null until the SDK calls start, which is
     * why onProgressUpdate and onDestroy check it first.
     */
    private AlertDialog dlgbusy;
    // 游戏通过参数
    private int gameId;
    /**
     * attackLoginId is the player on this device and defenseLoginId is the opponent. Both go into
     * the challengeOver request and are passed on to the rank screen and to any new result screen.
     */
    private String attackLoginId;
    private String defenseLoginId;
    /**
     * Score reported for this round. It is sent to the server, but the screen displays the scores
     * that come back in the response.
     */
    private int attackScore;
    // vifi用户信息
    private GameVifiUserInfoResponse.GameUserInfo playGameUserInfo;
    // 游戏用户登录信息对象
    private GameLoginInfo mGameLoginInfo;
    // 游戏信息对象
    private GameResGameListData mGameResInfo;
    // 判断对方是否是VIFI用户
    private Boolean isVifiUser = false;

    /**
     * Screenshot of the share container, taken when the share dialog opens. It becomes the WeChat
     * thumbnail and is set to null on quit or on a share error.
     */
    private Bitmap mbitmap;
    /**
     * File path from GameScreenshotUtil, read by both share targets to build the image File.
     */
    private String gameovervspath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so the order of these two
        // calls matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_activity_vs_gameover);
        // Creates the WeChat API handle and registers the app id. onDestroy undoes the
        // registration with unregisterApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver stays active until onDestroy unregisters it. While it is active, incoming
        // score messages open new result screens from this one.
        GameMsgReceiver.RegisterReceiver(GameVsGameOverActivity.this,
                gameMsgReceiver);
        // A missing extra gives game id 0.
        gameId = getIntent().getIntExtra("gameId", 0);
        attackLoginId = getIntent().getStringExtra("attackLoginId");
        defenseLoginId = getIntent().getStringExtra("defenseLoginId");
        // An opponent id that starts with "zfkj" counts as a non-VIFI opponent; any other id
        // counts as a VIFI user. For example, "zfkj88" sets false, while "u1024" sets true and
        // searches the list below.
        if (!defenseLoginId.startsWith("zfkj")) {
            isVifiUser = true;
            // The user list is fetched through a static call on GameHasvsRankActivity, so it holds
            // whatever that class cached before this screen opened.
            List<GameVifiUserInfoResponse.GameUserInfo> dataVifi = GameHasvsRankActivity
                    .getVifiUserInfo();
            // The last entry with a matching userId wins. If the list is missing or nothing
            // matches, playGameUserInfo stays null and the opponent is shown from the response.
            if (dataVifi != null) {
            for (GameVifiUserInfoResponse.GameUserInfo gus : dataVifi) {
                if (defenseLoginId.equals(gus.getUserId())) {
                    playGameUserInfo = gus;
                }
            }
            }
        } else {
            isVifiUser = false;
        }

        // The player's own login info supplies their avatar address and sex code in the response
        // handler, and it is passed on to the rank and new result screens.
        mGameLoginInfo = (GameLoginInfo) getIntent().getSerializableExtra(
                "gamelogininfo");
        // Game list entry whose packages, id and version feed wuwansdk.RunGame when the player
        // taps "again".
        mGameResInfo = (GameResGameListData) getIntent().getSerializableExtra(
                "gameresinfo");
        // Defaults to 0 when the launcher put no score in the intent.
        attackScore = getIntent().getIntExtra("attackScore", 0);
        game_over_vs_main_layout = findViewById(R.id.game_over_vs_main_layout);
        // The helper must exist before requestData runs, because that method calls showLoading on
        // it right away.
        loadViewHelper = new LoadViewHelper(game_over_vs_main_layout);
        // 初始化界面控件
        initWeight();
        // 初始化状态栏
        initStatusBar();
        // 向服务器请求数据
        requestData();
    }

    // 初始化状态栏的方法
    private void initStatusBar() {
        // The translucent status bar flag is only applied from API 19 (KitKat) on; older devices
        // keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 初始化界面控件的方法,为控件设置点击事件
    private void initWeight() {
        // All views have to be bound here before requestData, because the response callback writes
        // into them without null checks.
        gamevslayout = (LinearLayout) findViewById(R.id.gamevs_layout);
        screenviewvs = (LinearLayout) findViewById(R.id.game_activity_vs_screenshot);
        bottombgSuccess = (LinearLayout) findViewById(R.id.game_over_bottom_bg);
        success = (TextView) findViewById(R.id.text_vsgameover_success);
        playerscore = (TextView) findViewById(R.id.text_vsgameover_playerscore);
        myscore = (TextView) findViewById(R.id.text_vsgameover_myscore);
        percent = (TextView) findViewById(R.id.text_vsgameover_percent);
        achievements = (TextView) findViewById(R.id.text_vsgameover_achievements);
        close = (TextView) findViewById(R.id.btn_vsgameover_close);
        share = (Button) findViewById(R.id.btn_vsgameover_share);
        rank = (Button) findViewById(R.id.btn_vsgameover_rank);
        again = (Button) findViewById(R.id.btn_vsgameover_again);
        myphoto = (RoundedImageView) findViewById(R.id.image_vsgameover_myphoto);
        myseximg = (ImageView) findViewById(R.id.image_gameover_my_sex);
        playerseximg = (ImageView) findViewById(R.id.image_gameover_player_sex);
        myheadbg = (ImageView) findViewById(R.id.game_over_head_portrait_my);
        mywin = (TextView) findViewById(R.id.image_vsgameover_my_win);
        playerphoto = (RoundedImageView) findViewById(R.id.image_vsgameover_playerphoto);
        playerwin = (TextView) findViewById(R.id.image_vsgameover_player_win);
        playerheadbg = (ImageView) findViewById(R.id.game_over_head_portrait_player);
        // Only these four controls use the activity's onClick. The share dialog entries get their
        // own MyShareOnClickListener.
        close.setOnClickListener(this);
        rank.setOnClickListener(this);
        again.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    // 异步请求数据的方法
    private void requestData() {
        // The loading overlay stays up until MyRunnable handles code 1 or code 2.
        loadViewHelper.showLoading(R.string.loading);
        // Every call, including each retry, builds a new request object, so each attempt carries
        // the same ids and score but a new random key.
        GameChallengeOver challengeover = new GameChallengeOver();
        challengeover.setGameId(gameId);
        challengeover.setAttackLoginId(attackLoginId);
        challengeover.setAttackScore(attackScore);
        challengeover.setDefenseLoginId(defenseLoginId);
        // Requests a fresh 32-character random key for this request.
        challengeover.setRandomKey(GameRandomCharAndNum
                .getRandomCharAndNumr(32));
        GameRequest request = new GameRequest();
        // Passes the request object and the endpoint path to GameRequest; the result comes back
        // through onSuccess or onFailure below.
        request.request(challengeover,
                "/VifiGame/challenge/challengeOver",
                new GameJsonCallBack() {
                    @Override
                    public void onSuccess(GameHttpUtilsItem item,
                            ResponseInfo<String> responseInfo) {
                        try {
                            // Any exception while parsing or filling the views jumps to the catch
                            // block, which shows the retry prompt instead of a half-filled screen.
                            GameResChallengeOver resChallengeOver = gson
                                    .fromJson(responseInfo.result,
                                            GameResChallengeOver.class);
                            // Only a success value of exactly 1 fills the screen. Any other value
                            // leads to the error state with retry.
                            if (resChallengeOver.getSuccess() == 1) {
                                GameResChanllenge challenge = resChallengeOver
                                        .getData();
                                // FIT_XY stretches both avatars to the bounds of the rounded
                                // views, whatever the image's aspect ratio.
                                myphoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                playerphoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The player's own avatar comes from the login info, not from the
                                // response. A null address shows the default head icon as
                                // background.
                                if (mGameLoginInfo.getHeadPicAddr() != null) {
                                    ImageLoader
                                            .getInstance()
                                            .displayImage(
                                                    mGameLoginInfo
                                                            .getHeadPicAddr(),
                                                    myphoto);
                                } else {
                                    myphoto.setBackgroundResource(R.drawable.game_heard_default_icon);
                                }
                                // Opponent details come from one of two sources. A VIFI opponent
                                // found in the cached list uses that entry's picture and its
                                // numeric sex, where 1 means boy. Otherwise the response supplies
                                // the defense head icon and a sex string.
                                if (isVifiUser && playGameUserInfo != null) {
                                    imageLoader(playGameUserInfo.getHeadPicAddr());
                                    if (playGameUserInfo.getSex() == 1) {
                                        playerseximg
                                                .setBackgroundResource(R.drawable.game_over_sex_boy);
                                    } else {
                                        playerseximg
                                                .setBackgroundResource(R.drawable.game_over_sex_girl);
                                    }
                                } else {
                                    imageLoader(challenge.getDefenseHeadIcon());
                                    // Only a string exactly equal to "男" gives the boy icon. Any
                                    // other string, including an empty one, gives the girl icon.
                                    if (challenge.getDefenseSex().equals("男")) {
                                        playerseximg
                                                .setBackgroundResource(R.drawable.game_over_sex_boy);
                                    } else {
                                        playerseximg
                                                .setBackgroundResource(R.drawable.game_over_sex_girl);
                                    }
                                }
                                // The player's own sex uses a different coding from the cached
                                // opponent entry: 0 shows the girl icon and every other value
                                // shows the boy icon.
                                if (mGameLoginInfo.getSex() == 0) {
                                    myseximg.setBackgroundResource(R.drawable.game_over_sex_girl);
                                } else {
                                    myseximg.setBackgroundResource(R.drawable.game_over_sex_boy);
                                }
                                // Both lines show the scores returned by the server, not the local
                                // attackScore field.
                                playerscore.setText("TA的得分："
                                        + challenge.getDefenseScore());
                                myscore.setText("我的得分："
                                        + challenge.getAttackScore());
                                // A win needs a strictly higher score, so a tie goes to the
                                // failure layout. For example, 120 against 120 shows the loss
                                // screen and the "again" button.
                                if (challenge.getAttackScore() > challenge
                                        .getDefenseScore()) {
                                    // A rank rise shows the win-and-up badge. The percent and
                                    // title lines only appear when topAchieve is non-null and
                                    // non-empty; for example, percent 85 shows "恭喜！你打败了全国85%的人".
                                    if (challenge.isRankRise()) {
                                        success.setBackgroundResource(R.drawable.game_over_win_and_up);
                                        if (challenge.getTopAchieve() != null) {
                                            if (!challenge.getTopAchieve()
                                                    .equals("")) {
                                                percent.setText("恭喜！你打败了全国"
                                                        + challenge.getPercent()
                                                        + "%的人");
                                                achievements.setText("获得了\""
                                                        + challenge.getTopAchieve()
                                                        + "\"的称号~");
                                            } else {
                                                achievements
                                                        .setVisibility(View.INVISIBLE);
                                                percent.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            achievements
                                                    .setVisibility(View.INVISIBLE);
                                            percent.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        // A win without a rank rise shows the plain success badge
                                        // and hides both achievement lines.
                                        success.setBackgroundResource(R.drawable.game_over_challenge_success);
                                        achievements
                                                .setVisibility(View.INVISIBLE);
                                        percent.setVisibility(View.INVISIBLE);
                                    }
                                    // The win marker goes on the player's side, and the win
                                    // backgrounds are applied to the header, both avatar frames,
                                    // the screenshot area and the bottom bar.
                                    mywin.setVisibility(View.VISIBLE);
                                    playerwin.setVisibility(View.INVISIBLE);
                                    gamevslayout
                                            .setBackgroundResource(R.drawable.game_vs_over_success);
                                    myheadbg.setBackgroundResource(R.drawable.game_over_head_portrait_success);
                                    playerheadbg.setBackgroundResource(R.drawable.game_over_head_portrait_success);
                                    screenviewvs.setBackgroundResource(R.drawable.game_share_screen_background_success);
                                    bottombgSuccess
                                            .setBackgroundResource(R.drawable.game_over_background_bottom_success);
                                    // After a win, sharing and ranking are offered and "again" is
                                    // removed from the layout; the failure branch does the
                                    // opposite.
                                    share.setVisibility(View.VISIBLE);
                                    rank.setVisibility(View.VISIBLE);
                                    again.setVisibility(View.GONE);
                                } else {
                                    // 挑战失败
                                    mywin.setVisibility(View.INVISIBLE);
                                    // A loss moves the win marker to the opponent and switches
                                    // every background to its failure variant.
                                    playerwin.setVisibility(View.VISIBLE);
                                    gamevslayout
                                            .setBackgroundResource(R.drawable.game_vs_over_failure);
                                    myheadbg.setBackgroundResource(R.drawable.game_over_head_portrait_failure);
                                    playerheadbg.setBackgroundResource(R.drawable.game_over_head_portrait_failure);
                                    screenviewvs.setBackgroundResource(R.drawable.game_share_screen_background_failure);
                                    bottombgSuccess
                                            .setBackgroundResource(R.drawable.game_over_background_bottom_failure);
                                    success.setBackgroundResource(R.drawable.game_over_challenge_failure);
                                    share.setVisibility(View.GONE);
                                    rank.setVisibility(View.GONE);
                                    again.setVisibility(View.VISIBLE);
                                    achievements.setVisibility(View.INVISIBLE);
                                    percent.setVisibility(View.INVISIBLE);
                                }
                                // The code is written into the shared message before posting.
                                // MyRunnable reads it when it runs on the handler's thread.
                                uiMessage.what = 1;
                                uiHandler.post(new MyRunnable(uiMessage));
                            } else {
                                // 数据获取失败
                                uiMessage.what = 2;
                                uiHandler.post(new MyRunnable(uiMessage));
                            }
                        } catch (Exception e) {
                            // Parse errors and view errors end the same way as an unsuccessful
                            // response: the retry prompt.
                            uiMessage.what = 2;
                            uiHandler.post(new MyRunnable(uiMessage));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(GameHttpUtilsItem item,
                            HttpException exception, String errorMessage) {
                        // Network failures go to the same retry prompt, so a tap on it resends the
                        // whole request.
                        uiMessage.what = 2;
                        uiHandler.post(new MyRunnable(uiMessage));
                    }
                });
    }

    // 界面状态消息（1：加载成功，2：加载失败），交给MyRunnable处理
    private Message uiMessage = new Message();
    /**
     * The handler has no handleMessage and is only used for post. It was created on the thread
     * that built the activity, so the posted runnables run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
    };

    /**
     * Keeps a reference to the message, not a copy of its code, so run acts on the value that what
     * holds when it executes.
     */
    class MyRunnable implements Runnable {
        private Message msg;

        public MyRunnable(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            switch (msg.what) {
            case 1:
                // Code 1 removes the loading overlay and shows the filled-in result layout.
                loadViewHelper.restore();
                break;
            case 2:
                // Code 2 replaces the overlay with an error text. Tapping it calls requestData
                // again, which shows the loading state and resends with a new random key.
                loadViewHelper
                        .showError(
                                getResources().getString(
                                        R.string.load_error_retry),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestData();
                                    }
                                });
                break;
            default:
                break;
            }
        }
    }

    // 图片加载的方法
    private void imageLoader(String imgurl) {
        // A null address shows the default head icon as background and skips the loader entirely.
        if (imgurl != null) {
            ImageLoader.getInstance().displayImage(imgurl, playerphoto,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage(
                                    "drawable://2130837738",
                                    (RoundedImageView) view);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view) {
                        }
                    });
        } else {
            playerphoto.setBackgroundResource(R.drawable.game_heard_default_icon);
        }

    }

    /**
     * Works as a launcher on any instance; the receiver and other screens call it on a newly
     * constructed object. The extra keys must match what onCreate reads, including the lowercase
     * "gamelogininfo" and "gameresinfo".
     */
    public void startActivity(Context context, int gameId,
            String attackLoginId, String defenseLoginId, int attackScore,
            GameLoginInfo mGameLoginInfo, GameResGameListData mgameresinfo) {
        Intent intent = new Intent(context, GameVsGameOverActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("attackLoginId", attackLoginId);
        intent.putExtra("defenseLoginId", defenseLoginId);
        intent.putExtra("gamelogininfo", mGameLoginInfo);
        intent.putExtra("attackScore", attackScore);
        intent.putExtra("gameresinfo", mgameresinfo);
        context.startActivity(intent);
    }

    // 控件的点击监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_vsgameover_close:
            // Close only ends this screen; it does not cancel a request that is still running.
            finish();
            break;
        case R.id.btn_vsgameover_rank:
            // The rank activity object is built only to call its startActivity helper, which
            // launches the real screen. This screen then finishes, so going back skips it.
            GameHasvsRankActivity hasvsRankActivity = new GameHasvsRankActivity();
            hasvsRankActivity.startActivity(GameVsGameOverActivity.this,
                    gameId, attackLoginId, mGameLoginInfo, mGameResInfo);
            finish();
            break;
        case R.id.btn_vsgameover_share:
            // The screenshot is taken before the dialog is built so that mbitmap holds the image
            // when a share target is tapped. The saved path is read at the same time.
            mbitmap = GameScreenshotUtil.printScreen(screenviewvs,
                    1); // 屏幕截图
            gameovervspath = GameScreenshotUtil.getSDCardFriendCPath();
            CustomDialog.Builder builder = new CustomDialog.Builder(
                    GameVsGameOverActivity.this);
            View view = LayoutInflater.from(GameVsGameOverActivity.this)
                    .inflate(R.layout.share_item_layout, null);
            shareSNSTextView = (TextView) view.findViewById(R.id.pyq_textView2);
            shareFriendTextView = (TextView) view
                    .findViewById(R.id.py_textView3);
            quitButton = (Button) view.findViewById(R.id.quit_button1);
            // The three dialog entries share one listener class, which tells them apart by view
            // id.
            shareSNSTextView.setOnClickListener(new MyShareOnClickListener());
            shareFriendTextView.setOnClickListener(new MyShareOnClickListener());
            quitButton.setOnClickListener(new MyShareOnClickListener());
            builder.setContentView(view);
            shareItemDialog = builder.create();
            shareItemDialog.setCancelable(true);
            // The dialog width is set to the full screen width after create and before show, so it
            // opens at that width.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            WindowManager.LayoutParams lp = shareItemDialog.getWindow()
                    .getAttributes();
            lp.width = screenWidth;
            shareItemDialog.getWindow().setAttributes(lp);
            shareItemDialog.show();
            // The key listener is attached after show. Back is passed through, so the cancelable
            // dialog closes, while every other key is consumed.
            shareItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    // 只放行返回键，其余按键都被拦截
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    } else {
                        return true;
                    }
                }
            });
            break;
        case R.id.btn_vsgameover_again:
            // The game is relaunched through the SDK with mode 2. This activity finishes right
            // away, before the download callbacks run, so those callbacks refer to a finished
            // activity; its progress dialog is closed in onDestroy.
            wuwansdk.getInstance().RunGame(
                    GameVsGameOverActivity.this,
                    mGameResInfo.getPacketages(),
                    2,
                    mGameResInfo.getId(),
                    mGameResInfo.getVersion(),
                    new ProgressCallBack() {
                        // 开始下载，显示进度框
                        public void start() {
                            // The busy dialog is created when the SDK reports that a download has
                            // started. Its cancel listener handles both a user cancel and the
                            // cancel at the end of the download.
                            dlgbusy = GameBusyView.NewBusyView2(
                                    GameVsGameOverActivity.this,
                                    new DialogInterface.OnCancelListener() {

                                        public void onCancel(
                                                DialogInterface dialog) {
                                            // The dialog text tells the two cases apart: any value
                                            // other than "100%" means the user cancelled
                                            // mid-download, so the downloader is stopped and a
                                            // toast is shown.
                                            dlgbusy.dismiss();
                                            if (!GameBusyView
                                                    .GetText(dlgbusy).equals(
                                                            "100%")) {
                                                wuwansdk.getInstance()
                                                        .BreakDownLoader();
                                                Toast.makeText(
                                                        GameVsGameOverActivity.this,
                                                        "取消下载",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }

                                    });
                        }

                        // 更新下载进度
                        public void onProgressUpdate(String... progress) {
                            // Turns the first progress value into the dialog text; for example,
                            // "42" becomes "42%". The null check covers updates that arrive before
                            // start has run.
                            if (dlgbusy != null) {
                                GameBusyView.SetText(dlgbusy, progress[0] + "%");
                            }
                        }

                        // 下载结束，关闭进度框
                        public void onPostExecute(Boolean result) {
                            // Cancelling fires the OnCancelListener above. If the last text was
                            // "100%", it only dismisses, without stopping the downloader.
                            dlgbusy.cancel();
                        }
                    });
            // Finishes right after handing the relaunch to the SDK, so the player returns to the
            // game rather than to this result.
            finish();
            break;
        default:
            break;
        }
    }

    // 监听分享按钮的监听器类
    private class MyShareOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            // Page that the WeChat message would link to, with title and description taken from
            // string resources.
            webpage.webpageUrl = "http://game-share.example/";
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = getResources().getString(R.string.share_title_str);
            msg.description = getResources().getString(
                    R.string.share_content_str);

            // The screenshot taken when the dialog opened becomes the thumbnail bytes;
            // Util.bmpToByteArray is given true as its second argument.
            msg.thumbData = Util.bmpToByteArray(mbitmap, true);

            // 构造一个Req
            SendMessageToWX.Req req_pyq = new SendMessageToWX.Req();
            req_pyq.transaction = String.valueOf(System.currentTimeMillis());
            req_pyq.message = msg;

            switch (v.getId()) {
            // Sends the image to a WeChat friend by naming WeChat's ShareImgUI activity directly.
            // The timeline case below follows the same steps with ShareToTimeLineUI.
            case R.id.py_textView3:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The guarded block sets the type and stream only for an existing regular
                    // file. The lines after it set type and stream again without that check.
                    File file = new File(gameovervspath);

                    if (file != null && file.exists() && file.isFile()) {
                        intent.setType("image/*");
                        Uri u = Uri.fromFile(file);
                        intent.putExtra(Intent.EXTRA_STREAM, u);
                    }

                    ComponentName comp = new ComponentName(
                            "com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, "固定字段");
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(file));

                    // Starting an explicit component that is not installed throws
                    // ActivityNotFoundException, which the catch below handles by closing the
                    // dialog and showing the share error toast.
                    GameVsGameOverActivity.this.startActivity(intent);
                    if (shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                    if (shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                } catch (Exception e) {
                    // On any share failure, the dialog is closed, the screenshot reference is
                    // dropped and an error toast is shown, so the next share starts fresh.
                    e.printStackTrace();
                    if (null != shareItemDialog) {
                        if (shareItemDialog.isShowing()) {
                            shareItemDialog.dismiss();
                        }
                    }
                    if (null != mbitmap) {
                        mbitmap = null;
                    }
                    VIFIToast.makeToast(3,
                            R.string.game_over_share_error).show();
                }
                break;
            // Timeline share: the same file and extras as the friend share, sent to
            // ShareToTimeLineUI.
            case R.id.pyq_textView2:
                try {
                    Intent intentC = new Intent(Intent.ACTION_SEND);
                    File fileC = new File(gameovervspath);
                    if (fileC != null && fileC.exists() && fileC.isFile()) {
                        intentC.setType("image/*");
                        Uri u = Uri.fromFile(fileC);
                        intentC.putExtra(Intent.EXTRA_STREAM, u);
                    }
                    ComponentName compC = new ComponentName(
                            "com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intentC.setComponent(compC);
                    intentC.setAction(Intent.ACTION_SEND);
                    intentC.setType("image/*");
                    intentC.putExtra(Intent.EXTRA_TEXT, "固定字段");
                    intentC.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileC));
                    GameVsGameOverActivity.this.startActivity(intentC);
                    // The dialog is closed once the WeChat activity has been started.
                    if (shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != shareItemDialog) {
                        if (shareItemDialog.isShowing()) {
                            shareItemDialog.dismiss();
                        }
                    }
                    if (null != mbitmap) {
                        mbitmap = null;
                    }
                    VIFIToast.makeToast(3,
                            R.string.game_over_share_error).show();
                }
                break;
            // Quit closes the dialog and drops the screenshot. The next share click takes a new
            // one.
            case R.id.quit_button1:
                if (null != shareItemDialog) {
                    if (shareItemDialog.isShowing()) {
                        shareItemDialog.dismiss();
                    }
                }
                if (null != mbitmap) {
                    mbitmap = null;
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate goes with this screen, so a finished result screen
        // ("again") opens no further result screens.
        GameMsgReceiver.UnregisterReceiver(this, gameMsgReceiver);
        // Undoes the app registration made in onCreate.
        api.unregisterApp();
        // The download of "again" goes on without this screen's progress dialog.
        if (dlgbusy != null) {
            // Only a dialog that was created is dismissed; for example, when "again" was never
            // tapped, dlgbusy is still null.
            dlgbusy.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only messages with flag 2 are handled. Type 1 carries a new score as text and opens a fresh
     * result screen with the same ids and objects; type 2 shows a "no share" toast.
     */
    private GameMsgReceiver gameMsgReceiver = new GameMsgReceiver() {
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", 0);
            if (flag == 2) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    // The msg text is parsed as the new attacker score, so "350" opens a result
                    // screen that reports 350. Text that is not an integer makes Integer.parseInt
                    // throw NumberFormatException.
                    String msg = intent.getStringExtra("msg");
                    // A new activity object is built only to call its startActivity launcher.
                    // Android creates the real screen from the resulting intent.
                    GameVsGameOverActivity gameovervs = new GameVsGameOverActivity();
                    gameovervs.startActivity(GameVsGameOverActivity.this,
                            gameId, attackLoginId, defenseLoginId,
                            Integer.parseInt(msg), mGameLoginInfo, mGameResInfo);

                } else if (type == 2) {
                    Toast.makeText(GameVsGameOverActivity.this, "暂无分享",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
