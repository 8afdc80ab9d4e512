/*
 * Shows up to two hot games in a list inside this frame layout and logs the device into the game
 * service. After construction, a caller runs initdata with a context and a load listener. reqData
 * then resolves the login state and chooses between a server request and the cached copy, and
 * getHotGames hands the result to deployHotData. deployHotData fills the adapter and posts a
 * MyRunnable that restores the view and reports success, or shows a retry error. registerReceiver
 * and unregisterReceiver bind gameMsgReceiver, which opens the game-over screen with a received
 * score.
 */
package com.garritia.vifi.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.garritia.vifi.gameModule.GameOverActivity;
import com.garritia.vifi.gameModule.adapter.GameListAdapter;
import com.garritia.vifi.gameModule.model.GameFormData;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GameLoginUser;
import com.garritia.vifi.gameModule.model.GameResEditUserSign;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.model.GameResHotGame;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.myinterface.GamePositionCallBack;
import com.garritia.vifi.busModule.routePlanning.myview.ListViewForScrollView;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.listener.OnFragmentLoadedListener;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.util.ArrayList;

/**
 * 游戏模块
 * 将所有获取网络数据，界面操作全部在GameByMainView 类完成， 提供外部使用的接口
 */
public class GameByMainView  extends FrameLayout {

	/**静态全局变量*/
	public static final int NET=0;
	public static final int LOCAL=1;
	public static final int SUCCESS = 101;
	public static final int FAILURE = 102;

	private static final String TAG = GameByMainView.class.getSimpleName();
	/** 数据解析工具 */
	private Gson gson = new Gson();

	/** 全目录显示热门游戏列表 */
	private ListViewForScrollView hotGamaList;
	/**
	 * Wraps hotGamaList and switches it between the loading view, the error view with retry, and
	 * the normal content.
	 */
	private LoadViewHelper loadViewHelper;
	/**listview的数据源*/
	private ArrayList<GameResGameListData> reshotData = new ArrayList<GameResGameListData>();
	/**listview设适配器*/
	private GameListAdapter hotgamelistAdapter;
	/**用户ID值*/
	private String userId = "";
	private  Boolean isNetWork = false;
	private Boolean isFirst=true;
	private View mGameView;
	/**
	 * Static, so every instance shares it; the login paths in isLogin() set it, and item clicks
	 * and getIsLogin read it.
	 */
	private static Boolean isLogin = false;
    /**全局Context与类对象*/
	private Context mContext;
	/**
	 * Holds head picture, nickname, sex and phone, filled by isLogin(), and is handed to the rank
	 * and game-over screens.
	 */
	private GameLoginInfo mGameLoginInfo;
	/**点击列表GameId值*/
	private GameResGameListData selectRes;
	/**
	 * Last index reported by the adapter callback; the broadcast receiver uses it to pick the
	 * game's id from reshotData.
	 */
	private int position;
	/**将已加载好的数据用listener回调监听*/
	private OnFragmentLoadedListener mLoadedListener;
	private LinearLayout lin_mygamelife;
	public interface OnLoadListener {
		void onLoadSuccess();
		void onLoadError();
	}
	public GameByMainView(Context context) {
		this(context,null);
	}

	public GameByMainView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GameByMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		/**加载布局*/
		reshotData.clear();
		// Because attachToRoot is true, inflate returns this view with the layout added as its
		// child, so findViewById searches the inflated children.
		mGameView = LayoutInflater.from(context).inflate(R.layout.game_by_main_layout, this, true);
		/**默认首次*/
		isFirst=false;
		/**游戏Bean*/
		mGameLoginInfo = new GameLoginInfo();
		/**游戏列表视图*/
		hotGamaList = (ListViewForScrollView) mGameView.findViewById(R.id.list_hotgame);
		loadViewHelper = new LoadViewHelper(hotGamaList);
		// A tap opens the rank screen for the tapped game; it passes the real userId when isLogin
		// is true, and otherwise logs an event and passes the fixed id string used for every
		// non-logged-in case.
		hotGamaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectRes = (GameResGameListData)parent.getItemAtPosition(position);
				if(isLogin){
					/**已经登录，跳转PK战况*/
					GameHasvsRankActivity mGameHasvsRankActivity = new GameHasvsRankActivity();
					mGameHasvsRankActivity.startActivity(mContext,selectRes.getId(),userId,mGameLoginInfo,selectRes);
				}else{
					/**未登录跳转PK详情*/
					LogTools.writeData(LogTools.getLogToStr("T02", "", "A_G_06_001",""));
					GameHasvsRankActivity mGameHasvsRankActivity = new GameHasvsRankActivity();
					mGameHasvsRankActivity.startActivity(mContext,selectRes.getId(),"U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx",mGameLoginInfo,selectRes);
				}
			}
		});

		/**实例化adatper*/
		hotgamelistAdapter = new GameListAdapter(context,userId,reshotData,new GamePositionCallBack() {
            // The adapter got userId at construction, when it is still empty; these callbacks
            // record the position and item the adapter reports, for the broadcast receiver to use.
            @Override
            public void onPosition(int position) {
				GameByMainView.this.position = position;
            }

            @Override
            public void onGameRes(GameResGameListData res) {
			GameByMainView.this.selectRes = res;
            }

        });
		hotGamaList.setAdapter(hotgamelistAdapter);
	}

	/**
	 * 注册广播接收器
	 */
	public void registerReceiver(){
		// Registers with the application context rather than mContext; unregisterReceiver must
		// pass the same gameMsgReceiver object.
		GameMsgReceiver.RegisterReceiver(ViFiApplication.getContext(), gameMsgReceiver);
	}
	/**
	 * 注销广播接收器
	 */
	public void unregisterReceiver(){
		GameMsgReceiver.UnregisterReceiver(ViFiApplication.getContext(), gameMsgReceiver);
	}
	/**
	 * Must run before any load result arrives, since cache reads use mContext and MyRunnable calls
	 * mLoadedListener. The list is cleared first because deployHotData appends to it.
	 */
	public void initdata(Context mContext,OnFragmentLoadedListener loadedListener) {
		this.mContext = mContext;
		this.mLoadedListener = loadedListener;
		/**首次请求数据:1、清空数据 2、更新UI 3、调用reqData()加载数据*/
		reshotData.clear();
		hotgamelistAdapter.notifyDataSetChanged();
		reqData();
	}

	private void reqData() {

		 // On the main thread, login is resolved first, then the source is chosen: on ViFi with
		 // access, the server; on ViFi without access, only the cache; off ViFi, the server.
		 ViFiApplication.runInMainThread(new Runnable() {
			 @Override
			 public void run() {
				 isLogin();
			 if (ConnectionInfo.getInstance().isVIFI()) {
				 if (ConnectionInfo.getInstance().isVifiAccess()) {
					 requestData();
				 } else {
					 getDataFromNet(LOCAL);
				 }
			 } else {
				 requestData();
			 }
			}
		});


	}

	/**
	 * Three outcomes: a valid saved user sets userId and fetches the full profile, and Login runs
	 * from that callback; a missing or invalid saved user sets isLogin false and calls Login at
	 * once with the fixed id. In the first case the static flag changes only once the profile
	 * reply arrives.
	 */
	public void isLogin() {
		if(SharedPreferencesUtil.getSavedUserBean()!=null){
			UserInfoBean mUserInfoBean = SharedPreferencesUtil.getSavedUserBean();
			if (UserInfoBean.check(mUserInfoBean) > 0) {
				userId = mUserInfoBean.getData().getUserInfo().getUserId();
				UserManager userManager = new UserManager();
				userManager.findUserInfoAll(mUserInfoBean.getData().getUserInfo().getUserId(),
						mUserInfoBean.getData().getUserInfo().getSid(), new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String response) {
						UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(response, UserAllInfoDataBean.class);
						if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
							SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
							// The head picture address gets "?v=" plus the stored "ImageView_V"
							// value; for a stored "3" the result is the address followed by
							// "?v=3".
							String mHeadPicAddr = SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getHeadPicAddr()
									+ "?v="
									+ SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "ImageView_V", "");
							String nickName = SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getNickname();
							int sex = SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getSex();
							String phone = SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getPhone();

							mGameLoginInfo.setHeadPicAddr(mHeadPicAddr);
							mGameLoginInfo.setNickName(nickName);
							mGameLoginInfo.setSex(sex);
							mGameLoginInfo.setPhone(phone);
							SharedPreferencesUtil.getSavedUserBean();

						} else {
							// When the profile reply fails its check, nickname and sex come from
							// the saved user bean. Head picture and phone come from a previously
							// saved profile, and only when its head picture is non-null.
							UserInfoBean mUserInfoBean = SharedPreferencesUtil.getSavedUserBean();
							if (UserInfoBean.check(mUserInfoBean) > 0) {
								mGameLoginInfo.setNickName(mUserInfoBean.getData().getUserInfo().getNickname());
								mGameLoginInfo.setSex(mUserInfoBean.getData().getUserInfo().getSex());
								if (SharedPreferencesUtil.getUserAllInfo_DataBean() != null) {
									UserAllInfoDataBean mUserAllInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
									if(mUserAllInfo_DataBean.getData().getHeadPicAddr()!=null){
										mGameLoginInfo.setHeadPicAddr(mUserAllInfo_DataBean.getData().getHeadPicAddr());
										mGameLoginInfo.setPhone(mUserAllInfo_DataBean.getData().getPhone());
									}
								}
							}
						}

						// Login gets the real userId when one was read; otherwise it gets the
						// fixed id, and the static flag is set to match.
						if(userId!=null&&!userId.equals("")){
							isLogin = true;
							Login(userId);
						}else{
							isLogin =false;
							Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
						}

					}
				});
			} else {
				isLogin =false;
				Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
			}
		}else{
			isLogin =false;
			Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
		}

	}
	/**
	 * 从网络加载各个模块的文件
	 */
	private void requestData() {
		getDataFromNet(NET);

	}

	/**
	 * The loading view appears at once, before getHotGames runs on the main thread.
	 */
	public void getDataFromNet(final int flag) {
		loadViewHelper.showLoading(R.string.loading);
		ViFiApplication.runInMainThread(new Runnable() {
			@Override
			public void run() {
				getHotGames(flag);
			}
		});

	}

	/**
	 * With NET, a form with platform 0 and a random 32-character key goes to the hot-game path. A
	 * success value of 1 caches and shows the reply. Any other value, a parse exception or a
	 * request failure falls back to the cached copy, or to null when nothing is cached.
	 */
	private void getHotGames(final int flag) {

		if (flag == NET) {
			GameFormData formData = new GameFormData();
			formData.setPlatform(0);
			formData.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
			GameRequest request = new GameRequest();
			String methodPath = "/VifiGame/gameChannel/hotFromIndex";
			request.request(formData, methodPath, new GameJsonCallBack() {
				@Override
				public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
					try {
						GameResHotGame res = gson.fromJson(response.result, GameResHotGame.class);
						if (res.getSuccess() == 1) {
							// Saved before deploying so that LOCAL loads and later failed requests
							// can reuse this reply.
							SharedPreferencesUtil.saveObjData(mContext, "hotgamedata", res);
							deployHotData(res, flag);
						} else {
							if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class) != null) {
								GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class);
								deployHotData(rescache, flag);
							} else {
								deployHotData(null, flag);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata",GameResHotGame.class) != null) {
							GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext,"hotgamedata", GameResHotGame.class);
							deployHotData(rescache, flag);
						} else {
                            /**不加载任何数据，UI更新报错信息*/
							deployHotData(null, flag);
						}
					}
				}
				/**请求失败，读取缓存数据，若无缓存，更新UI*/
				@Override
				public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {

					if (SharedPreferencesUtil.getObjData(mContext,"hotgamedata", GameResHotGame.class) != null) {
						GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class);
						deployHotData(rescache, flag);
					} else {
						deployHotData(null, flag);
					}
				}
			});
		}
		/**本地网络，读取本地数据*/
		else if (flag == LOCAL) {
			// LOCAL never contacts the server; with no cached copy, deployHotData receives null
			// and shows the error view.
			if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata",GameResHotGame.class) != null) {
				GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext, "hotgamedata",GameResHotGame.class);
				deployHotData(rescache,flag);
			} else {
				deployHotData(null, flag);
			}
		}
	}
	/**更新UI显示*/
	private void deployHotData(GameResHotGame res,int flag) {

		if (res != null) {
			// Only the first two games of the response are shown, or fewer if the data holds
			// fewer. They are appended to reshotData, which initdata clears beforehand.
			for (int i = 0; i < res.getData().size() && i < 2; i++) {
				reshotData.add(res.getData().get(i));
			}
			// uiMessage is one shared Message whose what is overwritten here; MyRunnable reads
			// what only when uiHandler runs it.
			uiMessage.what = 1;
			uiHandler.post(new MyRunnable(uiMessage));
			// The adapter's Data field now refers to the same list object as reshotData.
			hotgamelistAdapter.Data = reshotData;
			hotgamelistAdapter.notifyDataSetChanged();
		} else {
			// A null result empties the list so that only the error view remains.
			reshotData.clear();
			hotgamelistAdapter.Data = reshotData;
			hotgamelistAdapter.notifyDataSetChanged();
			uiMessage.what = 2;
			uiHandler.post(new MyRunnable(uiMessage));
		}
	}
	/**
	 * Sends the id with a random 32-character key. The SDK login flag becomes true only when
	 * success is 1 and the id differs from the fixed id. Any other success value, or a request
	 * failure, sets it false, while a parse exception leaves it unchanged.
	 */
	private void Login(final String userId){
		GameLoginUser login = new GameLoginUser();
		login.setLoginId(userId);
		login.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
		GameRequest request = new GameRequest();
		final String methodPath = "/VifiGame/gameChannel/vlogin";
		request.request(login, methodPath, new GameJsonCallBack() {
			@Override
			public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
				try {
					GameResEditUserSign res = gson.fromJson(response.result, GameResEditUserSign.class);
					if (res.getSuccess() == 1) {
						if(!userId.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")){
							wuwansdk.getInstance().setLogin(true);
						}else{
							wuwansdk.getInstance().setLogin(false);
						}
					}else{
						wuwansdk.getInstance().setLogin(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
				wuwansdk.getInstance().setLogin(false);
			}
		});
	}

	/**
	 * Static, so it returns the last outcome set by any instance.
	 */
	public static Boolean getIsLogin() {
		return isLogin;
	}

	// 为监听线程所用，放在循环外，用者由此传输消息
	private Message uiMessage = new Message();
	/**
	 * what 1 restores the content and reports success. what 2 shows the error view, whose retry
	 * repeats reqData's source choice on the click thread, and reports the error text.
	 */
	class MyRunnable implements Runnable{
		private Message msg;
		public MyRunnable(Message msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			switch (msg.what) {
				case 1:
					loadViewHelper.restore();
					mLoadedListener.onSuccess("success");
					break;
				case 2:
					loadViewHelper.showError(R.string.load_error_retry, new OnClickListener() {

						@Override
						public void onClick(View v) {
							isLogin();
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
					});
					mLoadedListener.onError("加载失败!请点击屏幕重试~");
					break;
				default:
					break;
			}

		}

	}
	/**
	 * *****************************Handler用于线程之间的操作， Handler消息处理机制用于主UI线程与其他线程交互*****************************
	 */
	private Handler uiHandler = new Handler() {
	};
	/**
	 * 全局广播接收器
	 */
	private GameMsgReceiver gameMsgReceiver = new GameMsgReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0, so nothing happens unless flag is 1; type 1 carries a
			// score, and type 2 only shows a toast.
			int flag = intent.getIntExtra("flag", 0);
			if (flag == 1) {
				int type = intent.getIntExtra("type", 0);
				if (type == 1) {
					String score = intent.getStringExtra("msg");
					if (ViFiApplication.isMainActivity) {
						GameOverActivity mGameOverActivity = new GameOverActivity();
						// The score text goes through Integer.parseInt, which throws on
						// non-numeric text. The game id comes from reshotData at the last
						// adapter-reported position, and selectRes is passed alongside it.
						mGameOverActivity.startActivity(mContext, reshotData.get(position).getId(), userId, Integer.parseInt(score), mGameLoginInfo,selectRes);
					}
				} else if (type == 2) {
					Toast.makeText(mContext, "暂无分享", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
