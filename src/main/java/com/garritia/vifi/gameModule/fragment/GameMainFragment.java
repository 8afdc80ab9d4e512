/*
 * Runs a game-center screen that loads a banner, then a hot-games list, then a fun-games list, and
 * logs the user into the game service. onActivityCreated finds the views, calls isLogin, builds
 * the adapters and then loads from the network or from cache depending on ConnectionInfo. Loading
 * is one chain: the banner callback calls getHotGames, deployHotData calls getFunGames, and
 * deployFunData ends it by posting a MyRunnable that restores the page or shows the error view.
 * Each list request falls back to a SharedPreferences copy stored under "hotgamedata" or
 * "fungamedata". isLogin sets the static login flag and fills mGameLoginInfo, which the click
 * handlers, the banner and a broadcast receiver then use.
 */
package com.garritia.vifi.gameModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brilatec.wuwansdk.GameMsgReceiver;
import com.brilatec.wuwansdk.wuwansdk;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.gameModule.GameHasvsRankActivity;
import com.garritia.vifi.gameModule.GameLifeActivity;
import com.garritia.vifi.gameModule.GameOverActivity;
import com.garritia.vifi.gameModule.adapter.GameListAdapter;
import com.garritia.vifi.gameModule.model.GameFormData;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GameLoginUser;
import com.garritia.vifi.gameModule.model.GameResEditUserSign;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.model.GameResHotGame;
import com.garritia.vifi.gameModule.myinterface.GameBannerCallBack;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.myinterface.GamePositionCallBack;
import com.garritia.vifi.gameModule.myview.GameCenterBannerView;
import com.garritia.vifi.busModule.routePlanning.myview.ListViewForScrollView;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.ui.activitys.LoginActivity;

import java.util.ArrayList;

/***
 * 
 * the class is GameMainFragment
 * include funciton:initUI,initAdapter,login
 */



public class GameMainFragment extends Fragment {
	/**
	 * Static, so it is shared by every instance; getIsLogin also reads it. When a valid saved user
	 * exists, it is only set inside the asynchronous UserManager callback, so it keeps its
	 * previous value until that response arrives.
	 */
	private static Boolean isLogin = false;

	/**
	 * Parses the response.result strings of the hot, fun and login requests.
	 */
	private Gson gson = new Gson();

	/**
	 * Backing list handed to hotgamelistAdapter in initAdapter; it is cleared and refilled in
	 * place, never reassigned, so the adapter keeps seeing the same list object.
	 */
	private ArrayList<GameResGameListData> reshotData = new ArrayList<GameResGameListData>();
	/**
	 * Backing list for funGameListAdapter, refilled in place in deployFunData like reshotData.
	 */
	private ArrayList<GameResGameListData> resfunData = new ArrayList<GameResGameListData>();

	private GameCenterBannerView gamebannerview;
	private ImageView backImageView;
	private TextView titleTextView;
	private LinearLayout lin_mygamelife;
	private ListViewForScrollView hotGamaList;
	private ListViewForScrollView funGameList;
	private ScrollView game_main_scrollview;
	private GameListAdapter hotgamelistAdapter;
	private GameListAdapter funGameListAdapter;
	private LoadViewHelper loadViewHelper;
	/**
	 * Last game chosen, set by hot-list clicks and by both adapters' onGameRes; the broadcast
	 * receiver reads its id, so it must be set before a game result arrives.
	 */
	private GameResGameListData selectRes;
	private int position;
	/**
	 * Stays empty until isLogin finds a saved user that passes UserInfoBean.check; it is set
	 * synchronously, before the asynchronous user-info request.
	 */
	private String userId = "";
	private Boolean isNetWork = false;

	/**
	 * onActivityCreated sets this to false so the first onResume skips isLogin, which
	 * onActivityCreated has just run; onResume and onHiddenChanged then set it to true, so every
	 * later call refreshes the login. Trace: create gives false, the first onResume skips and sets
	 * true, and the next onResume calls isLogin.
	 */
	private Boolean isFirst = true;
	private View mGameView;
	private Context mContext;
	/**
	 * The same object is passed to the banner and to every started activity; its fields are filled
	 * asynchronously by isLogin, so they may still be empty if a screen opens before that
	 * response.
	 */
	private GameLoginInfo mGameLoginInfo;

	private Button clear;
	public static final int SUCCESS = 101;
	public static final int FAILURE = 102;
	/**
	 * Flag values passed along the loading chain: NET requests the server, LOCAL reads only the
	 * cached lists.
	 */
	public static final int NET = 0;
	public static final int LOCAL = 1;
	/**
	 * Created with no handleMessage and used only for post, so it runs the posted runnables on the
	 * Looper of the thread that constructed the fragment.
	 */
	private Handler uiHandler = new Handler() {
	};
	/**
	 * One Message is reused for every post; its what field is set to 1 or 2 just before each post,
	 * and MyRunnable reads it when it runs.
	 */
	private Message uiMessage = new Message();

	/**
	 * Applies the page state carried in msg.what: 1 restores the loaded content and 2 shows the
	 * error view with a retry click. Any other value does nothing.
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
								// Retry repeats the startup decision from onActivityCreated: it
								// refreshes login, then loads from the network unless on VIFI
								// without access, in which case it loads only from cache.
								isLogin();
								if (ConnectionInfo.getInstance().isVIFI()) {
									if (ConnectionInfo.getInstance()
											.isVifiAccess()) {
										requestData();
									} else {
										loadViewHelper.showLoading(R.string.loading);
										getDataFromNet(LOCAL);
									}

								} else {
									requestData();
								}
							}
						});
				break;
			default:

				break;
			}
		}
	}

	/***
	 * broadcast
	 */
	private GameMsgReceiver gameMsgReceiver = new GameMsgReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only flag 1 is handled; intents without a flag default to 0 and are ignored, as are
			// type values other than 1 and 2.
			int flag = intent.getIntExtra("flag", 0);
			if (flag == 1) {
				// send result
				int type = intent.getIntExtra("type", 0);
				// success
				if (type == 1) {
					// The msg extra must be decimal integer text, because Integer.parseInt throws
					// NumberFormatException otherwise; selectRes must be non-null for getId.
					String score = intent.getStringExtra("msg");

					GameOverActivity gameoveractivity = new GameOverActivity();
					gameoveractivity.startActivity(
							mContext,
							selectRes.getId(),
							userId,
							Integer.parseInt(score),
							mGameLoginInfo, selectRes);
				} else if (type == 2) {// fail
					Toast toast = Toast.makeText(mContext, "暂无分享",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with no parent and kept in mGameView, where initUI and
		// onActivityCreated look up the views.
		mGameView = inflater.inflate(R.layout.game_center_main_layout, null);
		return mGameView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The hosting activity serves as the context for receiver registration, adapters, the
		// banner and the activity launches.
		mContext = getActivity();

		isFirst = false;
		mGameLoginInfo = new GameLoginInfo();

		// Registered here and unregistered in onDestroy, so game results are received for the
		// fragment's whole life.
		GameMsgReceiver.RegisterReceiver(mContext, gameMsgReceiver);

		titleTextView = (TextView) mGameView.findViewById(R.id.title_textView1);
		titleTextView.setText(getResources().getString(R.string.game_title_str));

		// Order matters: initUI assigns the list views and game_main_scrollview, which initAdapter
		// and LoadViewHelper need, and isLogin runs before initAdapter so the adapters receive the
		// userId it sets synchronously.
		initUI();

		isLogin();

		initAdapter();
		loadViewHelper = new LoadViewHelper(game_main_scrollview);
		// Not on VIFI, or on VIFI with access, loads from the network; on VIFI without access,
		// only the cached lists are shown.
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

	@Override
	public void onResume() {

		super.onResume();
		if (isFirst) {
			isLogin();
		}
		isFirst = true;
		game_main_scrollview.fullScroll(ScrollView.FOCUS_UP);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		// Runs on both hide and show, so the login is refreshed either way once isFirst is true.
		if (isFirst) {
			isLogin();
		}
		isFirst = true;
		game_main_scrollview.fullScroll(ScrollView.FOCUS_UP);
	}

	/***
	 * judge if the fragment login
	 */
	public void isLogin() {
		/***
		 * 获取用户信息来判断是否登录了
		 */
		if (SharedPreferencesUtil.getSavedUserBean() != null) {
			UserInfoBean mUserInfoBean = SharedPreferencesUtil
					.getSavedUserBean();
			// A positive check result is treated as a valid saved user; anything else takes the
			// fixed-id login below.
			int result = UserInfoBean.check(mUserInfoBean);
			if (result > 0) {
				userId = mUserInfoBean.getData().getUserInfo().getUserId();

				UserManager userManager = new UserManager();
				// Asynchronous; the callback refreshes mGameLoginInfo and only then calls Login,
				// so the login request waits on this response.
				userManager.findUserInfoAll(
						mUserInfoBean.getData().getUserInfo().getUserId(),
						mUserInfoBean.getData().getUserInfo().getSid(),
						new UserManager.OnReceiveResultCode() {

							@Override
							public void onReceiveResponse(String response) {

								UserAllInfoDataBean allInfo_DataBean = Parse
										.getDataFromJson(response,
												UserAllInfoDataBean.class);
								if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {

									// A valid response is saved first and then read back from
									// SharedPreferences to fill mGameLoginInfo.
									SharedPreferencesUtil
											.saveUserAllInfoBean(allInfo_DataBean);

									// The image address gets a version query from the stored
									// "ImageView_V" value; for example, address addr with stored
									// value 3 becomes addr?v=3.
									String mHeadPicAddr = SharedPreferencesUtil
											.getUserAllInfo_DataBean()
											.getData().getHeadPicAddr()
											+ "?"
											+ "v="
											+ SharedPreferencesUtil
													.getStringData(
															ViFiApplication
																	.getContext(),
															"ImageView_V", "");
									String nickName = SharedPreferencesUtil
											.getUserAllInfo_DataBean()
											.getData().getNickname();
									int sex = SharedPreferencesUtil
											.getUserAllInfo_DataBean()
											.getData().getSex();
									String phone = SharedPreferencesUtil
											.getUserAllInfo_DataBean()
											.getData().getPhone();
									mGameLoginInfo.setHeadPicAddr(mHeadPicAddr);
									mGameLoginInfo.setNickName(nickName);
									mGameLoginInfo.setSex(sex);
									mGameLoginInfo.setPhone(phone);

									SharedPreferencesUtil.getSavedUserBean();

								} else {

									// When the full info is invalid, nickname and sex come from
									// the saved basic user, and head picture and phone come from
									// any previously cached full info; the phone is copied only
									// when that head picture is non-null.
									UserInfoBean mUserInfoBean = SharedPreferencesUtil
											.getSavedUserBean();
									int result = UserInfoBean
											.check(mUserInfoBean);

									if (result > 0) {
										mGameLoginInfo.setNickName(mUserInfoBean
												.getData().getUserInfo()
												.getNickname());
										mGameLoginInfo.setSex(mUserInfoBean
												.getData().getUserInfo()
												.getSex());
										if (SharedPreferencesUtil
												.getUserAllInfo_DataBean() != null) {
											UserAllInfoDataBean mUserAllInfo_DataBean = SharedPreferencesUtil
													.getUserAllInfo_DataBean();
											if (mUserAllInfo_DataBean.getData()
													.getHeadPicAddr() != null) {
												mGameLoginInfo
														.setHeadPicAddr(mUserAllInfo_DataBean
																.getData()
																.getHeadPicAddr());
												mGameLoginInfo
														.setPhone(mUserAllInfo_DataBean
																.getData()
																.getPhone());
											}
										}
									}
								}
								// userId was set before the request, so this normally takes the
								// second branch; an empty id logs in with the fixed id instead.
								if ((userId == null || userId.equals(""))) {
									isLogin = false;
									Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
								} else {
									isLogin = true;
									Login(userId);
								}
							}

						});
			} else {
				// The saved user failed its check, so the fixed id is used.
				isLogin = false;
				Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
			}
		} else {
			// No saved user exists, so the fixed id is used.
			isLogin = false;
			Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
		}

	}

	/***
	 * 页面数据请求
	 */
	private void requestData() {
		// Shows the loading view before starting the NET chain, which deployFunData later restores
		// or replaces with the error view.
		loadViewHelper.showLoading(R.string.loading);
		getDataFromNet(NET);
	}

	/***
	 * initUI
	 */
	public void initUI() {

		backImageView = (ImageView) mGameView
				.findViewById(R.id.game_content_back_imageView1);

		game_main_scrollview = (ScrollView) mGameView
				.findViewById(R.id.game_main_scrollview);
		gamebannerview = (GameCenterBannerView) mGameView
				.findViewById(R.id.game_banner_view);
		hotGamaList = (ListViewForScrollView) mGameView
				.findViewById(R.id.list_hotgame);
		funGameList = (ListViewForScrollView) mGameView
				.findViewById(R.id.list_fungame);

		// Color 0 is fully transparent, so fun-game rows show no selection highlight.
		funGameList.setSelector(new ColorDrawable(0));

		hotGamaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// The clicked item becomes selectRes before the rank screen opens, so a later game
				// result refers to this game.
				selectRes = (GameResGameListData) parent
						.getItemAtPosition(pos);

				// Logged-in users open the rank screen with their own id; otherwise an event is
				// logged and the fixed id is passed.
				if (isLogin) {
					GameHasvsRankActivity gamehasvsrankActivity = new GameHasvsRankActivity();
					gamehasvsrankActivity.startActivity(mContext,
							selectRes.getId(), userId,
							mGameLoginInfo, selectRes);
				} else {
					LogTools.writeData(LogTools.getLogToStr(
							"T02", "", "A_G_06_001", ""));
					GameHasvsRankActivity gamehasvsrankActivity = new GameHasvsRankActivity();
					gamehasvsrankActivity
							.startActivity(
									mContext,
									selectRes.getId(),
									"U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx",
									mGameLoginInfo,
									selectRes);
				}

			}
		});

		game_main_scrollview.fullScroll(ScrollView.FOCUS_UP);

		lin_mygamelife = (LinearLayout) mGameView
				.findViewById(R.id.lin_mygamelife);

		lin_mygamelife.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logged-in users open the game-life screen; otherwise an event is logged and the
				// login screen opens.
				if (isLogin) {

					gogamelife(userId);
				} else {
					LogTools.writeData(LogTools.getLogToStr(
							"T02", "R_GAME", "A_G_07_001", ""));
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finishes the whole host activity, not just this fragment.
				getActivity().finish();

			}
		});
	}

	/***
	 * get local data or net data
	 */
	public void getDataFromNet(final int flag) {

		// The banner setup runs on the main thread; its onBannerOver callback passes the same flag
		// on to getHotGames.
		ViFiApplication.runInMainThread(new Runnable() {

			@Override
			public void run() {

				// The id given to the banner depends on isLogin at the moment this runs, not when
				// getDataFromNet was called.
				if (isLogin) {

					gamebannerview.initbannerdata(mContext, userId,
							mGameLoginInfo, flag, new GameBannerCallBack() {
								@Override
								public void onBannerOver(String str) {
									getHotGames(flag);

								}
							});
				} else {

					gamebannerview.initbannerdata(mContext,
							"U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx",
							mGameLoginInfo, flag, new GameBannerCallBack() {
								@Override
								public void onBannerOver(String str) {
									getHotGames(flag);
								}
							});

				}

			}
		});

	}

	/***
	 * get hot data
	 */

	private void getHotGames(final int flag) {

		// NET asks the server for the hot list; LOCAL reads only the cache. For any other flag
		// neither branch runs, so getFunGames is never reached.
		if (flag == NET) {
			GameFormData formData = new GameFormData();
			formData.setPlatform(0);

			// Each request carries a fresh 32-character random key.
			formData.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
			GameRequest request = new GameRequest();

			request.request(formData, "/VifiGame/gameChannel/hotFromIndex",
					new GameJsonCallBack() {

						@Override
						public void onSuccess(GameHttpUtilsItem item,
								ResponseInfo<String> response) {

							try {
								GameResHotGame res = gson.fromJson(
										response.result, GameResHotGame.class);
								// Only success == 1 overwrites the cache; any other value falls
								// back to the cached copy.
								if (res.getSuccess() == 1) {
									SharedPreferencesUtil.saveObjData(mContext,
											"hotgamedata", res);
									deployHotData(res, flag);
									LogTools.writeData(LogTools.getLogToStr(
											"T01", "",
											"A_G_06_002", "R01"));

								} else {

									if (SharedPreferencesUtil.getObjData(
											mContext, "hotgamedata",
											GameResHotGame.class) != null) {
										GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
												.getObjData(mContext,
														"hotgamedata",
														GameResHotGame.class);
										deployHotData(rescache, flag);
										LogTools.writeData(LogTools.getLogToStr(
												"T01", "",
												"A_G_06_002", "R01"));
									} else {
										// With neither data nor cache, deployHotData gets null, so
										// the chain still goes on to the fun games.
										deployHotData(null, flag);
										LogTools.writeData(LogTools.getLogToStr(
												"T01", "",
												"A_G_06_002", "R02"));
									}
								}

							} catch (Exception e) {
								// Any exception while parsing or deploying falls back to the cache
								// the same way as a non-success reply.
								e.printStackTrace();
								if (SharedPreferencesUtil.getObjData(mContext,
										"hotgamedata", GameResHotGame.class) != null) {
									GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
											.getObjData(mContext,
													"hotgamedata",
													GameResHotGame.class);
									deployHotData(rescache, flag);
									LogTools.writeData(LogTools.getLogToStr(
											"T01", "",
											"A_G_06_002", "R01"));
								} else {
									deployHotData(null, flag);
									LogTools.writeData(LogTools.getLogToStr(
											"T01", "",
											"A_G_06_002", "R02"));
								}
							}

						}

						@Override
						public void onFailure(GameHttpUtilsItem item,
								HttpException exception, String message) {

							// A failed request also uses the cache when present, otherwise null,
							// and logs the same event codes as the other paths.
							if (SharedPreferencesUtil.getObjData(mContext,
									"hotgamedata", GameResHotGame.class) != null) {
								GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
										.getObjData(mContext, "hotgamedata",
												GameResHotGame.class);
								deployHotData(rescache, flag);
								LogTools.writeData(LogTools.getLogToStr(
										"T01", "",
										"A_G_06_002", "R01"));
							} else {
								deployHotData(null, flag);
								LogTools.writeData(LogTools.getLogToStr(
										"T01", "",
										"A_G_06_002", "R02"));
							}
						}
					});
		}

		// 从缓存里面获取
		else if (flag == LOCAL) {

			if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata",
					GameResHotGame.class) != null) {
				GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
						.getObjData(mContext, "hotgamedata",
								GameResHotGame.class);
				deployHotData(rescache, flag);
				LogTools.writeData(LogTools.getLogToStr("T01",
						"", "A_G_06_002", "R01"));
			} else {
				deployHotData(null, flag);
				LogTools.writeData(LogTools.getLogToStr("T01",
						"", "A_G_06_002", "R02"));
			}
		}

	}

	/**
	 * Adds the hot games to the list, then loads the fun games.
	 */
	private void deployHotData(GameResHotGame res, final int flag) {

		// The list is replaced by the result. A null result still continues to the fun games.
		if (res != null) {
			reshotData.clear();
			for (GameResGameListData resdata : res.getData()) {

				reshotData.add(resdata);
			}
			hotgamelistAdapter.notifyDataSetChanged();
		}
		getFunGames(flag);

	}

	/***
	 * get fun data
	 * 
	 * @param flag
	 */
	private void getFunGames(final int flag) {

		// Follows the same pattern as getHotGames with its own endpoint and cache key, but when
		// neither data nor cache exists it ends the chain with the error view instead of deploying
		// null.
		if (flag == NET) {
			GameFormData formData = new GameFormData();
			formData.setPlatform(0);
			formData.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));

			GameRequest request = new GameRequest();

			request.request(formData, "/VifiGame/gameChannel/puzFromIndex",
					new GameJsonCallBack() {

						@Override
						public void onSuccess(GameHttpUtilsItem item,
								ResponseInfo<String> response) {

							try {
								GameResHotGame res = gson.fromJson(
										response.result, GameResHotGame.class);
								if (res.getSuccess() == 1) {

									SharedPreferencesUtil.saveObjData(mContext,
											"fungamedata", res);
									deployFunData(res);

									LogTools.writeData(LogTools.getLogToStr(
											"T01", "",
											"A_G_05_002", "R01"));

								} else {

									if (SharedPreferencesUtil.getObjData(
											mContext, "fungamedata",
											GameResHotGame.class) != null) {
										GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
												.getObjData(mContext,
														"fungamedata",
														GameResHotGame.class);
										deployFunData(rescache);
										LogTools.writeData(LogTools.getLogToStr(
												"T01", "",
												"A_G_05_002", "R01"));
									} else {
										// what 2 makes MyRunnable show the error view with its
										// retry click.
										uiMessage.what = 2;
										uiHandler.post(new MyRunnable(uiMessage));
										LogTools.writeData(LogTools.getLogToStr(
												"T01", "",
												"A_G_05_002", "R02"));
									}
								}
							} catch (Exception e) {
								e.printStackTrace();

								if (SharedPreferencesUtil.getObjData(mContext,
										"fungamedata", GameResHotGame.class) != null) {
									GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
											.getObjData(mContext,
													"fungamedata",
													GameResHotGame.class);
									deployFunData(rescache);
									LogTools.writeData(LogTools.getLogToStr(
											"T01", "",
											"A_G_05_002", "R01"));
								} else {
									uiMessage.what = 2;
									uiHandler.post(new MyRunnable(uiMessage));
									LogTools.writeData(LogTools.getLogToStr(
											"T01", "",
											"A_G_05_002", "R02"));
								}
							}

						}

						@Override
						public void onFailure(GameHttpUtilsItem item,
								HttpException exception, String message) {

							// This failure path falls back to the cache like the others but writes
							// no log entry.
							if (SharedPreferencesUtil.getObjData(mContext,
									"fungamedata", GameResHotGame.class) != null) {
								GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
										.getObjData(mContext, "fungamedata",
												GameResHotGame.class);
								deployFunData(rescache);
							} else {
								uiMessage.what = 2;
								uiHandler.post(new MyRunnable(uiMessage));
							}

						}
					});
		}

		else if (flag == LOCAL) {
			// LOCAL never touches the network; a missing cache goes straight to the error view.
			if (SharedPreferencesUtil.getObjData(mContext, "fungamedata",
					GameResHotGame.class) != null) {
				GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil
						.getObjData(mContext, "fungamedata",
								GameResHotGame.class);
				deployFunData(rescache);
			} else {
				uiMessage.what = 2;
				uiHandler.post(new MyRunnable(uiMessage));
			}
		}

	}

	/***
	 * Adds the fun games to the list and updates the loading view.
	 */
	private void deployFunData(GameResHotGame res) {

		// A null result shows the error view; otherwise the loading view is restored after the
		// items replace the list.
		if (res != null) {
			LogTools.writeData(LogTools.getLogToStr("T01", "",
					"A_G_02_001", ""));

			resfunData.clear();
			for (GameResGameListData resdata : res.getData()) {
				resfunData.add(resdata);
			}
			funGameListAdapter.notifyDataSetChanged();

			// what 1 makes MyRunnable restore the content view.
			uiMessage.what = 1;
			uiHandler.post(new MyRunnable(uiMessage));

		} else {
			uiMessage.what = 2;
			uiHandler.post(new MyRunnable(uiMessage));
		}

	}

	/***
	 * initialize two kind of game adapter
	 */
	private void initAdapter() {
		// The adapter receives the value userId holds now, after isLogin has set it synchronously;
		// later reassignments of the field do not reach the adapter.
		hotgamelistAdapter = new GameListAdapter(mContext, userId, reshotData,
				new GamePositionCallBack() {

					@Override
					public void onPosition(int position1) {
						// Records which hot game row was used; the game-over screen takes the game
						// from selectRes, which both lists set.
						position = position1;
					}

					@Override
					public void onGameRes(GameResGameListData res) {

						// Records the game chosen through the adapter so the result receiver can
						// read its id.
						selectRes = res;
					}
				});
		hotGamaList.setAdapter(hotgamelistAdapter);

		funGameListAdapter = new GameListAdapter(mContext, userId, resfunData,
				new GamePositionCallBack() {

					@Override
					public void onPosition(int position) {

					}

					@Override
					public void onGameRes(GameResGameListData res) {
						// Fun-list choices also overwrite selectRes, so whichever list was used
						// last decides the game for the next result.
						selectRes = res;
					}
				});
		funGameList.setAdapter(funGameListAdapter);

		// 清除游戏
		clear = (Button) mGameView.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				wuwansdk.getInstance().RecursionDeleteFile();
			}
		});

	}

	/***
	 * 跳转到mylifegame
	 * 
	 * @param id
	 */
	public void gogamelife(String id) {

		// Writes the event log before opening the game-life screen; the id is passed as both the
		// first and the last argument.
		LogTools.writeData(LogTools.getLogToStr("T02", "",
				"A_G_08_001", ""));
		// 跳转并传递数据

		GameLifeActivity gamelifeactivity = new GameLifeActivity();

		gamelifeactivity.startActivity(mContext, id, mGameLoginInfo, false, id);

	}

	/***
	 * 登录
	 * 
	 * @param userId
	 */
	private void Login(final String userId) {

		// Sends the login id with a fresh 32-character random key to the vlogin endpoint and sets
		// the SDK login flag from the reply.
		GameLoginUser login = new GameLoginUser();

		login.setLoginId(userId);
		login.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));

		GameRequest request = new GameRequest();

		request.request(login, "/VifiGame/gameChannel/vlogin",
				new GameJsonCallBack() {

					@Override
					public void onSuccess(GameHttpUtilsItem item,
							ResponseInfo<String> response) {

						try {

							GameResEditUserSign res = gson.fromJson(
									response.result, GameResEditUserSign.class);

							if (res.getSuccess() == 1) {

								// The SDK login flag is true only when the reply succeeds and the
								// id is not the fixed one; a parse exception leaves the flag
								// unchanged.
								if (!userId
										.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")) {
									wuwansdk.getInstance().setLogin(true);
								} else {
									wuwansdk.getInstance().setLogin(false);
								}
							} else {
								wuwansdk.getInstance().setLogin(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(GameHttpUtilsItem item,
							HttpException exception, String message) {

						// A failed request always clears the SDK login flag.
						wuwansdk.getInstance().setLogin(false);

					}
				});
	}

	@Override
	public void onDestroy() {

		// Unregisters the receiver paired with onActivityCreated and closes the banner before
		// super.onDestroy.
		GameMsgReceiver.UnregisterReceiver(mContext, gameMsgReceiver);
		gamebannerview.closebanner(mContext);
		ViFiApplication.setIsMainActivity(true);
		super.onDestroy();
	}

	/**
	 * Returns the static flag, which reflects the most recent isLogin decision of any instance.
	 */
	public static Boolean getIsLogin() {
		return isLogin;
	}

}
