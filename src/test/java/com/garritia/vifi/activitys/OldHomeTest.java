package com.garritia.vifi.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.busModule.BusFragment;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.framents.FocusFragment;
import com.garritia.vifi.gameModule.fragment.GameMainFragment;
import com.garritia.vifi.networking.fragment.ConnectingFragment;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.fragment.MyInfoFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The oldest version's home: activitys/MainActivity (started by its Intent), its tab bar and each tab's screen. */
public class OldHomeTest extends AppTest {

    /**
     * The home as the system starts it from its manifest entry. The network tab's wave animation never ends, so
     * frames run only as the clock is moved on ({@link #settle}), and idling until the looper is empty stays possible.
     */
    public static MainActivity startOldHome() {
        // The network tab's wave animation never ends, so frames run only while the clock is moved
        // on.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // Built from an explicit Intent, as the system starts it from the manifest.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        return home;
    }

    /** Idles the main looper for a bounded time, its frames included. */
    public static void settle() {
        // A bounded idle runs work due within 100 ms, so timers in the home advance a step at a
        // time instead of without end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the condition, the main looper idled a bounded time at each look (its frames and delayed work included). */
    public static void settleUntil(String what, BooleanSupplier condition) {
        // Each look moves the clock on by 100 ms, so the home's timers and replies go on firing
        // while the test waits.
        waitFor(what, () -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** The screens the home shows in its tab content. */
    static List<Class<?>> shown(MainActivity home) {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Tab screens that are hidden stay in the fragment manager, so only the visible ones
            // count.
            if (f.isVisible()) out.add(f.getClass());
        }
        return out;
    }

    @After
    public void portalBack() {
        JsonObject portal = server.data.getAsJsonObject("portal");
        portal.remove("used");
        portal.add("released", new JsonArray());
    }

    @Test
    public void tabsShowTheirScreensAndUsedUpFlowLeadsToMe() {
        String phone = Accounts.newPhone();
        Accounts.register(phone);
        JsonObject portal = server.data.getAsJsonObject("portal");
        portal.add("released", new JsonArray());
        JsonObject used = new JsonObject();
        // This phone's usage is keyed by the lower-case MD5 of its number and set to the whole
        // monthly quota, so the flow is used up.
        used.addProperty(MD5.getMd5Value(phone).toLowerCase(), portal.get("monthlyQuotaBytes").getAsLong());
        portal.add("used", used);
        Networks.set("HOME", false, "HOME");
        // The session from registering. The home's own login replaces it, and that change is what
        // the wait below looks for.
        String registered = UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean());

        MainActivity home = startOldHome();
        View tabs = home.findViewById(R.id.main_bottom_tab_container);
        assertEquals(List.of("网络", "游戏", "发现", "公交", "我的"), texts(tabs));
        assertEquals(List.of(ConnectingFragment.class), shown(home));
        // The ids and the screens are paired by index. The loop ends on the network tab, the
        // screen the home starts on.
        int[] tabIds = {R.id.tab_game, R.id.tab_found, R.id.tab_app, R.id.tab_me_layout, R.id.tab_network};
        Class<?>[] screens = {GameMainFragment.class, FocusFragment.class, BusFragment.class, MyInfoFragment.class, ConnectingFragment.class};
        for (int i = 0; i < tabIds.length; i++) {
            home.findViewById(tabIds[i]).performClick();
            settle();
            assertEquals(List.of(screens[i]), shown(home));
            assertTrue(home.findViewById(tabIds[i]).isSelected());
        }

        // on the bus Wi-Fi with this month's flow used up, the connect button ends in a dialog whose "yes" opens me
        // (the home starts on another Wi-Fi: on the bus Wi-Fi its own status check would log in again on a timer, and each
        // login replaces the session the button's request carries; the home's one login there is awaited first)
        settleUntil("the home's login", () -> !registered.equals(UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean())));
        Networks.set("VIFI", false, "VIFI");
        Networks.forgetNetworkState();
        home.findViewById(R.id.connect_wifi_btn).performClick();
        settleUntil("the flow-over dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.flow_warning_over_title), ((TextView) over.findViewById(R.id.flow_warning_title)).getText().toString());
        // "Yes" switches the home to the me tab and selects that tab.
        over.findViewById(R.id.flow_warning_btn_yes).performClick();
        settle();
        assertEquals(List.of(MyInfoFragment.class), shown(home));
        assertTrue(home.findViewById(R.id.tab_me_layout).isSelected());
    }
}
