package com.garritia.vifi.appModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.activitys.APPContentActivty;
import com.garritia.vifi.appModule.fragment.cache.AppRecommendCache;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.networkvifi.Networks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J29 app store: the discover tab's topics, paged, and a topic's screen. */
public class AppStoreTest extends AppTest {

    @Before
    public void onWifiWithDownloads() {
        Networks.forgetAppState();
        Networks.set("Office", false);
        ReflectionHelpers.setStaticField(FileService.class, "instance", null);
        ReflectionHelpers.setStaticField(AppRecommendCache.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    static long requests(String path) {
        return server.log.stream().filter(l -> l.contains(path)).count();
    }

    /** The first view under v showing exactly this text, whether on screen or not. */
    static View withText(View v, String text) {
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
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void discoverPagesTopicsAndOpensOne() {
        long before = requests("/lark/napps/found/vol/list.do");
        Activity store = start(APPContentActivty.class, new Intent());
        ListView list = store.findViewById(R.id.app_found_listview);
        waitFor("the first page of topics", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(before + 1, requests("/lark/napps/found/vol/list.do"));
        List<String> shown = texts(store.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("共3款APP"));
        assertTrue(shown.toString(), shown.contains("公交地图") && shown.contains("28.6万人安装"));

        // scrolling to the end loads page 2 of 2; at the last page no further request goes out
        waitFor("the second page", () -> {
            list.setSelection(list.getCount() - 1);
            return list.getAdapter().getCount() == 7;
        });
        for (int i = 0; i < 5; i++) {
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 2, requests("/lark/napps/found/vol/list.do"));

        // "更多" of the first topic opens it, with every topic and its position
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        withText(list, "更多").performClick();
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
    public void dailyPicksAndGamesTabs() {
        Activity store = start(APPContentActivty.class, new Intent());
        store.findViewById(R.id.app_tab_choiceness).performClick();
        // the pager pages in with an animation that never draws here: read the page, not the screen
        waitFor("the daily picks", () -> store.findViewById(R.id.choiceness_content) != null
                && store.findViewById(R.id.choiceness_content).getVisibility() == View.VISIBLE
                && withText(store.findViewById(R.id.choiceness_content), "口碑应用") != null);
        assertEquals(1, ((ViewPager) store.findViewById(R.id.app_tab_viewpager)).getCurrentItem());
        List<String> picks = allTexts(store.findViewById(R.id.choiceness_content));
        assertTrue(picks.toString(), picks.containsAll(List.of("今日精选", "公交地图", "音乐盒", "口碑应用", "天气预报", "精选应用", "记账本")));
        assertTrue(requests("/lark/napps/dta/list.do") > 0);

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
        ListView list = store.findViewById(R.id.app_found_listview);
        waitFor("topics and the recommended apps", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && AppRecommendCache.getInstance().getBean() != null);
        list.getChildAt(0).findViewById(R.id.app_download_hrz_icon).performClick();
        Intent open = nextStarted();
        assertEquals(1, open.getIntExtra("type", -1));
        Activity detail = start(AppFragmentActivity.class, open);
        View root = detail.getWindow().getDecorView();
        List<String> shown = allTexts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("公交地图", "28.6万人安装", "8.6M",
                "查线路、看站点、实时公交一手掌握，出行不再等车。", "新增实时公交到站提醒")));
        // the recommended row: the server's /rom/list.do apps
        assertTrue(shown.toString(), shown.containsAll(List.of("天气预报", "开心消消乐", "音乐盒")));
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
        pages.getChildAt(1).performClick();
        assertTrue(full.isFinishing());
    }
}
