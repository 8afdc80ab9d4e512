package com.garritia.vifi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.belvitro.assistant.view.BusyView;
import com.brilatec.wuwansdk.wuwansdk;
import com.bumptech.glide.Glide;
import com.garritia.vifi.activitys.VideoHitActivity;
import com.garritia.vifi.activitys.VideoOldActivity;
import com.garritia.vifi.appModule.customView.AppBannerView;
import com.garritia.vifi.appModule.fragment.AppFoundFragment;
import com.garritia.vifi.appModule.fragment.cache.AppRecommendCache;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.busModule.BusFragment;
import com.garritia.vifi.busModule.BusHomeActivity;
import com.garritia.vifi.busModule.BusLineSearchMapActivity;
import com.garritia.vifi.busModule.BusLinesDetailsActivity;
import com.garritia.vifi.busModule.routePlanning.activity.RouPlaSeaResActivity;
import com.garritia.vifi.busModule.routePlanning.activity.RouPlaShowMapActivity;
import com.garritia.vifi.busModule.routePlanning.activity.RoutePlanningActivity;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaDetailListAdapter;
import com.garritia.vifi.busModule.routePlanning.myview.RouPlaMapUnfoldLayout;
import com.garritia.vifi.connection.BusCLLSourceManager;
import com.garritia.vifi.connection.BusSourceManager;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.faq.util.PublicWay;
import com.garritia.vifi.gameModule.GameBusyView;
import com.garritia.vifi.gameModule.GameHasvsRankActivity;
import com.garritia.vifi.gameModule.fragment.GameMainFragment;
import com.garritia.vifi.gameModule.myview.GameCenterBannerView;
import com.garritia.vifi.gameModule.network.GameHttpUtilsFactory;
import com.garritia.vifi.http.ControlAppTab;
import com.garritia.vifi.http.UriHelper;
import com.garritia.vifi.managers.AppSourceManager;
import com.garritia.vifi.managers.NJIHelper;
import com.garritia.vifi.managers.UploadDataManager;
import com.garritia.vifi.music.PlayService;
import com.garritia.vifi.networkvifi.ConnectionChangeReceiver;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.tools.VifiTrafficHelper;
import com.garritia.vifi.tools.ActionBridge;
import com.garritia.vifi.tools.BadgeHelper;
import com.garritia.vifi.tools.CartoonSourceManager;
import com.garritia.vifi.tools.MyWindowManager;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.SztTools;
import com.garritia.vifi.tools.VolleyHelper;
import com.garritia.vifi.tools.apkInfo.PackageInfoHelper;
import com.garritia.vifi.ui.activity.HomeActivity;
import com.garritia.vifi.ui.activitys.BaseActivity;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;
import com.garritia.vifi.ui.fragment.EditUserInfoFragment;
import com.garritia.vifi.ui.fragment.GameByMainFragment;
import com.garritia.vifi.ui.fragments.RegisterFragment;
import com.garritia.vifi.ui.layout.BusByMainView;
import com.garritia.vifi.ui.layout.BusByNewView;
import com.garritia.vifi.ui.layout.GameByMainView;
import com.garritia.vifi.ui.services.SIDService;
import com.garritia.vifi.utils.LocationUtils;
import com.garritia.vifi.widgets.CustomProgressDialog;
import com.garritia.vifi.widgets.RequestGprsDialog;
import com.garritia.vifi.widgets.VIFIToast;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.robolectric.util.ReflectionHelpers;

import standin.Users;

/**
 * Each test is a fresh start of the app, as CI runs all tests in one JVM. Robolectric gives every test a new
 * Application, empty app data and a cleared main looper, but the app's classes stay loaded: their static fields
 * keep singletons built on an earlier test's Application, caches and flags; and work an earlier test set going
 * (requests in flight, the toast's timer) would land in the next test. {@link #begin} puts the statics back to
 * what a new process has; {@link #end} lets the test's own work finish inside the test and takes its toast down.
 */
final class FreshProcess {

    private FreshProcess() {
    }

    /** Before each test: the app's static state as a newly started process has it. */
    static void begin() {
        // Singletons and caches made on the Application (or an Activity) of their first use.
        forget(SharedPreferencesUtil.class, "sharedPreferences");
        // These are rebuilt on first use against the current Application.
        forget(ConnectionInfo.class, "instance");
        forget(FileService.class, "instance");
        forget(AppRecommendCache.class, "instance");
        forget(VolleyImageLoader.class, "instance");
        forget(BusCLLSourceManager.class, "instance");
        forget(BusSourceManager.class, "instance");
        forget(LoadLocalManager.class, "instance");
        forget(GameHttpUtilsFactory.class, "factory");
        forget(ControlAppTab.class, "instance");
        forget(UriHelper.class, "instance");
        forget(AppSourceManager.class, "instance");
        forget(NJIHelper.class, "instance");
        forget(UploadDataManager.class, "instance");
        forget(ActionBridge.class, "instance");
        forget(BadgeHelper.class, "instance");
        forget(CartoonSourceManager.class, "instance");
        forget(PackageInfoHelper.class, "instance");
        forget(LocationUtils.class, "Client");
        // Dialogs, windows and views of earlier tests' screens (closing them later would touch a dead window).
        forget(RequestGprsDialog.class, "instance");
        // Several fields of one class are nulled in a single call.
        forget(CustomProgressDialog.class, "mContext", "customProgressDialog");
        forget(BusyView.class, "dlg");
        forget(GameBusyView.class, "mAlertDialog");
        forget(SztTools.class, "installDialog");
        forget(MyWindowManager.class, "smallWindow", "bigWindow", "close_Button", "colse_Small_ImageView", "busViewPager",
                "smallWindowParams", "bigWindowParams", "mWindowManager", "mActivityManager");
        set(MyWindowManager.class, "isShow", false);
        forget(VIFIToast.class, "vivititledialog", "mToastView", "mWdm", "mTimer", "mParams", "mToast");
        set(VIFIToast.class, "mIsShow", false);
        set(VIFIToast.class, "mShowTime", false);
        // These screens keep views and search state in static fields, and a new process starts
        // with them null.
        forget(RoutePlanningActivity.class, "editSt", "editEn", "myaddress", "stNode", "enNode", "searchResult", "stNodeByLabel", "enNodeByLabel");
        set(RoutePlanningActivity.class, "myLatitude", 0d, "myLongitude", 0d, "stLat", 0d, "stLon", 0d, "enLat", 0d, "enLon", 0d, "SEARCHFROM", 1001);
        forget(RouPlaSeaResActivity.class, "stEditText", "enEditText", "mMapSeaResInfo");
        set(RouPlaSeaResActivity.class, "routeMap", new HashMap<>());
        forget(RouPlaShowMapActivity.class, "mapDetailListAdapter");
        set(RouPlaDetailListAdapter.class, "listStations", new HashMap<>());
        forget(RouPlaMapUnfoldLayout.class, "stations");
        set(RouPlaMapUnfoldLayout.class, "listStations", new HashMap<>());
        forget(BusLineSearchMapActivity.class, "staName", "beginStaName", "endStaName");
        forget(BusLinesDetailsActivity.class, "cllAllBusBean");
        set(BusLinesDetailsActivity.class, "myLatitude", 0d, "myLongitude", 0d, "isAutoPlay", true);
        forget(BusByNewView.class, "cllAllBusBean");
        set(BusByNewView.class, "myLatitude", 0d, "myLongitude", 0d);
        forget(VideoHitActivity.class, "mUrls", "downLoadUrl");
        forget(VideoOldActivity.class, "mUrls", "downLoadUrl");
        forget(GameHasvsRankActivity.class, "dataVifi");
        // This is cleared in place, keeping the same list object.
        clear(PublicWay.activityList);
        set(PublicWay.class, "num", 4);
        // ACTIVITIES is read by reflection and emptied in place.
        clear(ReflectionHelpers.<Collection<?>>getStaticField(BaseActivity.class, "ACTIVITIES"));
        // Flags and values the app keeps for the life of its process.
        set(ViFiApplication.class, "isSZ", true, "isMainActivity", true, "isFromMapPoi", false);
        set(ConnectionChangeReceiver.class, "mFirstTime", 0L, "mStatus", "");
        set(VifiTrafficHelper.class, "mTotalTraffic", 0L, "mLastTraffic", 0L, "mTrafficStartTime", System.currentTimeMillis());
        // This goes through the app's own setter.
        DownloadService.setAllowGPRS(false);
        SIDService.manualStopGetSidThreadRunning = false;
        set(VideoPlayActivity.class, "STATE", 3, "isExit", false);
        set(HomeActivity.class, "mCurrentDisplayIndex", 0, "mClickDate", 0L);
        set(EditUserInfoFragment.class, "mClickDate", 0L);
        set(RegisterFragment.class, "mClickDate", 0L);
        set(GameMainFragment.class, "isLogin", false);
        set(GameByMainFragment.class, "isLogin", false);
        set(GameByMainView.class, "isLogin", false);
        set(AppFoundFragment.class, "APP_ID", 0);
        set(AppBannerView.class, "isAutoPlay", false);
        set(BusFragment.class, "isAutoPlay", true);
        set(BusHomeActivity.class, "isAutoPlay", true);
        set(BusByMainView.class, "isAutoPlay", true);
        set(GameCenterBannerView.class, "isAutoPlay", true);
        // The map is replaced, but playState keeps its object and is reset field by field.
        PlayService.al_music = new HashMap<>();
        PlayService.playState.setmResid(null);
        PlayService.playState.setPlaying(false);
        PlayService.playState.setProgress(0);
        // Libraries' process-wide instances: the default event bus keeps earlier screens registered.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Device-side state of the outside SDKs' stand-ins: signed out, no listeners of earlier screens.
        wuwansdk.getInstance().setLogin(false);
        // The download listener of an earlier screen is dropped.
        ReflectionHelpers.setField(wuwansdk.getInstance(), "down", null);
        EMClient.getInstance().logout(true);
        // Listeners registered by earlier screens are dropped.
        clear(ReflectionHelpers.<Collection<?>>getField(EMClient.getInstance().chatManager(), "listeners"));
        clear(OnekeyShare.shown);
        clear(StatService.RECORDED);
        // The stand-in server's clock, which tests may move on.
        Users.resetClock();
    }

    /** After each test, while its Application is still the current one. */
    static void end() {
        // The app store banners' turning loop, sleeping on its thread (see SleepingClock), ends within the test.
        set(AppBannerView.class, "isAutoPlay", false);
        // The flag is turned off before waking the loop, so once woken it ends instead of sleeping
        // again.
        SleepingClock.wake();
        // This runs first, because results landing now may start timers or show a toast, which the
        // next two steps clear.
        finishTheTestsWork();
        cancelTimers();
        takeTheToastDown();
        // What Application.onCreate sets up once per process: let the next test's Application set it up anew.
        VolleyHelper volley = ReflectionHelpers.getStaticField(VolleyHelper.class, "instance");
        if (volley != null) {
            RequestQueue queue = ReflectionHelpers.getField(volley, "mRequestQueue");
            // The queue is stopped before the instance is dropped, so its dispatcher threads end
            // rather than serve the next test.
            if (queue != null) queue.stop();
            ReflectionHelpers.setStaticField(VolleyHelper.class, "instance", null);
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        if (Glide.isSetup()) {
            // tearDown is not public, so it is called by reflection, and only once Glide has been
            // set up.
            ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        }
    }

    /** Code of the app and of the libraries it works through (a thread running none of it is no work of the test). */
    private static final String[] APP_CODE = {"com.garritia.", "com.brilatec.", "com.belvitro.", "cn.alberio.", "com.lidroid.",
            "com.hyphenate.", "com.baidu.", "android.os.AsyncTask", "com.android.volley.", "okhttp3.", "retrofit2.", "rx.",
            "com.nostra13.", "com.bumptech.", "com.qiniu.", "org.apache.http."};

    /**
     * Lets the test's background work (requests in flight, results on their way to the main thread) finish within the
     * test, so that none of it lands in the next one: idles the main looper until no thread has been running app code
     * for a while (threads waiting or sleeping do not count), for at most 10 s.
     */
    private static void finishTheTestsWork() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        // Three quiet passes in a row are needed, and one busy pass resets the count.
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread busy = working();
            // The deadline counts only while something is busy. It then logs the thread and
            // returns without failing the test.
            if (busy != null && System.currentTimeMillis() > end) {
                System.err.println("FreshProcess: the test ends with work still going on in " + busy + " at " + busy.getStackTrace()[0]);
                return;
            }
            quiet = busy != null ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A thread running app code, if any. */
    private static Thread working() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = e.getValue();
            // The test thread itself is skipped, and so are threads with an empty stack.
            if (e.getKey() == Thread.currentThread() || stack.length == 0) continue;
            String top = stack[0].getClassName() + "." + stack[0].getMethodName();
            // A thread whose top frame waits, parks or sleeps is idle even with app code below,
            // e.g. a pool worker awaiting a task. These names are matched exactly.
            if (top.equals("java.lang.Object.wait") || top.equals("jdk.internal.misc.Unsafe.park") || top.equals("java.lang.Thread.sleep")) {
                continue;
            }
            // Any frame counts, so a library call made from app code still counts as app work.
            for (StackTraceElement frame : stack) {
                for (String code : APP_CODE) {
                    if (frame.getClassName().startsWith(code)) return e.getKey();
                }
            }
        }
        return null;
    }

    /**
     * The app's timers (a code button's 60 s countdown, a player's progress) would tick on into the next test, whose
     * main looper would get their messages while it is being set up: cancel each as Timer.cancel does.
     */
    private static void cancelTimers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // the app makes its timers with new Timer(), named Timer-n (the stand-in server's own timers are named)
            if (!t.getClass().getName().equals("java.util.TimerThread") || !t.getName().startsWith("Timer-")) continue;
            // TimerThread's queue and flag are reached by reflection, because the Timer objects
            // themselves are not at hand.
            Object queue = ReflectionHelpers.getField(t, "queue");
            // The change is made under the queue's lock, which the timer thread also holds while
            // taking tasks.
            synchronized (queue) {
                ReflectionHelpers.setField(t, "newTasksMayBeScheduled", false);
                ReflectionHelpers.callInstanceMethod(queue, "clear");
                // This wakes the thread from its wait on the queue. With the flag off and the
                // queue empty, its loop ends.
                queue.notify();
            }
        }
    }

    /** The toast's timer would take it off the next test's window manager: take it down here, in its own window. */
    private static void takeTheToastDown() {
        // The timer is cancelled first, so it cannot fire between here and the removal.
        Timer timer = ReflectionHelpers.getStaticField(VIFIToast.class, "mTimer");
        if (timer != null) timer.cancel();
        // A removal already posted runs now, so mIsShow reflects it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        if (Boolean.TRUE.equals(ReflectionHelpers.getStaticField(VIFIToast.class, "mIsShow"))) {
            WindowManager wm = ReflectionHelpers.getStaticField(VIFIToast.class, "mWdm");
            try {
                // as its timer would: the window goes on the thread that showed it
                wm.removeView(ReflectionHelpers.<View>getStaticField(VIFIToast.class, "mToastView"));
            } catch (IllegalArgumentException notShown) {
                // its window is gone already
            }
            // The flag is cleared so that the next show is not refused.
            ReflectionHelpers.setStaticField(VIFIToast.class, "mIsShow", false);
            // This runs what the removal posted, while this test's window is still current.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void forget(Class<?> type, String... fields) {
        // Only reference fields can be passed, since a primitive field cannot take null.
        for (String field : fields) ReflectionHelpers.setStaticField(type, field, null);
    }

    /** Sets static fields: name, value, name, value... */
    private static void set(Class<?> type, Object... namesAndValues) {
        // Arguments come in name-value pairs, and an odd count throws.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            ReflectionHelpers.setStaticField(type, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    private static void clear(Collection<?> c) {
        // The collection is emptied in place, so every holder of the same object sees it empty.
        c.clear();
    }
}
