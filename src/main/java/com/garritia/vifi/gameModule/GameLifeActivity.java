/*
 * Shows one player's game profile: avatar, nickname, sex icon, displayed achievement, win count,
 * signature, an achievement grid and a grid of recently played games. onCreate reads the intent
 * extras and builds the views. getDataFromNet then starts three loaders for player info,
 * achievements and recent games; each either asks the server (NET) or reads a SharedPreferences
 * cache keyed by a name plus LoginId (LOCAL), and a failed server call also falls back to that
 * cache. Only the player-info result moves the loading overlay, through uiMessage, uiHandler and
 * MyRunnable. Tapping a recent game launches it, and a broadcast receiver turns the game's result
 * message into the game-over screen, using the tap's saved position and selectRes.
 */
package com.garritia.vifi.gameModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.gameModule.adapter.GameAchievesAdapter;
import com.garritia.vifi.gameModule.adapter.GameLastGameListAdapter;
import com.garritia.vifi.gameModule.bean.GameVifiUserInfoResponse;
import com.garritia.vifi.gameModule.event.GameChangeUserSignEvent;
import com.garritia.vifi.gameModule.model.GameAchieves;
import com.garritia.vifi.gameModule.model.GameChangeAchieve;
import com.garritia.vifi.gameModule.model.GameGetPlayInfo;
import com.garritia.vifi.gameModule.model.GameLastGameInfo;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GamePlayInfo;
import com.garritia.vifi.gameModule.model.GamePuzGameOver;
import com.garritia.vifi.gameModule.model.GameResAchieves;
import com.garritia.vifi.gameModule.model.GameResEditUserSign;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.model.GameResLastGame;
import com.garritia.vifi.gameModule.model.GameResPlayerInfo;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.RoundedImageView;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with EventBus and with a GameMsgReceiver in onCreate, and unregisters both in
 * onDestroy, so both registrations last exactly as long as the activity.
 */
public class GameLifeActivity extends Activity implements View.OnClickListener {
	private final String TAG = GameLifeActivity.class.getSimpleName();

	private Gson gson = new Gson();

	private Context mContext;

	/**
	 * Loader modes: NET asks the server and uses the cache only when the server call fails; LOCAL
	 * reads only the cache. Each loader ignores any other value.
	 */
	public static final int NET = 0;
	public static final int LOCAL = 1;
	private LoadViewHelper loadViewHelper;
	private TextView back;
	private TextView title;
	private TextView change;
	private TextView nickname;
	private TextView sexphoto;
	private TextView showAchievement;
	private TextView wintime;
	private TextView signature;
	private TextView achievementTitle;
	private GridView myachieves;
	private ArrayList<GameAchieves> achievesdata;
	private GameAchievesAdapter achievesListAdapter;
	private GridView lastplaygames;
	private GameLastGameListAdapter lastGameListAdapter;
	private ArrayList<GameLastGameInfo> lastgamedata;;
	private RoundedImageView photo;
	private LinearLayout game_main_linearLayout;
	private RelativeLayout game_relative_layout;
	/**
	 * LoginId is the profile being shown and keys every request and cache entry; myLoginId is the
	 * viewer's own id, sent with puzGameOver and the game-over screen, and it stays null when the
	 * four-argument startActivity was used.
	 */
	private String LoginId;
	private String myLoginId;
	/**
	 * True when another player's profile is shown: the change button is hidden, achievements can't
	 * be picked and the title becomes the player-info text.
	 */
	private boolean formOtherPlayer;
	/**
	 * The entry from GameHasvsRankActivity's list whose user id equals LoginId; it stays null when
	 * that list is null or has no match.
	 */
	private GameVifiUserInfoResponse.GameUserInfo mGameUserInfo;
	private GameLoginInfo mGameLoginInfo;
	/**
	 * Set only when formOtherPlayer is true; otherwise it keeps its false default.
	 */
	private Boolean isVifiUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_activity_game_life);
		mContext = this;
		game_main_linearLayout = (LinearLayout) findViewById(R.id.game_main_linearLayout);
		game_relative_layout = (RelativeLayout) findViewById(R.id.game_relative_layout);
		loadViewHelper = new LoadViewHelper(game_main_linearLayout);
		GameMsgReceiver.RegisterReceiver(GameLifeActivity.this,gameMsgReceiver);
		// 注册
		EventBus.getDefault().register(this);

		// A missing extra reads as false, so callers that omit it get the viewer's own profile.
		formOtherPlayer = getIntent().getBooleanExtra("formOtherPlayer", false);
		LoginId = getIntent().getStringExtra("loginId");
		myLoginId = getIntent().getStringExtra("myloginId");
		mGameLoginInfo = (GameLoginInfo) getIntent().getSerializableExtra("gamelogininfo");
		
		if(formOtherPlayer){
			// LoginId must be non-null here, because startsWith is called on it. An id without
			// this prefix takes its avatar, nickname and sex from the rank list rather than from
			// the server data.
			if (!LoginId.startsWith("zfkj")) {
				isVifiUser = true;
				List<GameVifiUserInfoResponse.GameUserInfo> dataVifi = GameHasvsRankActivity.getVifiUserInfo();
				if (dataVifi != null) {
					// The loop does not stop at the first match, so with duplicate user ids the
					// last matching entry wins.
					for (GameVifiUserInfoResponse.GameUserInfo gameUserInfo : dataVifi) {
						if (LoginId.equals(gameUserInfo.getUserId())) {
							mGameUserInfo = gameUserInfo;
						}
					}
				}

			} else {
				isVifiUser = false;
			}
		}
		// initWeight must run before any loader starts, because the loader callbacks write into
		// the views, lists and adapters it creates.
		initWeight();
		initStatusBar();
		loadViewHelper.showLoading(R.string.loading);

		// On a ViFi connection without access, only the caches are read; in every other case,
		// including any non-ViFi connection, the server is asked first.
		if (ConnectionInfo.getInstance().isVIFI()) {
			if (ConnectionInfo.getInstance().isVifiAccess()) {
				requestData();
			} else {
				loadViewHelper.showLoading(R.string.loading);
				getDataFromNet(LOCAL);
			}
		} else {
			requestData();
		}

		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_G_08_002", ""));
	}

	/**
	 * Shows the loading overlay and starts all three loaders in NET mode.
	 */
	private void requestData() {
		loadViewHelper.showLoading(R.string.loading);
		getDataFromNet(NET);
	}
	/**
	 * Retry from the error view repeats onCreate's NET-or-LOCAL choice, so on the same connection
	 * state it picks the same source.
	 */
	private View.OnClickListener onErrorRetryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (ConnectionInfo.getInstance().isVIFI()) {
				if (ConnectionInfo.getInstance().isVifiAccess()) {
					requestData();
				} else {
					loadViewHelper.showLoading(R.string.loading);
					getDataFromNet(LOCAL);
				}
			} else {
				requestData();
			}
		}
	};

	/**
	 * The three loaders run one after another in a single main-thread task, but their server
	 * replies arrive separately and in any order.
	 */
	public void getDataFromNet(final int flag) {
		ViFiApplication.runInMainThread(new Runnable() {
			@Override
			public void run() {
				GetPlayInfo(flag);
				getAchieves(flag);
				getLastPlayGames(flag);
			}
		});
	}
	private void initStatusBar() {
		// API level 19 is where FLAG_TRANSLUCENT_STATUS is available, so older devices keep their
		// normal status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initWeight() {
		back = (TextView) findViewById(R.id.text_back);
		title = (TextView) findViewById(R.id.text_title);
		change = (TextView) findViewById(R.id.text_gamelife_change);
		nickname = (TextView) findViewById(R.id.text_gamelife_nickname);
		achievementTitle = (TextView) findViewById(R.id.game_achievement_title);
		sexphoto = (TextView) findViewById(R.id.image_gamelife_sex_photo);
		showAchievement = (TextView) findViewById(R.id.text_gamelife_showAchievement);
		wintime = (TextView) findViewById(R.id.text_gamelife_wintime);
		signature = (TextView) findViewById(R.id.text_gamelife_signature);
		myachieves = (GridView) findViewById(R.id.gridview_gamelife_myachieves);
		// A transparent selector hides the grid's press highlight; the chosen achievement is shown
		// through each item's current flag instead.
		myachieves.setSelector(new ColorDrawable(Color.TRANSPARENT)); //设置gridview点击属性
		lastplaygames = (GridView) findViewById(R.id.gridview_gamelife_lastplaygames);
		lastplaygames.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photo = (RoundedImageView) findViewById(R.id.image_gamelife_photo);

		// The adapters hold these same list instances, so the loaders must clear and refill them
		// rather than assign new lists, or the grids would stop updating.
		lastgamedata = new ArrayList<GameLastGameInfo>();
		lastGameListAdapter = new GameLastGameListAdapter(this, lastgamedata);
		lastplaygames.setAdapter(lastGameListAdapter);

		achievesdata = new ArrayList<GameAchieves>();
		achievesListAdapter = new GameAchievesAdapter(this, achievesdata);
		myachieves.setAdapter(achievesListAdapter);
		back.setOnClickListener(this);
		// The achievement click handler is attached only for the viewer's own profile, so another
		// player's grid reacts to no taps.
		if (formOtherPlayer) {
			change.setVisibility(View.GONE);
			title.setText("玩家信息");
		} else {
			change.setVisibility(View.VISIBLE);
			change.setOnClickListener(this);
			myachieves.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Marks exactly the tapped item as current. With three items and a tap on
					// position 1, items 0 and 2 become false and item 1 true; its name goes into
					// the label and is sent to the server before the grid redraws.
					for (int i = 0; i < arg0.getCount(); i++) {
						if (i == position) {
							((GameAchieves) arg0.getItemAtPosition(i)).setCurrent(true);
							showAchievement.setText(((GameAchieves) arg0.getItemAtPosition(i)).getName());
							changeAchieve(showAchievement.getText().toString());
						} else {
							((GameAchieves) arg0.getItemAtPosition(i)).setCurrent(false);
						}
					}
					achievesListAdapter.notifyDataSetChanged();
				}
			});
		}
		lastplaygames.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int itemPosition, long arg3) {
				// selectRes and position are saved here because the broadcast receiver needs them
				// later, when the game reports its result and the tap itself is gone.
				GameLastGameInfo info = (GameLastGameInfo) arg0.getItemAtPosition(itemPosition);
				selectRes = new GameResGameListData();
				selectRes.setPacketages(info.getPacketages());
				selectRes.setId(info.getId());
				selectRes.setVersion(info.getVersion());
				position = itemPosition;
				
				// 判断运行环境
				if (info.getRunEnv() == 0) {
					// Web games (run env 0) first report a game-over request with empty callbacks,
					// then open the game's address in a web view; every other run env goes through
					// the SDK.
					LogTools.writeData(LogTools.getLogToStr("T02", info.getName(), "A_G_06_001", ""));
					// Both branches call addVB with the same tag, so either kind of game can earn
					// the daily play reward.
					addVB("S0005");
					// 向服务器发送游戏结束请求
					GamePuzGameOver puz = new GamePuzGameOver();
					puz.setGameId(info.getId());
					puz.setLoginId(myLoginId);
					// Each request carries a fresh 32-character random key; this one, unlike the
					// profile calls, is sent with myLoginId.
					puz.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
					GameRequest request = new GameRequest();
					request.request(puz, "/VifiGame/challenge/puzGameOver", new GameJsonCallBack() {

						@Override
						public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
						}

						@Override
						public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
						}
					});
					GameWebViewActivity web = new GameWebViewActivity();
					web.startActivity(GameLifeActivity.this, info.getAddress());
				} else {
					LogTools.writeData(LogTools.getLogToStr("T02", info.getName(), "A_G_05_001", ""));
					addVB("S0005");
					// The progress callback drives a busy dialog while the SDK prepares the game.
					wuwansdk.getInstance().RunGame(GameLifeActivity.this, info.getPacketages(), 3, info.getId(), info.getVersion(), new ProgressCallBack() {
						@Override
						public void start() {
							// Cancelling the dialog stops the download unless its text reads 100%.
							// A cancel at 45% stops the download and shows the cancel toast; a
							// cancel at 100% only closes the dialog.
							dlgbusy = GameBusyView.NewBusyView2(GameLifeActivity.this, new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface arg0) {
									dlgbusy.dismiss();
									if (!GameBusyView.GetText(dlgbusy).equals("100%")) {
										wuwansdk.getInstance().BreakDownLoader();
										Toast.makeText(GameLifeActivity.this, "取消下载", Toast.LENGTH_SHORT).show();
									}
								}
							});
						}

						@Override
						public void onProgressUpdate(String... values) {
							// dlgbusy is null until start() has created it, so updates that come
							// before that are dropped.
							if (dlgbusy != null)
								GameBusyView.SetText(dlgbusy, values[0] + "%");
						}

						@Override
						public void onPostExecute(Boolean result) {
							// cancel() runs the OnCancelListener set in start(), so a finished run
							// that left the text at 100% closes without the cancel toast.
							dlgbusy.cancel();
						}
					});
				}
			}
		});
	}

	/**
	 * Shared by the three progress callbacks, and by the cancel listener that start() attaches to
	 * it.
	 */
	private AlertDialog dlgbusy;

	/**
	 * NET mode: a success of 1 saves the response under "playinfodata" + LoginId (LoginId "abc"
	 * gives "playinfodata" + "abc") and shows it. A bad code, a parse error or a failed request
	 * shows the cached copy instead, and with no cache the error view with retry appears.
	 */
	private void GetPlayInfo(int flag) {
		if (flag == NET) {
			GameRequest request = new GameRequest();
			GameGetPlayInfo info = new GameGetPlayInfo();
			info.setLoginId(LoginId);
			info.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
			request.request(info, "/VifiGame/gameCareer/getPlayerInfo", new GameJsonCallBack() {

				@Override
				public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
					try {
						GameResPlayerInfo res = gson.fromJson(response.result, GameResPlayerInfo.class);
						if (res.getSuccess() == 1) {
							SharedPreferencesUtil.saveObjData(mContext,"playinfodata"+LoginId, res);
							deployPlayInfoData(res);
						} else {
							GameResPlayerInfo rescache = (GameResPlayerInfo) SharedPreferencesUtil.getObjData(mContext,"playinfodata"+LoginId, GameResPlayerInfo.class);
							if (rescache != null) {
								deployPlayInfoData(rescache);
							}else{
								// uiMessage is one shared instance; MyRunnable reads its what
								// field only when it runs, so the value set just before posting
								// decides the overlay state.
								uiMessage.what = 2;
								uiHandler.post(new MyRunnable(uiMessage));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						GameResPlayerInfo rescache = (GameResPlayerInfo) SharedPreferencesUtil.getObjData(mContext,"playinfodata"+LoginId, GameResPlayerInfo.class);
						if (rescache != null) {
							deployPlayInfoData(rescache);
						}else{
							uiMessage.what = 2;
							uiHandler.post(new MyRunnable(uiMessage));
						}
					}
				}

				@Override
				public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
					GameResPlayerInfo rescache = (GameResPlayerInfo) SharedPreferencesUtil.getObjData(mContext,"playinfodata"+LoginId, GameResPlayerInfo.class);
					if (rescache != null) {
						deployPlayInfoData(rescache);
					}else{
						uiMessage.what = 2;
						uiHandler.post(new MyRunnable(uiMessage));
					}
				}
			});
		} else if (flag == LOCAL) {
			GameResPlayerInfo rescache = (GameResPlayerInfo) SharedPreferencesUtil.getObjData(mContext, "playinfodata"+LoginId,GameResPlayerInfo.class);
			if (rescache != null) {
				deployPlayInfoData(rescache);
			}else{
				uiMessage.what = 2;
				uiHandler.post(new MyRunnable(uiMessage));
			}
		}
	}

	/**
	 * Three cases: another player, the viewer's own profile for most ids, and one fixed id whose
	 * avatar, name and sex come from the server. A non-null res restores the overlay even when its
	 * data is null; a null res shows the error view.
	 */
	private void deployPlayInfoData(GameResPlayerInfo res) {
		
		if(res != null){
			GamePlayInfo info = res.getData();
			photo.setScaleType(ImageView.ScaleType.FIT_XY);
			
			if (formOtherPlayer) {
				info = res.getData();
				if (info != null) {
					photo.setScaleType(ImageView.ScaleType.FIT_XY);
					if (isVifiUser) {
						if (mGameUserInfo != null) {
							// A null nickname falls back to the phone number, and then to an empty
							// text.
							imageLoader(mGameUserInfo.getHeadPicAddr(), mGameUserInfo.getNickname(),mGameUserInfo.getPhone());
							if (mGameUserInfo.getSex() == 1) {
								sexphoto.setBackgroundResource(R.drawable.game_life_boy_icon);
							} else {
								sexphoto.setBackgroundResource(R.drawable.game_life_girl_icon);
							}
						} else {
							// When no rank-list entry matched, a fixed drawable URI stands in for
							// the avatar and the nickname comes later from the server data.
							String imageUri = "drawable://2130837738";
							ImageLoader.getInstance().displayImage(imageUri, photo);
						}
					} else {
						imageLoader(info.getHeadIcon(), info.getNickname(), null);
						// The server sends sex as text: "男" selects the boy icon and any other
						// value the girl icon. The value must be non-null, since equals is called
						// on it.
						if (info.getSex().equals("男")) {
							sexphoto.setBackgroundResource(R.drawable.game_life_boy_icon);
						} else {
							sexphoto.setBackgroundResource(R.drawable.game_life_girl_icon);
						}
					}

					if (info.getShowAchievement() != null) {
						showAchievement.setVisibility(View.VISIBLE);
						showAchievement.setText(info.getShowAchievement());
					} else {
						showAchievement.setVisibility(View.GONE);
					}
					if (info.getWinTime() != null) {
						wintime.setText(info.getWinTime());
					} else {
						wintime.setText("0");
					}
					if (info.getSignature() != null) {
						signature.setText(info.getSignature());
					} else {
						signature.setText("");
					}
					achievementTitle.setText("TA的成就");
					// An empty nickname leaves the text already set by imageLoader, while a null
					// one is shown as the fixed "他".
					if (info.getNickname() != null) {
						if (!info.getNickname().equals("")) {
							nickname.setText(info.getNickname());
						}
					} else {
						nickname.setText("他");
					}
				}

			} else {
				// For any other LoginId, avatar, name and sex come from the login info passed in
				// the intent, and only achievement, win count and signature come from the server.
				// A null info shows those three fields with their empty defaults.
				if(!LoginId.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")){
					if (mGameLoginInfo != null) {
						if (mGameLoginInfo.getHeadPicAddr() != null) {
							ImageLoader.getInstance().displayImage(mGameLoginInfo.getHeadPicAddr(),photo);
						} else {
							photo.setBackgroundResource(R.drawable.game_heard_default_icon);
						}
						if (mGameLoginInfo.getNickName() != null) {
							nickname.setText(mGameLoginInfo.getNickName());
						} else {
							if (mGameLoginInfo.getPhone() != null) {
								nickname.setText(mGameLoginInfo.getPhone());
							} else {
								nickname.setText("");
							}
						}
						// Here sex is an int: 1 selects the boy icon and any other value the girl
						// icon.
						if (mGameLoginInfo.getSex() == 1) {
							sexphoto.setBackgroundResource(R.drawable.game_life_boy_icon);
						} else {
							sexphoto.setBackgroundResource(R.drawable.game_life_girl_icon);
						}
					} else {
						// Without login info, only the avatar gets a default; nickname and sex
						// icon keep whatever they showed before.
						photo.setBackgroundResource(R.drawable.game_heard_default_icon);
					}
	
					if (info != null && info.getShowAchievement() != null) {
						showAchievement.setVisibility(View.VISIBLE);
						showAchievement.setText(info.getShowAchievement());
					} else {
						showAchievement.setVisibility(View.GONE);
					}
					if (info != null && info.getWinTime() != null) {
						wintime.setText(info.getWinTime());
					} else {
						wintime.setText("0");
					}
					if (info != null && info.getSignature() != null) {
						signature.setText(info.getSignature());
					} else {
						signature.setText("");
					}
				}else{
					// For this one id everything comes from the server data; when that data is
					// null, no view changes but the overlay is still restored below.
					info = res.getData();
					if (info != null) {
						photo.setScaleType(ImageView.ScaleType.FIT_XY);
						if (info.getHeadIcon() != null) {
							ImageLoader.getInstance().displayImage(info.getHeadIcon(),photo);
						} else {
							photo.setBackgroundResource(R.drawable.game_heard_default_icon);
						}
						if (info.getNickname() != null) {
							nickname.setText(info.getNickname());
						} else {
							nickname.setText("");
						}
						if (info.getSex().equals("男")) {
							sexphoto.setBackgroundResource(R.drawable.game_life_boy_icon);
						} else {
							sexphoto.setBackgroundResource(R.drawable.game_life_girl_icon);
						}
		
						if (info.getShowAchievement() != null) {
							showAchievement.setVisibility(View.VISIBLE);
							showAchievement.setText(info.getShowAchievement());
						} else {
							showAchievement.setVisibility(View.GONE);
						}
						if (info.getWinTime() != null) {
							wintime.setText(info.getWinTime());
						} else {
							wintime.setText("0");
						}
						if (info.getSignature() != null) {
							signature.setText(info.getSignature());
						} else {
							signature.setText("");
						}
					}
				}
				achievementTitle.setText("我的成就");
			}
	
			// Reached for any non-null res, even with null data, so the overlay is restored
			// whether or not fields were filled.
			uiMessage.what = 1;
			uiHandler.post(new MyRunnable(uiMessage));
		}else{
			uiMessage.what = 2;
			uiHandler.post(new MyRunnable(uiMessage));
		}
	}

	/**
	 * Fills the avatar and nickname: a null URL or a failed load shows the fixed drawable URI, and
	 * the nickname falls back to the phone number, then to an empty text.
	 */
	private void imageLoader(String imgurl, String nickstr, String phone) {
		if (imgurl != null) {
			ImageLoader.getInstance().displayImage(imgurl, photo,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
					String imageUri = "drawable://2130837738";
					// The failed view is the photo passed to displayImage, so the cast to
					// RoundedImageView holds.
					ImageLoader.getInstance().displayImage(imageUri,(RoundedImageView) arg1);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,Bitmap arg2) {

				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
		} else {
			String imageUri = "drawable://2130837738";
			ImageLoader.getInstance().displayImage(imageUri, photo);
		}
		if (nickstr != null) {
			nickname.setText(nickstr);
		} else {
			if (phone != null) {
				nickname.setText(phone);
			} else {
				nickname.setText("");
			}
		}
	}

	/**
	 * The caller has already updated the label, so this only sends the picked name to the server;
	 * neither reply nor failure changes anything on screen.
	 */
	public void changeAchieve(String name) {
		GameChangeAchieve change = new GameChangeAchieve();
		change.setLoginId(LoginId);
		change.setAchievementName(name);
		change.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
		GameRequest request = new GameRequest();
		request.request(change, "/VifiGame/gameCareer/clickAchievement", new GameJsonCallBack() {

			@Override
			public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
				try {
					GameResEditUserSign res;
					res = gson.fromJson(response.result, GameResEditUserSign.class);
					res.getSuccess();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {

			}
		});
	}

	/**
	 * EventBus calls methods with this name on the main thread, so the view can be set directly
	 * when another screen posts a signature change.
	 */
	public void onEventMainThread(GameChangeUserSignEvent event) {
		signature.setText(event.getmSign());
		// 如果修改依然成功，则本地对应的个性签名就应该修改
	}
	
	/*
	 * 获取成就列表
	 */
	protected void getAchieves(int flag) {
		// Same NET and LOCAL pattern as GetPlayInfo under the key "achievesdata" + LoginId, but
		// with no cache nothing happens and the overlay is left alone.
		if (flag == NET) {
			GameRequest request = new GameRequest();
			GameGetPlayInfo info = new GameGetPlayInfo();
			info.setLoginId(LoginId);
			info.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
			request.request(info, "/VifiGame/gameCareer/getAchieves", new GameJsonCallBack() {
				@Override
				public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
					try {
						// A success of 1 caches the response and then shows its items in place of
						// the list's.
						GameResAchieves res = gson.fromJson(response.result, GameResAchieves.class);
						if (res.getSuccess() == 1) {
							SharedPreferencesUtil.saveObjData(mContext,"achievesdata"+LoginId, res);
							achievesdata.clear();
							for (GameAchieves a : res.getData()) {
								achievesdata.add(a);
							}
							achievesListAdapter.notifyDataSetChanged();
						} else {
							GameResAchieves rescache = (GameResAchieves) SharedPreferencesUtil.getObjData(mContext,"achievesdata"+LoginId, GameResAchieves.class);
							if (rescache != null) {
								deployAchievesData(rescache);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						GameResAchieves rescache = (GameResAchieves) SharedPreferencesUtil.getObjData(mContext,"achievesdata"+LoginId, GameResAchieves.class);
						if (rescache != null) {
							deployAchievesData(rescache);
						}
					}
				}

				@Override
				public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
					GameResAchieves rescache = (GameResAchieves) SharedPreferencesUtil.getObjData(mContext,"achievesdata"+LoginId, GameResAchieves.class);
					if (rescache != null) {
						deployAchievesData(rescache);
					}
				}
			});
		}else if(flag == LOCAL){
			GameResAchieves rescache = (GameResAchieves) SharedPreferencesUtil.getObjData(mContext,"achievesdata"+LoginId, GameResAchieves.class);
			if (rescache != null) {
				deployAchievesData(rescache);
			}
		}
	}
	
	/**
	 * Shows the cached items in place of the current list's. A null response changes nothing.
	 */
	private void deployAchievesData(GameResAchieves res){
		if(res != null){
			achievesdata.clear();
			// getData() must be non-null; the for-each loop throws on a null list.
			for (GameAchieves a : res.getData()) {
				achievesdata.add(a);
			}
			achievesListAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 获取最近玩过的游戏
	 */
	protected void getLastPlayGames(int flag) {
		// Same pattern again under "lastplaydata" + LoginId; these items supply the package, id,
		// version and address used when a game is tapped.
		if (flag == NET) {
			GameRequest request = new GameRequest();
			GameGetPlayInfo info = new GameGetPlayInfo();
			info.setLoginId(LoginId);
			info.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
			request.request(info, "/VifiGame/gameCareer/getLastPlayGames", new GameJsonCallBack() {
				@Override
				public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
					try {
						GameResLastGame res = gson.fromJson(response.result, GameResLastGame.class);
						if (res.getSuccess() == 1) {
							SharedPreferencesUtil.saveObjData(mContext, "lastplaydata"+LoginId, res);
							lastgamedata.clear();
							for (GameLastGameInfo info : res.getData()) {
								lastgamedata.add(info);
							}
							lastGameListAdapter.notifyDataSetChanged();
						} else {
							GameResLastGame rescache = (GameResLastGame) SharedPreferencesUtil.getObjData(mContext,"lastplaydata"+LoginId, GameResLastGame.class);
							if (rescache != null) {
								deployLastPlayData(rescache);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						GameResLastGame rescache = (GameResLastGame) SharedPreferencesUtil.getObjData(mContext,"lastplaydata"+LoginId, GameResLastGame.class);
						if (rescache != null) {
							deployLastPlayData(rescache);
						}
					}
				}

				@Override
				public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
					GameResLastGame rescache = (GameResLastGame) SharedPreferencesUtil.getObjData(mContext,"lastplaydata"+LoginId, GameResLastGame.class);
					if (rescache != null) {
						deployLastPlayData(rescache);
					}
				}
			});
		}else if(flag == LOCAL){
			GameResLastGame rescache = (GameResLastGame) SharedPreferencesUtil.getObjData(mContext,"lastplaydata"+LoginId, GameResLastGame.class);
			if (rescache != null) {
				deployLastPlayData(rescache);
			}
		}
	}
	
	/**
	 * Like deployAchievesData, this replaces the list's items. The click handler reads items by
	 * their position in this list.
	 */
	private void deployLastPlayData(GameResLastGame res){
		if(res != null){
			lastgamedata.clear();
			for (GameLastGameInfo info : res.getData()) {
				lastgamedata.add(info);
			}
			lastGameListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Launcher helper called on any instance; it leaves out the myloginId extra, so the new
	 * screen's myLoginId is null.
	 */
	public void startActivity(Context context, String loginId, GameLoginInfo mGameLoginInfo, boolean formOtherPlayer) {
		Intent intent = new Intent(context, GameLifeActivity.class);
		intent.putExtra("loginId", loginId);
		intent.putExtra("gamelogininfo", mGameLoginInfo);
		intent.putExtra("formOtherPlayer", formOtherPlayer);
		context.startActivity(intent);
	}
	

	
	/**
	 * Same as the other launcher, plus myLoginId, which puzGameOver and the game-over screen need.
	 */
	public void startActivity(Context context, String loginId, GameLoginInfo mGameLoginInfo, boolean formOtherPlayer, String myLoginId) {
		Intent intent = new Intent(context, GameLifeActivity.class);
		intent.putExtra("loginId", loginId);
		intent.putExtra("gamelogininfo", mGameLoginInfo);
		intent.putExtra("formOtherPlayer", formOtherPlayer);
		intent.putExtra("myloginId",myLoginId);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both listeners added in onCreate, so neither broadcasts nor events reach a
		// destroyed activity.
		GameMsgReceiver.UnregisterReceiver(GameLifeActivity.this,gameMsgReceiver);
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:
			finish();
			break;
		case R.id.text_gamelife_change:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_G_08_003", ""));
			// Opens the signature editor for LoginId; the result comes back through the
			// GameChangeUserSignEvent handler, not through an activity result.
			new GameChangeSignatureActivity().startActivity(GameLifeActivity.this, LoginId);
			break;
		default:
			break;
		}
	}
	/**
	 * One Message reused by every post; only its what field is read, by MyRunnable.
	 */
	private Message uiMessage= new Message();
	/**
	 * Created while the activity is built on the main thread, so posted runnables touch the views
	 * on that thread.
	 */
	private Handler uiHandler= new Handler(){};
	private GameResGameListData selectRes;
	/**
	 * Index into lastgamedata of the last tapped game, read by the broadcast receiver.
	 */
	private int position;
	class MyRunnable implements Runnable {
		private Message msg;
		public MyRunnable(Message msg) {
			this.msg = msg;
		}
		
		@Override
		public void run() {
			// 1 removes the loading overlay; 2 shows the error view whose retry repeats the load;
			// any other value does nothing.
			switch(msg.what){
			case 1:
				loadViewHelper.restore();
				break;
			case 2:
				loadViewHelper.showError(R.string.load_error_retry, onErrorRetryListener);
				break;
			default:
				break;
			}
		}
	}
	private GameMsgReceiver gameMsgReceiver= new GameMsgReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Flag 3 marks a game message. Type 1 carries the score as text ("120" becomes 120),
			// so msg must parse as an int; type 2 shows the fixed toast and nothing else.
			int msg_flag = intent.getIntExtra("flag", 0);
			if (msg_flag == 3) {
				int msg_type = intent.getIntExtra("type", 0);
				if (msg_type == 1) {
					String score = intent.getStringExtra("msg");
					GameOverActivity act = new GameOverActivity();
					// position and lastgamedata must still point at the tapped game; a reload that
					// shrinks the list before the message arrives would make get throw.
					act.startActivity(GameLifeActivity.this, lastgamedata.get(position).getId(), myLoginId,Integer.parseInt(score), mGameLoginInfo, selectRes);
					
				}else if(msg_type ==2){
					Toast.makeText(GameLifeActivity.this, "暂无分享", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * 玩游戏加V币，成功后给出+20V币提示，并保存在本地
	 * @param tag 接口参数
	 * */
	private void  addVB(String tag) {
		// Pays the play reward at most once per saved task state: with palyGame 0 the request is
		// sent, and a successful check sets it to 1 so later plays skip the request until the task
		// data is reset.
		TaskDataBean task_DataBean = SharedPreferencesUtil.getTaskDataBean();
		if (task_DataBean != null && TaskDataBean.check(task_DataBean) > 0) {
			if (SharedPreferencesUtil.getTaskDataBean().getData().getPalyGame() == 0) {
				UserManager uManager = new UserManager();
				uManager.addVB(tag, "玩游戏", 110,
						new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String response) {
						if (response != null) {
							Log.e(TAG, response);
							AddVB_DataBean addVB_DataBean = Parse.getDataFromJson(response,AddVB_DataBean.class);
							if (AddVB_DataBean.check(addVB_DataBean) > 0) {
								// 修改后台用户实体
								VIFIToast.makeToast(5,"玩游戏  +20V币").show();
								UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
								// The saved user bean's score is overwritten with the score the
								// server returns, not increased locally, so the two stay equal.
								bean.getData().getUserInfo().setScore(addVB_DataBean.getData().getScore());
								SharedPreferencesUtil.saveUserBean(bean);
								TaskDataBean task_DataBean = SharedPreferencesUtil.getTaskDataBean();
								task_DataBean.getData().setPalyGame(1);
								SharedPreferencesUtil.saveTaskDataBean(task_DataBean);
							}
						}
					}
				});
			}
		}

	}
}
