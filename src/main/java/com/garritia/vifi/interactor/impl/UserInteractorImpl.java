/*
 * Loads the full profile of the saved user and passes it to a listener. getCommonData reads the
 * stored user bean from shared preferences. It calls findUserInfo only when UserInfoBean.check
 * returns a positive value. findUserInfo asks a new UserManager for all user info, using the
 * stored user id and sid. The response is parsed as JSON and checked, then saved back to
 * preferences and sent to onSuccess with the caller's event tag. An empty response or a failed
 * check goes to onError.
 */
package com.garritia.vifi.interactor.impl;

import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.interactor.UserInteractor;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

public class UserInteractorImpl implements UserInteractor {
    private final String TAG = UserInteractorImpl.class.getSimpleName();

    /**
     * Replaced with the bean read from preferences on each getCommonData call.
     */
    private UserInfoBean userInfoBean;

    private BaseLoadedListener<UserAllInfoDataBean> mBeanBaseLoadedListener;

    public UserInteractorImpl(BaseLoadedListener<UserAllInfoDataBean> baseLoadedListener) {
        this.mBeanBaseLoadedListener = baseLoadedListener;
    }

    @Override
    public void getCommonData(String requestTag, int event_tag) {
        userInfoBean = SharedPreferencesUtil.getSavedUserBean();
        // A check result of zero or less means no request is made, and the listener gets onError
        // right away.
        if (UserInfoBean.check(userInfoBean) > 0) {//保存了用户信息，获取
            findUserInfo(event_tag, userInfoBean);
        } else {
            mBeanBaseLoadedListener.onError("用户从来没有登陆过");
        }
    }

    /**
     * event_tag is final so that the response callback can pass it to onSuccess unchanged.
     */
    private void findUserInfo(final int event_tag, UserInfoBean userInfoBean) {
        Log.e(TAG, "start findUserInfo");
        UserManager manager = new UserManager();
        manager.findUserInfoAll(userInfoBean.getData().getUserInfo().getUserId(),
                userInfoBean.getData().getUserInfo().getSid(),
                new UserManager.OnReceiveResultCode() {
                    @Override
                    public void onReceiveResponse(String response) {
                        // A null or empty response is reported as an error before any parsing is
                        // tried.
                        if (!"".equals(response) && response != null) {
                            UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(response, UserAllInfoDataBean.class);
                            // Parsed data is sent on only when its own check returns a positive
                            // value.
                            if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
                                // The stored copy is updated before the listener is notified.
                                SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
                                mBeanBaseLoadedListener.onSuccess(event_tag, allInfo_DataBean);
                            } else {
                                mBeanBaseLoadedListener.onError("用户数据Check失败");
                                Log.e(TAG, "用户数据Check失败");
                            }
                        } else {
                            mBeanBaseLoadedListener.onError("请求数据为空");
                            Log.e(TAG, "findUserInfo数据为空");
                        }

                    }
                });
    }
}
