/*
 * Robolectric tests that drive the app store screens against the test server and check what they
 * show, which requests they send and what download records and files they leave. Each test starts
 * activities, waits on conditions with waitFor and follows started intents by launching them with
 * start. Before every test, onWifiWithDownloads sets the network and binds a real DownloadService,
 * so detail screens can download. The tests share the server's request log, which requests counts,
 * and the AppRecommendCache and FileService singletons, which recommended, downloaded and the
 * assertions read. withText, allTexts and withId walk a view tree depth-first, a parent before its
 * children.
 */
package com.garritia.vifi.appModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.SleepingClock;
import com.garritia.vifi.activitys.APPContentActivty;
import com.garritia.vifi.appModule.fragment.cache.AppRecommendCache;
import com.garritia.vifi.appModule.fragment.listener.GoToDetailListener;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.myview.customprogressbar.BaseProgressBar;
import com.garritia.vifi.myview.customprogressbar.BaseProgressBar.BtnStatus;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Apps;

/** App store: discover, daily picks and games tabs, a topic, an app's detail and screenshots, downloads, the download manager. */
@Config(shadows = SleepingClock.class)
public class AppStoreTest extends AppTest {

    @Before
    public void onWifiWithDownloads() {
        // Sets a Wi-Fi network that is not mobile data; the mobile-data test switches this later
        // with Networks.set(null, true).
        Networks.set("Office", false);
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service through its lifecycle so that onBind can hand out a working binder.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Any bindService call for DownloadService now receives this binder, so each
        // DownloadHelper gets a service; openDetail waits for that.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    static long requests(String path) {
        // Counts every log line that contains the path as a substring, so callers take a count
        // before acting and compare the difference rather than the total.
        return server.log.stream().filter(l -> l.contains(path)).count();
    }

    /** The first view under v showing exactly this text, whether on screen or not. */
    static View withText(View v, String text) {
        // Match is on the whole string, and visibility is not checked; the first match in
        // depth-first order wins, or null if nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        // TextViews with empty text are skipped, and hidden views are included; order is
        // depth-first, a parent before its children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The discover tab's topic list once loaded (while loading, a loading view stands in the page's place). */
    static ListAdapter topics(Activity store) {
        ListView list = store.findViewById(R.id.app_found_listview);
        // Null while the list is not yet in the hierarchy, so every waitFor predicate checks for
        // null before calling getCount.
        return list == null ? null : list.getAdapter();
    }

    @Test
    public void discoverPagesTopicsAndOpensOne() {
        // Taken before the activity starts, so only this test's list requests are counted.
        long before = requests("/lark/napps/found/vol/list.do");
        Activity store = start(APPContentActivty.class, new Intent());
        waitFor("the first page of topics", () -> topics(store) != null && topics(store).getCount() == 5);
        ListView list = store.findViewById(R.id.app_found_listview);
        // Opening the tab sends exactly one request, for the first page of five topics.
        assertEquals(before + 1, requests("/lark/napps/found/vol/list.do"));
        List<String> shown = texts(store.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("共3款APP"));
        assertTrue(shown.toString(), shown.contains("公交地图") && shown.contains("28.6万人安装"));

        // scrolling to the end loads page 2 of 2; at the last page no further request goes out
        waitFor("the second page", () -> {
            // The selection is set again on every poll because loading the next page only starts
            // once the list is scrolled to its end after layout; 5 topics plus 2 on page 2 gives
            // 7.
            list.setSelection(list.getCount() - 1);
            return list.getAdapter().getCount() == 7;
        });
        // Five more scrolls to the end, each followed by draining the main looper; because page 2
        // is the last, the count at the next assertion rises by 2 in all, not more.
        for (int i = 0; i < 5; i++) {
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 2, requests("/lark/napps/found/vol/list.do"));

        // "更多" of the first topic opens it, with every topic and its position
        list.setSelection(0);
        // Drains the looper after scrolling to the top so the first topic's row is laid out;
        // withText then finds that row's "更多" before any other row's.
        shadowOf(Looper.getMainLooper()).idle();
        withText(list, "更多").performClick();
        // nextStarted only returns the intent; the screen is launched by hand on the next lines.
        Intent topic = nextStarted();
        assertEquals(AppFragmentActivity.class.getName(), topic.getComponent().getClassName());
        Activity screen = start(AppFragmentActivity.class, topic);
        waitFor("the topic's apps", () -> withText(screen.getWindow().getDecorView(), "地铁通") != null);
        List<String> topicTexts = allTexts(screen.getWindow().getDecorView());
        assertTrue(topicTexts.toString(), topicTexts.contains("出行必备"));
        assertTrue(topicTexts.toString(), topicTexts.contains("坐公交、搭地铁，这些应用帮你省时间"));
        assertTrue(topicTexts.toString(), topicTexts.contains(" - 车上解闷"));
        // the next topic's apps are recommended below
        assertTrue(topicTexts.toString(), topicTexts.contains("开心消消乐"));
    }

    @Test
    public void discoverPullsDownToRefreshItsFirstPage() {
        Activity store = start(APPContentActivty.class, new Intent());
        waitFor("the first page of topics", () -> topics(store) != null && topics(store).getCount() == 5);
        ListView list = store.findViewById(R.id.app_found_listview);
        // Kept to check that the refresh reloads the same first page and does not append to or
        // reorder the list.
        Object first = topics(store).getItem(0);
        waitFor("the second page", () -> {
            list.setSelection(list.getCount() - 1);
            return list.getAdapter().getCount() == 7;
        });
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long before = requests("/lark/napps/found/vol/list.do");
        // The drag goes to the list's parent, which handles pull-to-refresh.
        View container = (View) list.getParent();
        // A drag from y=100 to y=700 (600 px down) over 20 ms of event time, from the list's top
        // position.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 700, 0));
        waitFor("the refresh to end", () -> allTexts(container).contains("已是最新内容"));
        assertEquals(before + 1, requests("/lark/napps/found/vol/list.do"));
        // After the refresh the adapter holds 5 items again: page 2 is dropped along with the old
        // first page.
        assertEquals(5, topics(store).getCount());
        assertEquals(first, topics(store).getItem(0));
    }

    @Test
    public void dailyPicksAndGamesTabs() {
        Activity store = start(APPContentActivty.class, new Intent());
        store.findViewById(R.id.app_tab_choiceness).performClick();
        // the pager pages in with an animation that never draws here: read the page, not the screen
        waitFor("the daily picks", () -> store.findViewById(R.id.choiceness_content) != null
                && store.findViewById(R.id.choiceness_content).getVisibility() == View.VISIBLE
                && withText(store.findViewById(R.id.choiceness_content), "口碑应用") != null);
        // Daily picks is page 1 of the tab pager.
        assertEquals(1, ((ViewPager) store.findViewById(R.id.app_tab_viewpager)).getCurrentItem());
        List<String> picks = allTexts(store.findViewById(R.id.choiceness_content));
        assertTrue(picks.toString(), picks.containsAll(List.of("今日精选", "公交地图", "音乐盒", "口碑应用", "天气预报", "精选应用", "记账本")));
        // Only checked as nonzero, since the picks may be requested more than once.
        assertTrue(requests("/lark/napps/dta/list.do") > 0);
        // the banner turns by itself every 6 s
        ViewPager banner = store.findViewById(R.id.app_choiceness_banner).findViewById(R.id.viewPager);
        assertEquals(0, banner.getCurrentItem());
        // Advances the main looper's clock 6 s, which runs the banner's delayed turn; waitFor then
        // lets any follow-up messages finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("the banner to turn", () -> banner.getCurrentItem() == 1);

        // The games tab loads separately; its content is read from its own container, as with
        // daily picks.
        store.findViewById(R.id.app_tab_game).performClick();
        waitFor("the games", () -> store.findViewById(R.id.game_content) != null
                && withText(store.findViewById(R.id.game_content), "休闲益智") != null);
        List<String> games = allTexts(store.findViewById(R.id.game_content));
        // a row of three, then two lists
        assertTrue(games.toString(), games.containsAll(List.of("热门游戏", "开心消消乐", "城市跑酷", "中国象棋", "休闲益智", "精选游戏")));
        assertTrue(games.toString(), games.contains("124万人安装"));
    }

    @Test
    public void detailWithScreenshotsAndRecommendations() {
        Activity store = start(APPContentActivty.class, new Intent());
        // The detail screen's recommended row depends on the cache filled by the store, so both
        // must be in before opening a detail.
        waitFor("topics and the recommended apps", () -> topics(store) != null && AppRecommendCache.getInstance().getBean() != null);
        ListView list = store.findViewById(R.id.app_found_listview);
        // getChildAt(0) is the first row on screen, which is the first topic because the list has
        // not scrolled.
        list.getChildAt(0).findViewById(R.id.app_download_hrz_icon).performClick();
        Intent open = nextStarted();
        // The detail intent carries type 1 here.
        assertEquals(1, open.getIntExtra("type", -1));
        Activity detail = start(AppFragmentActivity.class, open);
        View root = detail.getWindow().getDecorView();
        List<String> shown = allTexts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("公交地图", "28.6万人安装", "8.6M",
                "查线路、看站点、实时公交一手掌握，出行不再等车。", "新增实时公交到站提醒")));
        // the recommended row: the server's /rom/list.do apps
        assertTrue(shown.toString(), shown.containsAll(List.of("天气预报", "开心消消乐", "音乐盒")));
        // The screenshot container is looked up inside the image viewer so another view with the
        // same id cannot match.
        ViewGroup shots = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.app_detail_image_viewer)).findViewById(R.id.app_image_container);
        assertEquals(3, shots.getChildCount());

        // a screenshot opens the full-screen viewer at that picture; a tap closes it
        shots.getChildAt(1).performClick();
        Intent viewer = nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("offset", -1));
        Activity full = start(ImageViewerActivity.class, viewer);
        ViewGroup pages = full.findViewById(R.id.banner_view);
        assertEquals(3, pages.getChildCount());
        // A tap on any page calls finish, which isFinishing reports at once.
        pages.getChildAt(1).performClick();
        assertTrue(full.isFinishing());
    }

    /** One of the store's apps, as the server's recommended list gives it to the app. */
    static DetailBean recommended(String resId) {
        // Waits for the cache to be filled, then scans it by resId; the bean returned is the
        // cache's own object.
        waitFor("the recommended apps", () -> AppRecommendCache.getInstance().getBean() != null);
        for (DetailBean b : AppRecommendCache.getInstance().getBean().getAppList()) {
            if (b.getResId().equals(resId)) return b;
        }
        throw new AssertionError("no app " + resId);
    }

    /** The app's detail screen, opened from the store as its lists and banners open it, with the download service bound. */
    static Activity openDetail(Activity store, DetailBean app) {
        // Calls the listener directly with no view, as the lists and banners do, so no row has to
        // be on screen.
        new GoToDetailListener(store, app).onClick(null);
        Activity detail = start(AppFragmentActivity.class, nextStarted());
        // The detail activity exposes its DownloadHelper through the IDownloadHelper interface.
        DownloadHelper helper = ((DownloadHelper.IDownloadHelper) detail).getDownloadHelper();
        // Binding completes through the looper, so the helper only gets its service after the
        // screen has started.
        waitFor("the download service", () -> helper.getDownloadService() != null);
        return detail;
    }

    @Test
    public void downloadPausesResumesFromTheStoredOffsetAndInstalls() throws Exception {
        Activity store = start(APPContentActivty.class, new Intent());
        DetailBean game = recommended("2001");
        // Taken first so the assertion at the end counts exactly one completed download on the
        // server, though two ranges are requested.
        int downloadsBefore = Apps.downloads("2001");
        Activity detail = openDetail(store, game);
        BaseProgressBar button = detail.findViewById(R.id.app_detail_download_btn);
        assertEquals(BtnStatus.READY, button.getStatus());
        button.performClick();
        waitFor("progress", () -> button.getStatus() == BtnStatus.DOWNLOADING && button.getProgress() > 0);
        // A second click while downloading asks for a pause; the status goes to WAITING_TO_PAUSE
        // at once and reaches PAUSE only when the transfer stops.
        button.performClick();
        assertEquals(BtnStatus.WAITING_TO_PAUSE, button.getStatus());
        waitFor("the pause", () -> button.getStatus() == BtnStatus.PAUSE);
        int total = Apps.apk("2001").length;
        // The record holds the bytes written so far; the assertion next checks that the pause
        // landed strictly inside the file.
        int offset = FileService.getInstance().queryDownloadSize("2001");
        assertTrue("paused at " + offset, offset > 0 && offset < total);
        // The record keeps the full length from the start, not the bytes written.
        assertEquals(total, FileService.getInstance().queryFileSize("2001"));

        // back later: the screen restores the paused state from the record, and resuming asks only for the rest
        detail.finish();
        // A new detail screen has no state of its own, so PAUSE here can only come from the stored
        // record.
        Activity again = openDetail(store, game);
        BaseProgressBar resume = again.findViewById(R.id.app_detail_download_btn);
        assertEquals(BtnStatus.PAUSE, resume.getStatus());
        resume.performClick();
        waitFor("the end of the download", () -> resume.getStatus() == BtnStatus.DONE);
        List<String> asked = Apps.apkRequests();
        // The last two APK requests are the first one from byte 0 and the resume from exactly the
        // recorded offset, e.g. "2001 from 0" then "2001 from 41000" if 41000 bytes were stored.
        assertEquals(Arrays.asList("2001 from 0", "2001 from " + offset), asked.subList(asked.size() - 2, asked.size()));
        File apk = CommonTools.getDownloadSaveFile("app-2001.apk", "2001");
        assertTrue(Arrays.equals(Apps.apk("2001"), Files.readAllBytes(apk.toPath())));
        // Two range requests still count as one download on the server.
        assertEquals(downloadsBefore + 1, Apps.downloads("2001"));

        // done: the button installs the file
        resume.performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void onMobileDataADownloadWaitsForTheUsersConsent() {
        Activity store = start(APPContentActivty.class, new Intent());
        DetailBean app = recommended("1003");
        // Switched only after the recommended list is loaded, so only the download sees mobile
        // data.
        Networks.set(null, true);
        Activity detail = openDetail(store, app);
        BaseProgressBar button = detail.findViewById(R.id.app_detail_download_btn);
        button.performClick();
        waitFor("the mobile data question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(BtnStatus.READY, button.getStatus());
        // Before consent nothing is recorded: no file size at all.
        assertEquals(0, FileService.getInstance().queryFileSize("1003"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After consent the test presses the button again and expects the download to run to DONE.
        button.performClick();
        waitFor("the download on mobile data", () -> button.getStatus() == BtnStatus.DONE);
        assertEquals(Apps.apk("1003").length, FileService.getInstance().queryDownloadSize("1003"));
    }

    /** What the app records for a download that got this far (DownloadHelper and DownloadService's records). */
    static void downloaded(DetailBean app, int bytes) throws Exception {
        byte[] apk = Apps.apk(app.getResId());
        // Writes the same records DownloadHelper and DownloadService keep, so the manager sees a
        // download that was never run.
        SharedPreferencesUtil.saveUrlBean(app);
        Map<Integer, Integer> threads = new HashMap<>();
        // A single thread entry whose value is the bytes done; for 1006 with half its length the
        // manager shows "50%".
        threads.put(1, bytes);
        // The last argument is the full APK length, which the manager compares the done bytes
        // against.
        FileService.getInstance().save(app.getResId(), app.getApkAddr(), threads, apk.length);
        File file = CommonTools.getDownloadSaveFile(CommonTools.getFileName(app.getApkAddr()), app.getResId());
        // The per-app download directory may not exist yet.
        file.getParentFile().mkdirs();
        // The file holds exactly the first `bytes` bytes of the APK, as a transfer stopped there
        // would leave it.
        Files.write(file.toPath(), Arrays.copyOf(apk, bytes));
    }

    @Test
    public void downloadManagerListsAndDeletesTheChosenDownloads() throws Exception {
        DetailBean done = recommended("1003"), half = recommended("1006");
        downloaded(done, Apps.apk("1003").length);
        downloaded(half, Apps.apk("1006").length / 2);
        ActivityController<DownloadManagerActivity> c = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        // Window focus is delivered before the looper is drained, so the lists are built before
        // the assertions.
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManagerActivity manager = c.get();
        View downloading = manager.findViewById(R.id.download_manager_downloading_container);
        View finished = manager.findViewById(R.id.download_manager_downloaded_container);
        // The half download sits among the downloading rows with its percentage and "继续".
        assertTrue(allTexts(downloading).toString(), allTexts(downloading).containsAll(List.of("音乐盒", "50%", "继续")));
        assertTrue(allTexts(finished).toString(), allTexts(finished).containsAll(List.of("天气预报", "安装")));

        // 删除: every row gets a check box; choose the finished one and delete it
        TextView delete = manager.findViewById(R.id.app_title_right_btn);
        // The title button switches the manager into choose mode, with a check box on each row.
        delete.performClick();
        View deleteChosen = manager.findViewById(R.id.download_manager_bottom_delete_btn);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.download_manager_bottom_container).getVisibility());
        // The bottom delete button stays disabled until at least one row is checked.
        assertFalse(deleteChosen.isEnabled());
        // In choose mode the row's progress button serves as its check box, starting UNCHECKED.
        BaseProgressBar doneBox = finished.findViewById(R.id.download_btn);
        assertEquals(BtnStatus.UNCHECKED, doneBox.getStatus());
        doneBox.performClick();
        assertEquals(BtnStatus.CHECKED, doneBox.getStatus());
        assertTrue(deleteChosen.isEnabled());
        deleteChosen.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        View confirmDelete = confirm.findViewById(R.id.download_manager_dialog_delete);
        // The confirmation names how many downloads are chosen: one here.
        assertEquals("删除1个下载", ((TextView) confirmDelete).getText().toString());
        confirmDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The finished section hides once its last row is deleted, while the downloading section
        // stays.
        assertEquals(View.GONE, finished.getVisibility());
        assertEquals(View.VISIBLE, downloading.getVisibility());
        assertFalse(CommonTools.getDownloadSaveFile("app-1003.apk", "1003").exists());
        Map<String, Float> left = FileService.getInstance().queryDownloadRecord();
        // Deleting removes both the file and its record; only the half download's record is left.
        assertEquals(List.of("1006"), new ArrayList<>(left.keySet()));
        // The title button has its label back, so choose mode ended after the delete.
        assertEquals("删除", delete.getText().toString());
    }

    @Test
    public void aSecondDeleteInTheDownloadManagerDeletesTheAppThenChosen() throws Exception {
        List<DetailBean> apps = List.of(recommended("1003"), recommended("2001"), recommended("1006"));
        // Three finished downloads, so all three rows share one section.
        for (DetailBean app : apps) downloaded(app, Apps.apk(app.getResId()).length);
        ActivityController<DownloadManagerActivity> c = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManagerActivity manager = c.get();
        View finished = manager.findViewById(R.id.download_manager_downloaded_container);
        List<View> rows = withId(finished, R.id.download_vertical_name);
        // The middle row is the one neither round deletes.
        String kept = ((TextView) rows.get(1)).getText().toString();

        // delete the first row, then, in a second round, the last one
        for (int round = 0; round < 2; round++) {
            // Choose mode ends after each delete, so it is entered again in every round.
            manager.findViewById(R.id.app_title_right_btn).performClick();
            // Check boxes are looked up again each round because the first delete removed a row.
            List<View> boxes = withId(finished, R.id.download_btn);
            // Round 0 checks the first box and round 1 the last of the two left, so the middle row
            // survives.
            boxes.get(round == 0 ? 0 : boxes.size() - 1).performClick();
            manager.findViewById(R.id.download_manager_bottom_delete_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.download_manager_dialog_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        rows = withId(finished, R.id.download_vertical_name);
        assertEquals(1, rows.size());
        assertEquals(kept, ((TextView) rows.get(0)).getText().toString());
        // Maps the surviving row's name back to its bean to check its record and file.
        DetailBean left = apps.stream().filter(a -> a.getName().equals(kept)).findFirst().get();
        assertEquals(List.of(left.getResId()), new ArrayList<>(FileService.getInstance().queryDownloadRecord().keySet()));
        // The kept download's file is still in place after the other two were deleted.
        assertTrue(CommonTools.getDownloadSaveFile(CommonTools.getFileName(left.getApkAddr()), left.getResId()).exists());
    }

    static List<View> withId(View v, int id) {
        List<View> out = new ArrayList<>();
        // v itself is included when its id matches, and all matches are collected depth-first, a
        // parent before its children.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(withId(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}
