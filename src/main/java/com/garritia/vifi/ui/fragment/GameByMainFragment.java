/*
 * Lists hot games and logs the current user into the game service. onActivityCreated registers a
 * game broadcast receiver, binds the list and starts a user lookup through isLogin. It then loads
 * hot games from the network (flag 0) or only from the cached "hotgamedata" object (flag 1),
 * chosen by ConnectionInfo. Every load ends in deployHotData, which fills reshotData (shared with
 * the adapter) and posts a success or error callback to the OnLoadListener. Tapping a game opens
 * GameHasvsRankActivity, and a game-over broadcast opens GameOverActivity with the score.
 */
package com.garritia.vifi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.ArrayList;

public class GameByMainFragment extends Fragment {

    private static final String TAG = GameByMainFragment.class.getSimpleName();
    private Gson gson = new Gson();
    /**
     * Static, so it is shared by all instances. isLogin sets it before each Login call, and the
     * click handler and getIsLogin read it.
     */
    private static Boolean isLogin = false;
    private Context mContext;
    private View mGameView;
    private ListViewForScrollView hotGamaList;
    private LinearLayout lin_mygamelife;
    private GameListAdapter hotgamelistAdapter;
    private ArrayList<GameResGameListData> reshotData = new ArrayList<GameResGameListData>();

    private GameResGameListData selectRes;
    /**
     * Last position reported by the adapter callback; the broadcast receiver uses it to index
     * reshotData.
     */
    private int position;
    /**
     * Stays empty until isLogin finds a valid saved user; an empty or null value makes Login use
     * the fixed fallback id.
     */
    private String userId = "";
    /**
     * Filled asynchronously in the findUserInfoAll callback and passed to the game activities.
     */
    private GameLoginInfo mGameLoginInfo;
    private Boolean isNetWork = false;
    /**
     * onActivityCreated sets this to false so the first onResume skips a second isLogin. onResume
     * then sets it to true, so a later resume, such as returning from a game activity, refreshes
     * the login.
     */
    private Boolean isFirst = true;
    /**
     * Must be set before a load finishes, because MyRunnable calls it directly.
     */
    private OnLoadListener mLoadedListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        print("BY:onCreateView:begin");
        mGameView = inflater.inflate(R.layout.game_by_main_layout, null);
        print("BY:onCreateView:end");
        return mGameView;
    }

    /**
     * use to Activity of create
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        isFirst = false;
        mGameLoginInfo = new GameLoginInfo();
        // Registered here and unregistered in onDestroy with the same context; broadcasts between
        // these two points reach gameMsgReceiver.
        GameMsgReceiver.RegisterReceiver(mContext, gameMsgReceiver);

        // initUI must run before initAdapter, which sets the adapter on the list that initUI
        // finds. Both run before loading starts, so deployHotData has an adapter to notify.
        initUI();
        isLogin();
        initAdapter();
        // A VIFI connection without access loads only the cache (flag 1). VIFI with access, or any
        // other connection, requests the network (flag 0).
        if (ConnectionInfo.getInstance().isVIFI()) {
            if (ConnectionInfo.getInstance().isVifiAccess()) {
                requestData();
            } else {
                getDataFromNet(1);
            }
        } else {
            requestData();
        }
    }

    public void setOnFragmentLoadedListener(OnLoadListener loadedListener) {
        print("BY:setOnFragmentLoadedListener:begin");
        mLoadedListener = loadedListener;
        print("BY:setOnFragmentLoadedListener:end");
    }


    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            isLogin();
        }
        isFirst = true;
    }

    /**
     * Chooses the id for Login. A valid saved user first fetches full user info, fills
     * mGameLoginInfo and then logs in; otherwise the fixed fallback id is used at once.
     */
    public void isLogin() {
        print("BY:isLogin:begin");
        if (SharedPreferencesUtil.getSavedUserBean() != null) {
            UserInfoBean mUserInfoBean = SharedPreferencesUtil.getSavedUserBean();
            // A check result above zero means valid. userId is set before the request so the
            // callback can pass it to Login.
            if (UserInfoBean.check(mUserInfoBean) > 0) {
                userId = mUserInfoBean.getData().getUserInfo().getUserId();
                UserManager userManager = new UserManager();
                userManager.findUserInfoAll(mUserInfoBean.getData().getUserInfo().getUserId(), mUserInfoBean.getData().getUserInfo().getSid(), new UserManager.OnReceiveResultCode() {
                    @Override
                    public void onReceiveResponse(String response) {
                        UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(response, UserAllInfoDataBean.class);
                        if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
                            SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
                            // The head picture URL gets "?v=" plus the stored "ImageView_V" value:
                            // ".../a.png" with "3" becomes ".../a.png?v=3", and with the empty
                            // default it ends in "?v=".
                            String mHeadPicAddr = SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getHeadPicAddr() + "?v="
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
                            // When the fetched info is invalid, nickname and sex come from the
                            // saved login bean. Head picture and phone come from the older cached
                            // all-info bean, but only when its head address is non-null.
                            UserInfoBean mUserInfoBean = SharedPreferencesUtil.getSavedUserBean();
                            if (UserInfoBean.check(mUserInfoBean) > 0) {
                                mGameLoginInfo.setNickName(mUserInfoBean.getData().getUserInfo().getNickname());
                                mGameLoginInfo.setSex(mUserInfoBean.getData().getUserInfo().getSex());
                                if (SharedPreferencesUtil.getUserAllInfo_DataBean() != null) {
                                    UserAllInfoDataBean mUserAllInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
                                    if (mUserAllInfo_DataBean.getData().getHeadPicAddr() != null) {
                                        mGameLoginInfo.setHeadPicAddr(mUserAllInfo_DataBean.getData().getHeadPicAddr());
                                        mGameLoginInfo.setPhone(mUserAllInfo_DataBean.getData().getPhone());
                                    }
                                }
                            }
                        }
                        // The isLogin flag is set from whether a user id exists, before and
                        // regardless of the login outcome.
                        if (userId == null || userId.equals("")) {
                            isLogin = false;
                            Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
                        } else {
                            isLogin = true;
                            Login(userId);
                        }
                    }
                });
            } else {
                isLogin = false;
                Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
            }
        } else {
            isLogin = false;
            Login("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx");
        }
        print("BY:isLogin:end");
    }

    /**
     * request the data from the server
     */
    private void requestData() {
        getDataFromNet(0);
    }

    public void initUI() {
        print("BY:initUI:begin");
        hotGamaList = (ListViewForScrollView) mGameView.findViewById(R.id.list_hotgame);
        hotGamaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The game comes from the list's adapter. A logged-in user opens it with their own
                // id; otherwise event "A_G_06_001" is logged and the fixed fallback id is passed.
                selectRes = (GameResGameListData) parent.getItemAtPosition(position);
                if (isLogin) {
                    new GameHasvsRankActivity().startActivity(mContext, selectRes.getId(),
                            userId, mGameLoginInfo, selectRes);
                } else {
                    LogTools.writeData(LogTools.getLogToStr("T02",
                            "", "A_G_06_001", ""));
                    new GameHasvsRankActivity().startActivity(mContext, selectRes.getId(),
                            "U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx", mGameLoginInfo, selectRes);
                }
            }
        });
        print("BY:initUI:end");
    }

    /**
     * Runs getHotGames through ViFiApplication.runInMainThread; flag 0 requests the network, and
     * flag 1 reads only the cache.
     */
    public void getDataFromNet(int flag) {
        final int mflag = flag;
        ViFiApplication.runInMainThread(new Runnable() {
            @Override
            public void run() {
                getHotGames(mflag);
            }
        });
    }

    /**
     * request the hot games
     */
    private void getHotGames(final int flag) {
        if (flag == 0) {
            GameFormData formData = new GameFormData();
            formData.setPlatform(0);
            // Each request carries a fresh 32-character random key.
            formData.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
            GameRequest request = new GameRequest();
            request.request(formData, "/VifiGame/gameChannel/hotFromIndex", new GameJsonCallBack() {
                @Override
                public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
                    try {
                        GameResHotGame res = gson.fromJson(response.result, GameResHotGame.class);
                        // success == 1 stores the result under "hotgamedata" and shows it. Any
                        // other value falls back to the cached copy, and without a cache it passes
                        // null to report an error.
                        if (res.getSuccess() == 1) {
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
                        // A parse failure uses the same cache fallback and logs "R01" when cached
                        // data was shown or "R02" when none existed.
                        e.printStackTrace();
                        if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class) != null) {
                            GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class);
                            deployHotData(rescache, flag);
                            LogTools.writeData(LogTools.getLogToStr("T01", "",
                                    "A_G_06_002", "R01"));
                        } else {
                            deployHotData(null, flag);
                            LogTools.writeData(LogTools.getLogToStr("T01", "",
                                    "A_G_06_002", "R02"));
                        }
                    }
                }

                @Override
                public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
                    // A network failure uses the same cache-or-null fallback, without logging.
                    if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class) != null) {
                        GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class);
                        deployHotData(rescache, flag);
                    } else {
                        deployHotData(null, flag);
                    }
                }
            });
        } else if (flag == 1) {
            // Flag 1 sends no request and shows only the cached list.
            if (SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class) != null) {
                GameResHotGame rescache = (GameResHotGame) SharedPreferencesUtil.getObjData(mContext, "hotgamedata", GameResHotGame.class);
                deployHotData(rescache, flag);
            } else {
                deployHotData(null, flag);
            }
        }
    }

    /**
     * One Message is reused: deployHotData sets its what to 1 or 2 before each post.
     */
    private Message uiMessage = new Message();
    public static final int SUCCESS = 101;
    public static final int FAILURE = 102;
    public static final int LOCAL = 1;
    public static final int NET = 0;
    /**
     * Has no handleMessage and only runs posted runnables, on the Looper of the thread that
     * created the fragment.
     */
    private Handler uiHandler = new Handler() {
    };

    class MyRunnable implements Runnable {

        private Message msg;

        public MyRunnable(Message msg    ){
            this.msg = msg;
        }

        @Override
        public void run() {
            // what 1 reports success and what 2 reports an error to the listener; any other value
            // is ignored.
            switch (msg.what) {
                case 1:
                    print("BY:1");
                    mLoadedListener.onLoadSuccess();
                    break;
                case 2:
                    print("BY:2");
                    mLoadedListener.onLoadError();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Items replace the current list, so each call shows only the latest result. A null result only
     * signals an error and leaves the list as it is.
     */
    private void deployHotData(GameResHotGame res, int flag) {
        if (res != null) {
            reshotData.clear();
            for (GameResGameListData resdata : res.getData()) {
                reshotData.add(resdata);
            }
            // The success callback is posted before the adapter is notified of the new items.
            uiMessage.what = 1;
            uiHandler.post(new MyRunnable(uiMessage));
            hotgamelistAdapter.notifyDataSetChanged();
        }  else {
             uiMessage.what = 2;
            uiHandler.post(new MyRunnable(uiMessage));
        }
    }

    private void initAdapter() {
        print("BY:initAdapter:begin");
        // The adapter gets the same reshotData list, so deployHotData's clear and add calls show
        // up after notifyDataSetChanged. Its callback records the position and game used by the
        // broadcast receiver.
        hotgamelistAdapter = new GameListAdapter(mContext, userId, reshotData, new GamePositionCallBack() {
            @Override
            public void onPosition(int pos) {
                position = pos;
            }

            @Override
            public void onGameRes(GameResGameListData res) {
                selectRes = res;
            }
        });
        hotGamaList.setAdapter(hotgamelistAdapter);
        print("BY:initAdapter:end");
    }

    /**
     * Sends the login id with a random key. The game SDK login flag becomes true only when success
     * is 1 and the id is not the fallback id. A failure response or network error sets it false,
     * and a parse exception leaves it unchanged.
     */
    private void Login(final String userId) {
        GameLoginUser login = new GameLoginUser();
        login.setLoginId(userId);
        login.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
        GameRequest request = new GameRequest();
        request.request(login, "/VifiGame/gameChannel/vlogin", new GameJsonCallBack() {
            @Override
            public void onSuccess(GameHttpUtilsItem item, ResponseInfo<String> response) {
                try {
                    GameResEditUserSign res = gson.fromJson(response.result, GameResEditUserSign.class);
                    if (res.getSuccess() == 1) {
                        if (!userId.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")) {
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
            public void onFailure(GameHttpUtilsItem item, HttpException exception, String message) {
                wuwansdk.getInstance().setLogin(false);
            }
        });
    }

    private GameMsgReceiver gameMsgReceiver = new GameMsgReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the "flag" extra is 1. Type 1 reads the score from "msg" and parses
            // it with Integer.parseInt, which throws on non-numeric text; type 2 shows a toast
            // saying there is no sharing yet.
            int flag = intent.getIntExtra("flag", 0);
            if (flag == 1) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    String score = intent.getStringExtra("msg");
                    // The game id comes from reshotData at the last adapter-reported position, and
                    // the game data comes from selectRes.
                    new GameOverActivity().startActivity(mContext,
                            reshotData.get(position).getId(),
                            userId,
                            Integer.parseInt(score),
                            mGameLoginInfo,
                            selectRes);
                } else if (type == 2) {
                    Toast.makeText(mContext, "暂无分享", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        GameMsgReceiver.UnregisterReceiver(mContext, gameMsgReceiver);
        super.onDestroy();
    }

    public interface OnLoadListener {
        public void onLoadSuccess();

        public void onLoadError();
    }

    /**
     * Static, so other classes can read the last login state without an instance.
     */
    public static Boolean getIsLogin() {
        return isLogin;
    }

    private void print(String str) {
        Log.i(TAG, str);
    }

}
