/*
 * Shows a challenge ranking for one game: the game's icon, name, player count and description, a
 * list of ranked players, and a separate row for the current player when one applies. Ranking data
 * comes from a network request, or from a copy cached in SharedPreferences under "hasvsrankdata"
 * plus the game id when the request fails or the connection is limited to local data. deployData
 * fills the header, then fetches avatars and nicknames for the listed ids on a background thread
 * through httpPostData. deployVifiData merges those into data and builds the list adapter on the
 * main thread. Loading and error states go through MyRunnable, and a broadcast receiver registered
 * in onCreate opens the game-over screen for the player last reported by the adapter.
 */
package com.garritia.vifi.gameModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilatec.wuwansdk.GameMsgReceiver;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.gameModule.adapter.GameRankPalyerAdapter;
import com.garritia.vifi.gameModule.bean.GameVifiUserInfo;
import com.garritia.vifi.gameModule.bean.GameVifiUserInfoResponse;
import com.garritia.vifi.gameModule.model.GameHasvsRank;
import com.garritia.vifi.gameModule.model.GameInfo;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GameRankPlayerInfo;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.model.GameResHasvsRank;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.myinterface.GamePositionCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.RoundedImageView;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameHasvsRankActivity extends Activity {
	private Gson gson = new Gson();
	private Context mContext;
	private LoadViewHelper loadViewHelper;
	private int gameId;
	private String loginId;
	private GameLoginInfo mGameLoginInfo;
	private GameResGameListData mGameResInfo;


	private RelativeLayout game_main_relativelayout;
	private RelativeLayout game_relative_layout;
	/**
	 * NET and LOCAL pick the data source in getInfo; LOGIN and NOLOGIN tell deployVifiData whether
	 * the own-player row may be shown.
	 */
	public static final int NET = 0;//网络
	public static final int LOGIN = 101;//有登录
	public static final int NOLOGIN = 102;//无登录
	public static final int LOCAL = 1;//本地
	private TextView back;
	private TextView gamename;
	private RoundedImageView photo;
	private TextView num;
	private TextView description;
	private ListView list;
	private RelativeLayout relativelayout_item_my;
	private RoundedImageView myitemphoto;
	private TextView myitemnum;
	private TextView myitemnickitem;
	private TextView myitemshowAchievement;
	private TextView myitemsignature;
	/**
	 * Updated by every adapter's onPosition callback; the broadcast receiver uses it as an index
	 * into data to pick the challenged player.
	 */
	private int position;//点击挑战激活详情

	private GameRankPalyerAdapter rankPalyerAdapter;

	/**
	 * Player list from the latest ranking response; deployVifiData fills head icons and nicknames
	 * in place and may remove the own entry before the adapter receives it.
	 */
	private ArrayList<GameRankPlayerInfo> data;
	/**
	 * Own ranking entry, found in deployData by an exact loginId match; stays null when no entry
	 * matches.
	 */
	private GameRankPlayerInfo myinfo;

	private Boolean isFirst = true;
	/**
	 * A single Message reused for every status post; each MyRunnable holds this same object and
	 * reads its what value only when it runs.
	 */
	private Message uiMessage = new Message();
	/**
	 * handleMessage only defers to super; the handler is used just for post, so the Runnables run
	 * on the looper of the thread that built the activity.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Static, so it outlives this activity; it holds the last non-empty user-info list and is
	 * handed out by getVifiUserInfo.
	 */
	private static List<GameVifiUserInfoResponse.GameUserInfo> dataVifi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate clears this flag, so the first onResume does not repeat the request made in
		// onCreate; every later resume (back from a challenge) reloads the ranking.
		this.isFirst = false;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_activity_hansvrank);
		mContext = this;
		GameMsgReceiver.RegisterReceiver(this, gameMsgReceiver);
		initWeight();
		game_main_relativelayout = (RelativeLayout) findViewById(R.id.game_main_relativelayout);
		game_relative_layout = (RelativeLayout) findViewById(R.id.game_relative_layout);
		loadViewHelper = new LoadViewHelper(game_main_relativelayout);
		// These extra keys must match the ones written by startActivity; gameId falls back to 0
		// and loginId must be non-null because equals is called on it below.
		gameId = getIntent().getIntExtra("gameId", 0);
		loginId = getIntent().getStringExtra("loginId");
		mGameLoginInfo = (GameLoginInfo) getIntent().getSerializableExtra("gamelogininfo");
		mGameResInfo = (GameResGameListData) getIntent().getSerializableExtra("gameresinfo");
		// A fixed loginId value hides the own-player row from the start; deployData checks the
		// same value to choose NOLOGIN.
		if(loginId.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")){
			relativelayout_item_my.setVisibility(View.GONE);
		}else{
			relativelayout_item_my.setVisibility(View.VISIBLE);
		}

		// On a ViFi connection without access only the cached copy is read (LOCAL); in every other
		// case the server is asked. The retry handler in MyRunnable repeats this same choice.
		if(ConnectionInfo.getInstance().isVIFI()) {
			if (ConnectionInfo.getInstance().isVifiAccess()) {
				requestData();
			} else {
				loadViewHelper.showLoading(R.string.loading);
				getDataFromNet(gameId, LOCAL);
			}
		}else {
			requestData();
		}
		initStatusBar();
		// Records an open event for this screen through LogTools.
		LogTools.writeData(LogTools.getLogToStr("T01","","A_G_09_001",""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			requestData();
		}
		isFirst = true;

	}

	private void requestData() {
		loadViewHelper.showLoading(R.string.loading);
		getDataFromNet(gameId,NET);
	}
	/**
	 * Defers getInfo through ViFiApplication.runInMainThread, passing gameId and the source flag
	 * through unchanged.
	 */
	public void getDataFromNet(final int gameId,final int flag) {
		ViFiApplication.runInMainThread(new Runnable() {
			@Override
			public void run() {
				getInfo(gameId, flag);
			}
		});
	}

	private void initStatusBar()
	{
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
	}

	private void getInfo(final int gameId,int flag) {
		// NET path: asks the server for the ranking with a fresh 32-character random key on each
		// request.
		if (flag == NET) {
			GameHasvsRank hasvsRank = new GameHasvsRank();
			hasvsRank.setLoginId(loginId);
			hasvsRank.setGameId(gameId);
			hasvsRank.setRandomKey(GameRandomCharAndNum
					.getRandomCharAndNumr(32));
			GameRequest request = new GameRequest();
			request.request(hasvsRank, "/VifiGame/challenge/hasvsRank",
					new GameJsonCallBack() {
						@Override
						public void onSuccess(GameHttpUtilsItem item,
								ResponseInfo<String> arg0) {
							try {
								GameResHasvsRank res = gson.fromJson(
										arg0.result, GameResHasvsRank.class);
								// Only success == 1 counts; that response is cached before it is
								// shown, so later LOCAL loads and failures can reuse it.
								if (res.getSuccess() == 1) {
									SharedPreferencesUtil.saveObjData(mContext,
											"hasvsrankdata" + gameId, res);
									deployData(res);
								} else {
									// Any other success value falls back to the cached copy; with
									// no cache, what = 2 leads MyRunnable to show the error view
									// with retry.
									if (SharedPreferencesUtil.getObjData(mContext,
											"hasvsrankdata" + gameId,
											GameResHasvsRank.class) != null) {
										GameResHasvsRank rescache = (GameResHasvsRank) SharedPreferencesUtil
												.getObjData(
														mContext,
														"hasvsrankdata"
																+ gameId,
														GameResHasvsRank.class);
										deployData(rescache);
									} else {
										uiMessage.what = 2;
										uiHandler.post(new MyRunnable(uiMessage));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (SharedPreferencesUtil.getObjData(mContext,
										"hasvsrankdata" + gameId,
										GameResHasvsRank.class) != null) {
									GameResHasvsRank rescache = (GameResHasvsRank) SharedPreferencesUtil
											.getObjData(mContext,
													"hasvsrankdata" + gameId,
													GameResHasvsRank.class);
									deployData(rescache);
								} else {
									uiMessage.what = 2;
									uiHandler.post(new MyRunnable(uiMessage));
								}
							}
						}

						@Override
						public void onFailure(GameHttpUtilsItem item,
								HttpException arg0, String arg1) {
							// Network failure uses the same fallback: cached ranking if present,
							// otherwise the error view.
							if (SharedPreferencesUtil.getObjData(mContext,
									"hasvsrankdata" + gameId,
									GameResHasvsRank.class) != null) {
								GameResHasvsRank rescache = (GameResHasvsRank) SharedPreferencesUtil
										.getObjData(
												mContext,
												"hasvsrankdata" + gameId,
												GameResHasvsRank.class);
								deployData(rescache);
							} else {
								uiMessage.what = 2;
								uiHandler.post(new MyRunnable(uiMessage));
							}
						}
					});
		} else if (flag == LOCAL) {
			// LOCAL path never touches the network; it shows only the cached copy or the error
			// view.
			if (SharedPreferencesUtil.getObjData(mContext,
					"hasvsrankdata" + gameId, GameResHasvsRank.class) != null) {
				GameResHasvsRank rescache = (GameResHasvsRank) SharedPreferencesUtil
						.getObjData(mContext, "hasvsrankdata" + gameId,
								GameResHasvsRank.class);
				deployData(rescache);
			} else {
				uiMessage.what = 2;
				uiHandler.post(new MyRunnable(uiMessage));
			}
		}
	}

	/**
	 * A null response is ignored, so nothing on screen changes.
	 */
	private void deployData(GameResHasvsRank res) {
		if (res != null) {
			GameInfo gameInfo = res.getData().getGame();
			photo.setScaleType(ImageView.ScaleType.FIT_XY);
			// imageLoader loads the icon again with a listener that swaps in a fixed drawable URI
			// on failure; a null icon gets that drawable directly.
			ImageLoader.getInstance().displayImage(gameInfo.getIcon(), photo);
			if (gameInfo.getIcon() != null) {
				imageLoader(gameInfo.getIcon(), photo);
			} else {
				String imageUri = "drawable://2130837738";
				ImageLoader.getInstance().displayImage(imageUri, photo);
			}
			gamename.setText(gameInfo.getName());
			// The count is shown with a "人" suffix, e.g. 25 becomes "25人".
			num.setText(gameInfo.getNum() + "人");
			description.setText(gameInfo.getDescription());
			data = res.getData().getPlayer();
			if (!loginId.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")) {
				relativelayout_item_my.setVisibility(View.VISIBLE);
				ArrayList<String> uidArray = new ArrayList<>();
				// Finds the own entry (the last match wins if several share the id) and gathers
				// ids for the user-info lookup. Ids starting with "zfkj" are skipped, so those
				// entries keep their icon and name from the ranking response; e.g.
				// ["zfkj01","U123"] yields ["U123"].
				for (GameRankPlayerInfo mygameinfo : data) {
					if (mygameinfo.getLoginId().equals(loginId)) {
						myinfo = mygameinfo;
					}
					if(!mygameinfo.getLoginId().startsWith("zfkj")){
						uidArray.add(mygameinfo.getLoginId());
					}
				}
				// With no ids to look up, the list is built right away without starting a thread.
				if (uidArray.size()>0) {
					requestVifiUser(gameInfo, uidArray,LOGIN);
				}else{
					deployVifiData(gameInfo,LOGIN);
				}

			} else {
				relativelayout_item_my.setVisibility(View.GONE);
				Iterator<GameRankPlayerInfo> iterator = data.iterator();
				ArrayList<String> uidArray = new ArrayList<>();
				while (iterator.hasNext()) {
					GameRankPlayerInfo mygameinfo = iterator.next();
					if (!mygameinfo.getLoginId().startsWith("zfkj")) {
						uidArray.add(mygameinfo.getLoginId());
					}
				}
				if (uidArray.size()>0) {
					requestVifiUser(gameInfo, uidArray, NOLOGIN);
				}else{
					deployVifiData(gameInfo,NOLOGIN);
				}
			}
			// The loading view is restored at once, while the list may still be filled later by
			// deployVifiData, which posts the same status again.
			uiMessage.what = 1;
			uiHandler.post(new MyRunnable(uiMessage));

		}
	}
	/**
	 * Looks up avatars and nicknames for the given ids on a new thread, then always ends in
	 * deployVifiData, which moves back to the main thread. The looper is quit before
	 * Looper.loop(), so the thread ends once the work is done.
	 */
	private void requestVifiUser(final GameInfo gameInfo,final ArrayList<String> userIdArray, final int flag){
		new Thread(){
			public void run() {
				Looper.prepare();
				GameVifiUserInfo mGameVifiUserInfo = new GameVifiUserInfo();
				// Timestamp of 14 digits, year down to second, used both in the request body and
				// in the token.
				SimpleDateFormat nowDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String dateTime = nowDateFormat.format(new Date());
				mGameVifiUserInfo.setUserIdArray(userIdArray);
				mGameVifiUserInfo.setType(1);
				mGameVifiUserInfo.setTimestamp(dateTime);
				mGameVifiUserInfo.setKey("APP");
				String secret = mContext.getResources().getString(R.string.register_secret);
				// The token is the lower-cased MD5 of "APP", the timestamp, "1" and the secret
				// string resource, in that order.
				mGameVifiUserInfo.setToken(MD5.getMd5Value("APP"+dateTime + "1"+secret).toLowerCase());
				String jsonString = Tools.ObjectToString(mGameVifiUserInfo);
				// httpPostData returns an empty string on any failure or non-200 reply, which is
				// why that value is the failure test here.
				String gameRankDataString = httpPostData(getResources().getString(R.string.url_str_load)+"/uncheck/user/info/list",jsonString);
				if (!gameRankDataString.equals("")) {
					GameVifiUserInfoResponse mGameVifiUserInfoResponse = Parse.getDataFromJson(
							gameRankDataString, GameVifiUserInfoResponse.class);
					// Only a non-null response whose code reads "SUCCESS" is merged; every other
					// outcome still ends in deployVifiData so the list is shown.
					if(mGameVifiUserInfoResponse!=null && "SUCCESS".equals(mGameVifiUserInfoResponse.getCode().toString())){
						dataVifi = mGameVifiUserInfoResponse.getData();
						// An empty user list skips the merge and shows the ranking data as
						// received.
						if(dataVifi.size()>0){
							deployVifiData(gameInfo,dataVifi, flag);
						}else{
							deployVifiData(gameInfo,  flag);
						}
					}else{
						deployVifiData(gameInfo,flag);
					}

				}else{
					deployVifiData(gameInfo,flag);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	/**
	 * Blocking HTTP POST of a JSON body; it must run off the main thread, as requestVifiUser does.
	 */
	private String httpPostData(String url,String bodydata) {
		String resultString = "";
		try {

			// Removes all whitespace from the URL, so spaces or line breaks in the resource string
			// cannot break URL parsing.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(url);
			String realurl = m.replaceAll("");
			URL rawurl = new URL(realurl);
			HttpURLConnection conn = (HttpURLConnection) rawurl
					.openConnection();
			// Connect and read each time out after 5000 ms; a timeout lands in the catch and
			// yields the empty string.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "text/plain, */*");
			conn.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.append(bodydata);
			out.flush();
			out.close();
			// Only status 200 is read; lines are joined without separators, so a multi-line body
			// becomes one string.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						is, "UTF-8"));
				String tempLine = rd.readLine();
				StringBuffer tempStr = new StringBuffer();
				while (tempLine != null) {
					tempStr.append(tempLine);
					tempLine = rd.readLine();
				}
				resultString = tempStr.toString();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	/**
	 * Runs on the background thread and edits data in place before handing off to the main thread.
	 * Each returned user overwrites head icon and nickname on every rank entry whose loginId
	 * equals its userId.
	 */
	private void deployVifiData(GameInfo gameInfo,List<GameVifiUserInfoResponse.GameUserInfo> dataVifi , int flag){
		for(GameVifiUserInfoResponse.GameUserInfo gameUserInfo:dataVifi){
			for(GameRankPlayerInfo gameRankPlayerInfo:data){
				if(gameRankPlayerInfo.getLoginId().equals(gameUserInfo.getUserId())){
					gameRankPlayerInfo.setHeadIcon(gameUserInfo.getHeadPicAddr());
					gameRankPlayerInfo.setNickname(gameUserInfo.getNickname());
				}
			}
		}

		deployVifiData(gameInfo,flag);
	}
	/**
	 * Builds the list on the main thread; flag decides whether the own-player row is considered.
	 */
	private void deployVifiData(final GameInfo gameInfo, final int flag){
		ViFiApplication.runInMainThread(new Runnable() {
			@Override
			public void run() {
				switch (flag){
					case LOGIN:{
						if (myinfo != null) {
							// A rank from 1 to 10 means the own entry already sits in the listed
							// ranking, so the separate row is hidden.
							if (myinfo.getRank() >= 1 && myinfo.getRank() <= 10) {
								relativelayout_item_my.setVisibility(View.GONE);
								rankPalyerAdapter = new GameRankPalyerAdapter(
										GameHasvsRankActivity.this, loginId, data,
										gameInfo, new GamePositionCallBack() {

									@Override
									public void onPosition(int potion) {
										position = potion;
									}

									@Override
									public void onGameRes(GameResGameListData res) {

									}

								});
								list.setAdapter(rankPalyerAdapter);
								rankPalyerAdapter.notifyDataSetChanged();
								uiMessage.what = 1;
								uiHandler.post(new MyRunnable(uiMessage));
							} else {
								// Achievement, signature and rank each show only when present;
								// rank 0 hides the number, while e.g. rank 15 is shown as "15.".
								if (myinfo.getShowAchievement() != null) {
									myitemshowAchievement.setVisibility(View.VISIBLE);
									myitemshowAchievement.setText(myinfo
											.getShowAchievement());
									myitemshowAchievement
											.setBackgroundResource(R.drawable.game_ranking_challenge_red);
								} else {
									myitemshowAchievement.setVisibility(View.GONE);
								}
								if (myinfo.getSignature() != null) {
									myitemsignature.setVisibility(View.VISIBLE);
									myitemsignature.setText(myinfo.getSignature());
								} else {
									myitemsignature.setVisibility(View.GONE);
								}
								if (myinfo.getRank() != 0) {
									myitemnum.setVisibility(View.VISIBLE);
									myitemnum.setText(myinfo.getRank() + ".");
								} else {
									myitemnum.setVisibility(View.GONE);
								}
								myitemphoto.setScaleType(ImageView.ScaleType.FIT_XY);
								// The own avatar comes from the login info passed in the intent,
								// not from the ranking entry; without login info the photo and
								// nickname are left as they were.
								if(mGameLoginInfo!=null) {
									if (mGameLoginInfo.getHeadPicAddr() != null) {
										imageLoader(mGameLoginInfo.getHeadPicAddr(),
												myitemphoto);
									} else {
										String imageUri = "drawable://2130837738";
										ImageLoader.getInstance().displayImage(imageUri,
												myitemphoto);
									}
									// Labels the row as the current player ("我" means "me").
									myitemnickitem.setText("我 ");
								}
								relativelayout_item_my.setVisibility(View.VISIBLE);
								// The own entry is removed so it does not appear twice; positions
								// later reported by the adapter refer to this shortened list.
								data.remove(myinfo);
								rankPalyerAdapter = new GameRankPalyerAdapter(
										GameHasvsRankActivity.this, loginId, data,
										gameInfo, new GamePositionCallBack() {

									@Override
									public void onPosition(int potion) {
										position = potion;
									}

									@Override
									public void onGameRes(GameResGameListData res) {

									}
								});
								list.setAdapter(rankPalyerAdapter);
								rankPalyerAdapter.notifyDataSetChanged();
								uiMessage.what = 1;
								uiHandler.post(new MyRunnable(uiMessage));
							}
						} else {
							// No own entry in the ranking: the row stays hidden and the full list
							// is shown.
							relativelayout_item_my.setVisibility(View.GONE);
							rankPalyerAdapter = new GameRankPalyerAdapter(
									GameHasvsRankActivity.this, loginId, data,
									gameInfo, new GamePositionCallBack() {

								@Override
								public void onPosition(int potion) {
									position = potion;
								}

								@Override
								public void onGameRes(GameResGameListData res) {
								}
							});
							list.setAdapter(rankPalyerAdapter);
							rankPalyerAdapter.notifyDataSetChanged();
							uiMessage.what = 1;
							uiHandler.post(new MyRunnable(uiMessage));
						}
						break;
					}
					case NOLOGIN:{
						// Without a usable login the row is always hidden and all players go to
						// the adapter.
						relativelayout_item_my.setVisibility(View.GONE);

						rankPalyerAdapter = new GameRankPalyerAdapter(
								GameHasvsRankActivity.this, loginId, data,
								gameInfo, new GamePositionCallBack() {

							@Override
							public void onPosition(int potion) {
								position = potion;

							}

							@Override
							public void onGameRes(GameResGameListData res) {
							}
						});
						list.setAdapter(rankPalyerAdapter);
						rankPalyerAdapter.notifyDataSetChanged();
						uiMessage.what = 1;
						uiHandler.post(new MyRunnable(uiMessage));
						break;
					}
				}
			}
		});
	}

	/**
	 * Turns the shared status value into a view change: 1 restores the content and 2 shows the
	 * error view with a retry button; other values do nothing.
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
					loadViewHelper.showError(R.string.load_error_retry,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Retry repeats the source choice made in onCreate.
									if(ConnectionInfo.getInstance().isVIFI()) {
										if (ConnectionInfo.getInstance().isVifiAccess()) {
											requestData();
										} else {
											loadViewHelper.showLoading(R.string.loading);
											getDataFromNet(gameId, LOCAL);
										}
									}else {
										requestData();
									}
								}

							});

					break;
			}
		}
	}

	/**
	 * Shows a remote image with a fallback: a null URL or a failed load both end with the same
	 * fixed drawable URI on the view.
	 */
	private void imageLoader(String imgurl, RoundedImageView imgview) {
		if (imgurl != null) {
			ImageLoader.getInstance().displayImage(imgurl, imgview,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							String imageUri1 = "drawable://2130837738";
							ImageLoader.getInstance().displayImage(imageUri1,
									(RoundedImageView) view);

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			String imageUri = "drawable://2130837738";
			ImageLoader.getInstance().displayImage(imageUri, imgview);
		}
	}

	/**
	 * Binds every view field; onCreate calls it before reading relativelayout_item_my, which would
	 * otherwise still be null.
	 */
	private void initWeight() {
		back = (TextView) findViewById(R.id.text_back);
		gamename = (TextView) findViewById(R.id.text_rank_gamename);
		photo = (RoundedImageView) findViewById(R.id.image_rank_photo);
		num = (TextView) findViewById(R.id.text_rank_num);
		description = (TextView) findViewById(R.id.text_rank_description);
		list = (ListView) findViewById(R.id.list_rank);
		relativelayout_item_my = (RelativeLayout) findViewById(R.id.relativelayout_item_my);
		myitemphoto = (RoundedImageView) findViewById(R.id.image_ranklist_item_photo_my);
		myitemnum = (TextView) findViewById(R.id.text_ranklist_item_num_my);
		myitemnickitem = (TextView) findViewById(R.id.text_ranklist_item_nickname_my);
		myitemshowAchievement = (TextView) findViewById(R.id.text_ranklist_item_showAchievement_my);
		myitemsignature = (TextView) findViewById(R.id.text_ranklist_item_signature_my);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Tapping another player opens that player's GameLifeActivity; tapping one's own entry
		// does nothing.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				GameRankPlayerInfo info = (GameRankPlayerInfo) arg0
						.getItemAtPosition(arg2);
				if (!info.getLoginId().equals(loginId)) {
					LogTools.writeData(LogTools.getLogToStr("T02","","A_G_09_002",""));
					new GameLifeActivity().startActivity(
							GameHasvsRankActivity.this, info.getLoginId(),
							mGameLoginInfo, true, loginId);
				}
			}
		});
	}

	/**
	 * Called on a throwaway instance to launch this screen; the extra keys written here are the
	 * ones onCreate reads.
	 */
	public void startActivity(Context context, int gameId, String loginId,
							  GameLoginInfo mGameLoginInfo, GameResGameListData res) {
		Intent intent = new Intent(context, GameHasvsRankActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("loginId", loginId);
		intent.putExtra("gamelogininfo", mGameLoginInfo);
		intent.putExtra("gameresinfo", res);
		context.startActivity(intent);
	}

	/**
	 * 广播
	 */
	private GameMsgReceiver gameMsgReceiver = new GameMsgReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Only flag 2 is handled; type 1 carries the score in "msg", which must be a decimal
			// integer string for parseInt.
			int flag = arg1.getIntExtra("flag", 0);
			if (flag == 2) {
				int type = arg1.getIntExtra("type", 0);
				if (type == 1) {
					String score = arg1.getStringExtra("msg");
					// The opponent is data at the last position reported by the adapter callback.
					new GameVsGameOverActivity().startActivity(
							GameHasvsRankActivity.this, gameId, loginId, data
									.get(position).getLoginId(), Integer
									.parseInt(score), mGameLoginInfo,
							mGameResInfo);
				} else if (type == 2) {
					// Type 2 only shows a short toast ("暂无分享", no sharing available).
					Toast.makeText(GameHasvsRankActivity.this, "暂无分享",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, so no broadcast reaches a destroyed
		// activity.
		GameMsgReceiver.UnregisterReceiver(this, gameMsgReceiver);
		super.onDestroy();
	}

  /**
   * Returns the static list from the last non-empty user-info lookup; it is null until one has
   * happened in this process.
   */
  public static List<GameVifiUserInfoResponse.GameUserInfo> getVifiUserInfo(){
	  return dataVifi;
  }
}
