/*
 * Exercises HomeActivity and the screens it opens against the test server, whose JSON data the
 * tests read and change in place. The tests cover the home blocks, the me tab, paged news in
 * NewsMoreActivity, connecting through the bus Wi-Fi portal, and saved bus stops. Each test begins
 * with mobile data on and no Wi-Fi joined, and the portal's list of released phones is emptied
 * before and after each test. Tests that change other server data put it back in a finally block.
 * The tall screen qualifier gives the home room to lay out all its blocks.
 */
package com.garritia.vifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuListView;
import com.garritia.vifi.busModule.widgets.swipe.SwipeLayout;
import com.garritia.vifi.cllBean.CllBusStationInfo;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.FAQActivity;
import com.garritia.vifi.ui.activitys.LoginActivity;
import com.garritia.vifi.widgets.LoadMoreListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Earn;

/**
 * The middle version's home: HomeActivity (started by its Intent) with MainFragment's blocks filled from the
 * stand-in, the news list of NewsMoreActivity and its pages, and MyInfoFragment's "me" page.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class MiddleHomeTest extends AppTest {

    private Context app;
    private JsonObject portal;

    @Before
    public void cleanStart() {
        Networks.set(null, true);
        app = RuntimeEnvironment.getApplication();
        // the earn server's routes (idempotent; for as long as StandInServer.start does not register them itself)
        Earn.register(server);
        portal = server.data.getAsJsonObject("portal");
        // Empties the list of phones the portal has let through, so the connect test sees only its
        // own entry.
        portal.add("released", new JsonArray());
    }

    @After
    public void tearDown() {
        // Clears the list again so the next test does not inherit a released phone.
        portal.add("released", new JsonArray());
    }

    @Test
    public void homeShowsItsBlocksTheNewsPagesAndMe() {
        String phone = Accounts.newPhone();
        UserInfoBean user = Accounts.register(phone);
        // The stop is saved before the home starts so that the stops block has an entry on its
        // first load.
        saveStop("M390_0", "M390路", "市民中心");

        JsonArray feed = server.data.getAsJsonArray("feed");
        String firstNews = feed.get(0).getAsJsonObject().get("title").getAsString();

        HomeActivity home = startHome();
        View root = home.getWindow().getDecorView();
        // the cash list newest first, two of them; the hot games; the first news; the saved stop
        waitFor("the home blocks", () -> texts(root).containsAll(List.of("186****7788", "50元", "138****1024",
                "飞机大战", firstNews, "M390路", "市民中心")));
        // A cash entry beyond the newest two must not appear.
        assertFalse(texts(root).contains("159****3366"));

        home.findViewById(R.id.tab_me).performClick();
        // Keeps the first three and last four characters of an eleven-digit number, so abcdefghijk
        // becomes abc****hijk.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        // Left flow is held in bytes; dividing by 1024 twice gives MB with two decimals, so
        // 1048576 shows as 1.00MB, and Locale.US keeps the point as the decimal separator.
        String flow = String.format(Locale.US, "%.2fMB", UserInfoBean.getLeftFlow(user) / 1024f / 1024f);
        waitFor("my page", () -> texts(root).containsAll(List.of(masked, flow, "0V")));

        home.findViewById(R.id.tab_home).performClick();
        // Runs the work posted by the tab switch before the news link is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.news_more).performClick();
        Intent more = nextStarted();
        assertEquals(NewsMoreActivity.class.getName(), more.getComponent().getClassName());
        NewsMoreActivity news = start(NewsMoreActivity.class, more);
        LoadMoreListView list = news.findViewById(R.id.news_more_listview);
        // Pages hold 30 rows and are capped by the feed's length: with 45 items, the first page
        // gives 30 rows and the second gives 45.
        int pageOne = Math.min(30, feed.size()), pageTwo = Math.min(60, feed.size());
        waitFor("the first page", () -> list.getCount() == pageOne);
        // Selecting the last row of page one makes the load-more list request page two.
        list.setSelection(pageOne - 1);
        waitFor("the second page", () -> list.getCount() == pageTwo);
        // The server log is passed as the message so that a failure shows which requests were
        // made.
        assertTrue(server.log.toString(), server.log.stream().anyMatch(l -> l.contains("/tripapi/cms/homeList?p=2&count=30")));
        // Only requests made after this point count as coming from the refresh.
        int before = server.log.size();
        news.onRefresh();
        // the refresh asks for page 1 again (with all its rows on screen, the list may at once ask for page 2
        // again, so the row count is not what stays true)
        waitFor("page one again", () -> server.log.subList(before, server.log.size()).stream().anyMatch(l -> l.contains("/tripapi/cms/homeList?p=1&"))
                && list.getCount() >= pageOne);
    }

    @Test
    public void homeShowsASingleHotGame() {
        // Takes every hot game except one off the hot channel, remembering each so that finally
        // can put them back even if the wait fails.
        List<JsonObject> off = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonObject("games").getAsJsonArray("list")) {
            JsonObject game = e.getAsJsonObject();
            if ("hot".equals(game.get("channel").getAsString()) && !"飞机大战".equals(game.get("name").getAsString())) {
                game.addProperty("channel", "off");
                off.add(game);
            }
        }
        try {
            HomeActivity home = startHome();
            View root = home.getWindow().getDecorView();
            waitFor("the hot game", () -> texts(root).contains("飞机大战"));
        } finally {
            for (JsonObject game : off) game.addProperty("channel", "hot");
        }
    }

    @Test
    public void onTheBusWifiTheButtonShowsConnectingUntilThePortalLetsThePhoneThrough() {
        String phone = Accounts.newPhone();
        Accounts.register(phone);
        // Wi-Fi is joined to VIFI, which is also in the scan list, and mobile data is off.
        Networks.set("VIFI", false, "VIFI");
        HomeActivity home = startHome();
        TextView button = home.findViewById(R.id.connect_vifi_button);
        assertEquals(home.getString(R.string.have_vifi_toast_str), button.getText().toString());

        button.performClick();
        assertEquals(home.getString(R.string.connecting_wifi), button.getText().toString());
        waitFor("the portal to let the phone through",
                () -> home.getString(R.string.connect_wifi_success).equals(button.getText().toString()));
        // The portal receives the lower-case MD5 of the phone number and records it as released.
        assertTrue(portal.getAsJsonArray("released").contains(new JsonPrimitive(MD5.getMd5Value(phone).toLowerCase())));
        // A successful connect raises the stored connection count from its default 0 to 1.
        assertEquals(1, SharedPreferencesUtil.getIntData("connection_times_record", 0));
    }

    @Test
    public void aCashListOfOneEntryIsShownOnHome() {
        JsonArray all = server.data.getAsJsonArray("cashList");
        JsonArray one = new JsonArray();
        one.add(all.get(0));
        // Replaces the list with its first entry alone; the finally block restores the full list.
        server.data.add("cashList", one);
        try {
            HomeActivity home = startHome();
            View root = home.getWindow().getDecorView();
            waitFor("the cash-out", () -> texts(root).contains("138****1024"));
        } finally {
            server.data.add("cashList", all);
        }
    }

    @Test
    public void homeOpensBeforeTheFirstWifiScanHasResults() {
        // A null scan list stands for the time before any scan has finished; the home must still
        // open and must not show the on-bus prompt.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(null);
        HomeActivity home = startHome();
        TextView button = home.findViewById(R.id.connect_vifi_button);
        assertFalse(home.getString(R.string.have_vifi_toast_str).equals(button.getText().toString()));
    }

    @Test
    public void meWithoutAUserAsksToLogInWhereTheRowNeedsOne() {
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("未登录，点击登录"));

        // Without a user, this row leads to login, while the FAQ row below opens without one.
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
        // Keeps the last SwipeLayout child and skips any other views in the list.
        for (int i = 0; i < stops.getChildCount(); i++) {
            if (stops.getChildAt(i) instanceof SwipeLayout) row = (SwipeLayout) stops.getChildAt(i);
        }
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick(); // the row's "delete" menu button
        shadowOf(Looper.getMainLooper()).idle();

        // The delete reaches the database as well as the list, and the stored top-three stops
        // become empty.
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
        // The stop list has two entries: the first, named by station, is the saved stop, and the
        // second is passed as addCLLBusHomeInDb's last argument.
        CllBusStationInfo info = Parse.getDataFromJson("{\"data\":{\"lineId\":\"" + lineId + "\",\"lineNo\":\"M390\",\"lineName\":\""
                + lineName + "\",\"startStopName\":\"深圳北站\",\"endStopName\":\"大梅沙\",\"firstTime\":\"06:30\",\"lastTime\":\"22:30\","
                + "\"stopsNum\":20,\"labelType\":\"0\",\"stopList\":[{\"order\":3,\"stationId\":\"S3\",\"stationName\":\"" + station
                + "\"},{\"order\":4,\"stationId\":\"S4\",\"stationName\":\"少年宫\"}]}}", CllBusStationInfo.class);
        DbTools.addCLLBusHomeInDb(info, info.getData().getStopList().get(0), "0", info.getData().getStopList().get(1));
    }
}
