package com.garritia.vifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuListView;
import com.garritia.vifi.busModule.widgets.swipe.SwipeLayout;
import com.garritia.vifi.cllBean.CllBusStationInfo;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.ui.activitys.FAQActivity;
import com.garritia.vifi.ui.activitys.LoginActivity;
import com.garritia.vifi.widgets.LoadMoreListView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Earn;

/**
 * J34 the middle version's home: HomeActivity (started by its Intent) with MainFragment's blocks filled from the
 * stand-in, the news list of NewsMoreActivity and its pages, and MyInfoFragment's "me" page.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class MiddleHomeTest extends AppTest {

    private Context app;

    @Before
    public void cleanStart() {
        Networks.forgetAppState();
        Networks.set(null, true);
        app = RuntimeEnvironment.getApplication();
        // the earn server's routes (idempotent; for as long as StandInServer.start does not register them itself)
        Earn.register(server);
    }

    @After
    public void tearDown() {
        Networks.forgetAppState();
    }

    @Test
    public void homeShowsItsBlocksTheNewsPagesAndMe() {
        String phone = Accounts.newPhone();
        Accounts.register(phone);
        saveStop("M390_0", "M390路", "市民中心");

        HomeActivity home = startHome();
        View root = home.getWindow().getDecorView();
        // the cash list newest first, two of them; the hot games; the first news; the saved stop
        waitFor("the home blocks", () -> texts(root).containsAll(List.of("186****7788", "50元", "138****1024",
                "飞机大战", "深圳地铁14号线开通运营（1）", "M390路", "市民中心")));
        assertFalse(texts(root).contains("159****3366"));

        home.findViewById(R.id.tab_me).performClick();
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor("my page", () -> texts(root).containsAll(List.of(masked, "100.00MB", "0V")));

        home.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.news_more).performClick();
        Intent more = nextStarted();
        assertEquals(NewsMoreActivity.class.getName(), more.getComponent().getClassName());
        NewsMoreActivity news = start(NewsMoreActivity.class, more);
        LoadMoreListView list = news.findViewById(R.id.news_more_listview);
        waitFor("the first page", () -> list.getCount() == 30);
        list.setSelection(29);
        waitFor("the second page", () -> list.getCount() == 36);
        assertTrue(server.log.toString(), server.log.stream().anyMatch(l -> l.contains("/tripapi/cms/homeList?p=2&count=30")));
        news.onRefresh();
        waitFor("page one again", () -> list.getCount() == 30);
    }

    @Test
    public void meWithoutAUserAsksToLogInWhereTheRowNeedsOne() {
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("未登录，点击登录"));

        home.findViewById(R.id.relativeLayout2).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.relativeLayout6).performClick();
        assertEquals(FAQActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deletingASavedStopOnHomeRemovesItFromTheStore() {
        saveStop("M390_0", "M390路", "市民中心");
        HomeActivity home = startHome();
        View root = home.getWindow().getDecorView();
        waitFor("the saved stop", () -> texts(root).contains("M390路"));

        SwipeMenuListView stops = home.findViewById(R.id.collect_data_listView);
        SwipeLayout row = null;
        for (int i = 0; i < stops.getChildCount(); i++) {
            if (stops.getChildAt(i) instanceof SwipeLayout) row = (SwipeLayout) stops.getChildAt(i);
        }
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick(); // the row's "delete" menu button
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DbTools.getBusHomeTop3().isEmpty());
        assertTrue(texts(root).toString(), texts(root).contains("还没有常用站点"));
        assertFalse(texts(root).contains("M390路"));
    }

    private HomeActivity startHome() {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // the home page loads its blocks 200 ms after it is first shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return home;
    }

    /** Saves a stop of a line the way the bus line screen does (DbTools.addCLLBusHomeInDb). */
    private static void saveStop(String lineId, String lineName, String station) {
        CllBusStationInfo info = Parse.getDataFromJson("{\"data\":{\"lineId\":\"" + lineId + "\",\"lineNo\":\"M390\",\"lineName\":\""
                + lineName + "\",\"startStopName\":\"深圳北站\",\"endStopName\":\"大梅沙\",\"firstTime\":\"06:30\",\"lastTime\":\"22:30\","
                + "\"stopsNum\":20,\"labelType\":\"0\",\"stopList\":[{\"order\":3,\"stationId\":\"S3\",\"stationName\":\"" + station
                + "\"},{\"order\":4,\"stationId\":\"S4\",\"stationName\":\"少年宫\"}]}}", CllBusStationInfo.class);
        DbTools.addCLLBusHomeInDb(info, info.getData().getStopList().get(0), "0", info.getData().getStopList().get(1));
    }
}
