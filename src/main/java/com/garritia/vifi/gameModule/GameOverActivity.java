/*
 * Shows the result screen after a game round. onCreate reads the game id, login id, score and the
 * serialized login and game-list info from the launching Intent, binds the views and posts the
 * score to the "/VifiGame/challenge/vsGameOver" endpoint. The Gson-parsed reply decides which of
 * the score, percent, achievement, rank-rise and share views are visible. A MyRunnable posted to
 * uiHandler then either restores the content or shows a retry view that calls requestData again.
 * The share button takes a bitmap of the screenshot layout and a file path from
 * GameScreenshotUtil, then opens a full-width dialog whose entries send that file to
 * com.tencent.mm share screens.
 */
package com.garritia.vifi.gameModule;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GameOver;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.model.GameResGameOver;
import com.garritia.vifi.gameModule.model.GameResGameOverInfo;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.myview.GameScreenshotUtil;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.widgets.CustomDialog;
import com.garritia.vifi.myview.RoundedImageView;
import com.garritia.vifi.tools.Util;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.io.File;

public class GameOverActivity extends Activity implements View.OnClickListener {

    private static final String TAG = GameOverActivity.class.getSimpleName();
    /**
     * Supplies the head picture address and sex shown on success, and is passed on to the rank
     * screen.
     */
    private GameLoginInfo mGameLoginInfo;
    /**
     * Only read when the rank button forwards it to GameHasvsRankActivity.
     */
    private GameResGameListData mGameResInfo;
    // 游戏根据自己的逻辑返回的id
    private int gameId;
    // 登陆后获得的信息
    private String loginId;
    /**
     * Score sent to the server; it is 0 when the launching Intent has no "score" extra.
     */
    private int score;
    private View game_over_main_layout;
    private RoundedImageView photo;
    private ImageView seximg;
    private TextView myscore;
    private TextView percent;
    private TextView close;
    private Button share;
    private Button rank;
    private TextView success;
    private TextView achievements;
    private LoadViewHelper loadViewHelper;
    private Gson gson = new Gson();
    /**
     * One Message is shared by every callback, and MyRunnable keeps a reference to it, so its what
     * value (1 restores content, 2 shows retry) is read when the runnable runs, not when it is
     * posted.
     */
    private Message uiMessage = new Message();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, the
     * main thread, so posted runnables touch views on the UI thread.
     */
    private Handler uiHandler = new Handler() {

    };
    /**
     * the item dialog
     */
    private CustomDialog shareItemDialog;
    private Button quitButton;
    private TextView shareSNSTextView;
    private TextView shareFriendTextView;
    private LinearLayout screenview;
    /**
     * Set on each share click and cleared by the quit button in the share dialog.
     */
    private Bitmap mbitmap;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private IWXAPI api;
    /**
     * Filled on each share click; MyShareOnClickListener builds the shared File from it.
     */
    private String gameoverpath;
    private ImageView imgtest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_activitty_gameover);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Missing extras leave gameId and score at 0 and loginId and the two info objects null.
        gameId = getIntent().getIntExtra("gameId", 0);
        loginId = getIntent().getStringExtra("loginId");
        mGameLoginInfo = (GameLoginInfo) getIntent().getSerializableExtra("gamelogininfo");
        mGameResInfo = (GameResGameListData) getIntent().getSerializableExtra("gameresinfo");
        score = getIntent().getIntExtra("score", 0);
        game_over_main_layout = findViewById(R.id.game_over_main_layout);
        loadViewHelper = new LoadViewHelper(game_over_main_layout);
        // Views must be bound before requestData, because its callback writes to them.
        initWeight();
        initStatusBar();
        requestData();

    }
    
    private void initStatusBar(){
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    

    private void initWeight() {
        // This layout is the area captured as the shared image.
        screenview=(LinearLayout)findViewById(R.id.game_activity_screenshot);;
        success = (TextView) findViewById(R.id.text_vsgameover_success);
        myscore = (TextView) findViewById(R.id.text_vsgameover_myscore);
        percent = (TextView) findViewById(R.id.text_vsgameover_percent);
        photo = (RoundedImageView) findViewById(R.id.image_gameover_photo);
        seximg = (ImageView) findViewById(R.id.image_gameover_sex);
        achievements = (TextView) findViewById(R.id.text_vsgameover_achievements);
        close = (TextView) findViewById(R.id.btn_vsgameover_close);
        share = (Button) findViewById(R.id.btn_vsgameover_share);
        rank = (Button) findViewById(R.id.btn_vsgameover_rank);
        close.setOnClickListener(this);
        rank.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    /**
     * Covers the main layout with a loading view, then sends gameId, loginId, score and a fresh
     * 32-character random key; each call builds a new GameOver, so a retry sends a new key.
     */
    private void requestData() {
        loadViewHelper.showLoading(R.string.loading);
            GameOver gameover = new GameOver();
            gameover.setGameId(gameId);
            gameover.setLoginId(loginId);
            gameover.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
            gameover.setScore(score);
            GameRequest request = new GameRequest();
            request.request(gameover, "/VifiGame/challenge/vsGameOver", new GameJsonCallBack() {
                @SuppressWarnings("deprecation")
                @Override
                public void onSuccess(GameHttpUtilsItem action, ResponseInfo<String> responseInfo) {
                    try {
                        // A reply with no data object makes resGame null, and the resulting
                        // exception is caught below, which restores the content instead of showing
                        // retry.
                        GameResGameOver res = gson.fromJson(responseInfo.result, GameResGameOver.class);
                        // Only a success value of 1 fills the views; any other value shows the
                        // retry view.
                        if (res.getSuccess() == 1) {
                            GameResGameOverInfo resGame = res.getData();
                            //设置头像
                            photo.setScaleType(ImageView.ScaleType.FIT_XY);
                            // A null head picture address falls back to the default icon as the
                            // background.
                            if (mGameLoginInfo.getHeadPicAddr() != null) {
                            	ImageLoader.getInstance().displayImage(mGameLoginInfo.getHeadPicAddr(), photo);
                            }else {
                            	photo.setBackgroundResource(R.drawable.game_heard_default_icon);
							}
                            //设置性别
                            if (mGameLoginInfo.getSex()==1) {
                            	seximg.setBackgroundResource(R.drawable.game_over_sex_boy);
							}else {
								seximg.setBackgroundResource(R.drawable.game_over_sex_girl);
							}
                            myscore.setText("本次得分："+resGame.getScore());
                            // A null or empty title hides percent, achievements and success and
                            // removes share from layout, leaving rank as the layout sets it. A
                            // non-empty title shows rank, share and the title; percent appears
                            // only when nonzero, so 85 reads as beating 85% of players. When the
                            // rank did not rise, success and the title are hidden again while
                            // share stays visible.
                            if (resGame.getTopAchieve()!=null) {
                            	if (!resGame.getTopAchieve().equals("")) {
                            		rank.setVisibility(View.VISIBLE);
                            		share.setVisibility(View.VISIBLE);
                            		achievements.setVisibility(View.VISIBLE);
                            		achievements.setText("获得了\""+resGame.getTopAchieve()+"\"的称号~");
                                    if (resGame.getPercent() != 0) {
                                    	percent.setVisibility(View.VISIBLE);
                                    	percent.setText("恭喜！你打败了全国"+resGame.getPercent()+"%的人");
                                    }else {
                                    	percent.setVisibility(View.INVISIBLE);
									}
                                    if(resGame.isRankRise()){
                                		   success.setVisibility(View.VISIBLE);
                                	   }else {
                                   	   success.setVisibility(View.INVISIBLE);
                                   	   achievements.setVisibility(View.INVISIBLE);
									}
								}else {
									percent.setVisibility(View.INVISIBLE);
									achievements.setVisibility(View.INVISIBLE);
									success.setVisibility(View.INVISIBLE);
									share.setVisibility(View.GONE);
								}
							}else {
								percent.setVisibility(View.INVISIBLE);
								achievements.setVisibility(View.INVISIBLE);
								success.setVisibility(View.INVISIBLE);
								share.setVisibility(View.GONE);
							}
                        	// Removes the loading view so the filled content shows.
                        	uiMessage.what = 1;
                            uiHandler.post(new MyRunnable(uiMessage));
                        } else {
                            // 请求失败
                            uiMessage.what = 2;
                            uiHandler.post(new MyRunnable(uiMessage));
                        }
                    } catch (Exception e) {
                        // Any exception during parsing or binding still restores the content
                        // rather than showing the error view.
                        e.printStackTrace();
                        uiMessage.what = 1;
                        uiHandler.post(new MyRunnable(uiMessage));
                    }
                }

                @Override
                public void onFailure(GameHttpUtilsItem action, HttpException exception, String msg) {
                    // 请求失败
                    uiMessage.what = 2;
                    uiHandler.post(new MyRunnable(uiMessage));
                }
            });
        }

    /**
     * The extra keys must match those read in onCreate; the two info objects are read back with
     * getSerializableExtra.
     */
    public void startActivity(Context con, int gameId, String loginId, int score, GameLoginInfo mGameLoginInfo, GameResGameListData res) {
        Intent intent = new Intent(con, GameOverActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("loginId", loginId);
        intent.putExtra("gamelogininfo", mGameLoginInfo);
        intent.putExtra("gameresinfo", res);
        intent.putExtra("score", score);
        con.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_vsgameover_close:
            finish();
            break;
        case R.id.btn_vsgameover_rank:
            // 到排行榜页
            new GameHasvsRankActivity().startActivity(this, gameId, loginId, mGameLoginInfo,mGameResInfo);
            finish();
            break;
        case R.id.btn_vsgameover_share:
        	//分享
        	mbitmap=GameScreenshotUtil.printScreen(screenview,0);
        	    gameoverpath=GameScreenshotUtil.getSDCardFriendPath();
        	    CustomDialog.Builder builder=new CustomDialog.Builder(this);
        		// Inflated with a null root, so the dialog width is set through the window
        		// attributes below rather than by the layout.
        		View view = LayoutInflater.from(this).inflate(
        				R.layout.share_item_layout, null);
        		shareSNSTextView = (TextView) view.findViewById(R.id.pyq_textView2);
        		shareFriendTextView = (TextView) view.findViewById(R.id.py_textView3);
        		quitButton = (Button) view.findViewById(R.id.quit_button1);
        		shareSNSTextView.setOnClickListener(new MyShareOnClickListener());
        		shareFriendTextView.setOnClickListener(new MyShareOnClickListener());
        		quitButton.setOnClickListener(new MyShareOnClickListener());
        		builder.setContentView(view);
        		shareItemDialog = builder.create();
        		shareItemDialog.setCancelable(true);
        		// The dialog window is widened to the full screen width in pixels, e.g. 1080 on a
        		// 1080-pixel-wide display.
        		DisplayMetrics dMetrics=new DisplayMetrics();
        		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        		int screenWidth=dMetrics.widthPixels;
        		android.view.WindowManager.LayoutParams lp = shareItemDialog.getWindow().getAttributes();
        		lp.width = screenWidth; // 设置宽度 
        		shareItemDialog.getWindow().setAttributes(lp); 
        		shareItemDialog.show();
        		// Returning true consumes a key; only Back passes through, and with
        		// setCancelable(true) it dismisses the dialog.
        		shareItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        			@Override
        			public boolean onKey(DialogInterface dialog, int keyCode,
        					KeyEvent event) {
        				// 只放行返回键，其余按键都被拦截
        				if(keyCode==KeyEvent.KEYCODE_BACK){
        					return false;
        				} else {
        					return true;
        				}
        			}
        		});
            break;
        default:
            break;
        }
    }
    
    
    
	/**
	 * One listener serves the friend, timeline and quit entries, switching on the clicked view id.
	 */
	private class MyShareOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//截屏分享
			WXImageObject imgObj=new WXImageObject(mbitmap);
			 	WXMediaMessage mWXMediaMessage= new WXMediaMessage(imgObj);
		        mWXMediaMessage.mediaObject = imgObj;
		        mWXMediaMessage.thumbData=Util.bmpToByteArray(mbitmap, true);
		        SendMessageToWX.Req req_pyq=new SendMessageToWX.Req();
		        req_pyq.transaction=String.valueOf(System.currentTimeMillis());
		        req_pyq.message = mWXMediaMessage;
			switch (v.getId()) {
			// The explicit ComponentName targets one activity in com.tencent.mm, so no chooser
			// appears and the launch resolves only when that package and activity are installed.
			case R.id.py_textView3:
				//微信界面分享
				//应用界面有微信，分享到微信的activity界面
				Intent intent = new Intent(Intent.ACTION_SEND);
			    File file=new File(gameoverpath);
			    // This block adds the stream only for an existing file, but the type and stream
			    // are set again below whether or not the file exists.
			    if (file != null && file.exists() && file.isFile()) {  
			            intent.setType("image/*");  
			            Uri u = Uri.fromFile(file);  
			            intent.putExtra(Intent.EXTRA_STREAM, u);  
			    }  
			    ComponentName comp = new ComponentName("com.tencent.mm",//这是微信应用的包名  
			                "com.tencent.mm.ui.tools.ShareImgUI");        //这是要分享过去的界面路径  
			    intent.setComponent(comp);  
			    intent.setAction(Intent.ACTION_SEND);  
			    intent.setType("image/*");  
			    intent.putExtra(Intent.EXTRA_TEXT, "固定字段");  
			    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));  
			    startActivity(intent);  
				// The dialog is dismissed after the share screen is launched.
				if (shareItemDialog.isShowing()) {
					shareItemDialog.dismiss();
				}
				break;
			// Same as the friend share, but it targets the timeline share activity.
			case R.id.pyq_textView2:
				//直接分享到朋友圈的activity界面
				Intent intentC = new Intent(Intent.ACTION_SEND);
			    File fileC=new File(gameoverpath);
			    if (fileC != null && fileC.exists() && fileC.isFile()) {  
			            intentC.setType("image/*");  
			            Uri u = Uri.fromFile(fileC);  
			            intentC.putExtra(Intent.EXTRA_STREAM, u);  
			    }  
			    ComponentName compC = new ComponentName("com.tencent.mm",
			                "com.tencent.mm.ui.tools.ShareToTimeLineUI");        //这是要分享过去的界面路径  
			    intentC.setComponent(compC);  
			    intentC.setAction(Intent.ACTION_SEND);  
			    intentC.setType("image/*");  
			    intentC.putExtra(Intent.EXTRA_TEXT, "固定字段");  
			    intentC.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileC));  
			    startActivity(intentC);  
				if (shareItemDialog.isShowing()) {
					shareItemDialog.dismiss();
				}	
				break;
			// Dismisses the dialog and drops the bitmap reference; the next share click captures a
			// new one.
			case R.id.quit_button1:
				if (shareItemDialog != null && shareItemDialog.isShowing()) {
					shareItemDialog.dismiss();
				}
				if (mbitmap!=null) {
					mbitmap=null;
				}
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The WeChat API registered in onCreate is released before the activity is destroyed.
		api.unregisterApp();
		super.onDestroy();
	}
       
	/**
	 * Runs on the UI thread via uiHandler; what 1 restores content, 2 shows an error view whose
	 * retry reruns requestData, and any other value does nothing.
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
				loadViewHelper.restore();
				break;
			case 2:
				loadViewHelper.showError(getResources().getString(R.string.load_error_retry),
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
}
