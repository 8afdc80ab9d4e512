/*
 * Fetches the welcome screen's guide advert, reports advert events, and logs a saved user in
 * again. The guide result and any guide failure go to the listener given at construction, with the
 * success tagged EVENT_GUIDE. The advert-event report only logs its outcome. The re-login is
 * handed to UserManager and runs only when a saved user passes its check.
 */
package com.garritia.vifi.interactor.impl;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.api.HSCXAPI;
import com.garritia.vifi.beans.AdEventBean;
import com.garritia.vifi.beans.GuideBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.interactor.WelcomeInteractor;
import com.garritia.vifi.listener.BaseLoadedListener;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import rx.functions.Action1;

/**
 * 启动页的数据：引导广告图、广告事件上报、已保存用户的静默重新登录。
 */
public class WelcomeInteractorImpl implements WelcomeInteractor {

    /**
     * 引导广告请求的事件号
     */
    public static final int EVENT_GUIDE = 0x101;

    private final String TAG = WelcomeInteractorImpl.class.getSimpleName();
    /**
     * Receives both guide outcomes and is never checked for null, so the constructor must be given
     * a non-null listener.
     */
    private BaseLoadedListener<GuideBean> mLoadedListener;

    public WelcomeInteractorImpl(BaseLoadedListener<GuideBean> listener) {
        this.mLoadedListener = listener;
    }

    /**
     * 请求引导广告；结果（可能没有广告）交给 onSuccess，网络或解析出错交给 onException
     */
    @Override
    public void getGuideImg(String requestTag) {
        // The request carries the device MAC address and the saved location; both actions run on
        // whatever thread the observable returned by HSCXAPI emits on.
        HSCXAPI.getGuideImg(ViFiApplication.getInstance().GetMacAddress(), SharedPreferencesUtil.getLocation())
                .subscribe(new Action1<GuideBean>() {
                               @Override
                               public void call(GuideBean guideBean) {
                                   // The bean is passed on without checks, so the listener must
                                   // handle one that holds no advert.
                                   mLoadedListener.onSuccess(EVENT_GUIDE, guideBean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The throwable is logged in full, but the listener only gets a
                                // fixed message.
                                Log.e(TAG + "_getGuideImg", "获取引导页广告异常" + throwable);
                                mLoadedListener.onException("获取引导页广告异常");
                            }
                        });
    }

    /**
     * 有已保存的用户时重新登录一次，成功后替换保存的用户信息
     */
    @Override
    public void refreshUserLogin(String requestTag) {
        // Logs in again only when check on the saved bean returns a positive value; otherwise
        // nothing happens.
        if (UserInfoBean.check(SharedPreferencesUtil.getSavedUserBean()) > 0) {
            new UserManager().requestUserLogin();
        }
    }

    @Override
    public void adEvent(String ad_id, String event_msg) {
        HSCXAPI.adEvent(ad_id, event_msg)
                .subscribe(new Action1<AdEventBean>() {
                               @Override
                               public void call(AdEventBean adEventBean) {
                                   // Only a result equal to the string "0" counts as success; a
                                   // null bean or any other result is logged as an error, and
                                   // neither outcome reaches a listener.
                                   if (adEventBean != null && "0".equals(adEventBean.getResult())) {
                                       Log.e(TAG + "_adEvent", "上报事件成功" + adEventBean);
                                   } else {
                                       Log.e(TAG + "_adEvent", "上报事件错误" + adEventBean);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures are only logged, without the throwable, so a failed
                                // report never reaches the caller.
                                Log.e(TAG + "_adEvent", "上报事件异常");
                            }
                        });
    }
}
