/*
 * Shares a title, text, link and image through the ShareSDK one-key share, after loading the image
 * on an IO thread. Call init() on a thread with a Looper before share(), because share callbacks
 * are posted through the shared mainHandler. share() shows the activity's share progress and
 * forwards each outcome to the caller's listener. It dismisses that progress on completion, error,
 * cancellation, or a failed load.
 */
package com.garritia.vifi.tools;

import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.ui.activitys.BaseActivity;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:分享工具类
 */
public class ShareUtils {

    /**
     * Bound to the Looper of whichever thread called init(); stays null until then.
     */
    static Handler mainHandler;

    public static void init() {
        // The no-argument Handler uses the calling thread's Looper and throws if that thread has
        // none.
        mainHandler = new Handler();
    }

    public static void share(BaseActivity act, String icon, String title, String content, String url, String platform,
            boolean isDrawable, PlatformActionListener l) {
        act.showShareProgress();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // 先在后台线程加载图片，使其进入磁盘缓存
        act.rxDestroy(Observable.create((subscriber) -> {
            imageLoader.loadImageSync(icon);
            // The emitted value is null; only its arrival matters, as the signal that loading
            // finished.
            subscriber.onNext(null);
            subscriber.onCompleted();
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    OnekeyShare oks = new OnekeyShare();
                    // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                    oks.setTitle(title);
                    // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                    oks.setTitleUrl(url);
                    // text是分享文本，所有平台都需要这个字段
                    oks.setText(content);
                    // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
                    Log.e("shareutils_path", imageLoader.getDiskCache().get(icon).getAbsolutePath());
                    // When isDrawable is set, icon is passed as the image path unchanged;
                    // otherwise the cached file path for that icon is used.
                    if (isDrawable) {
                        oks.setImagePath(icon);
                    } else {
                        oks.setImagePath(imageLoader.getDiskCache().get(icon).getAbsolutePath());
                    }
                    // url仅在微信（包括好友和朋友圈）中使用
                    oks.setUrl(url);
                    oks.setSiteUrl(url);
                    oks.setPlatform(platform);
                    oks.setCallback(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Posting runs the dismissal and the caller's listener on the
                            // handler's thread, whichever thread the SDK calls back from.
                            mainHandler.post(() -> {
                                act.dismissShareProgress();
                                l.onComplete(platform, i, hashMap);
                            });
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            mainHandler.post(() -> {
                                act.dismissShareProgress();
                                l.onError(platform, i, throwable);
                            });
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            mainHandler.post(() -> {
                                act.dismissShareProgress();
                                l.onCancel(platform, i);
                            });
                        }
                    });
                    // 启动分享GUI
                    oks.setSilent(true);
                    oks.show(act);
                }, throwable -> {
                    act.dismissShareProgress();
                    // A load failure reaches the listener as onError with null platform, code 0
                    // and null throwable, so listeners must tolerate nulls.
                    l.onError(null, 0, null);
                });

    }

}
