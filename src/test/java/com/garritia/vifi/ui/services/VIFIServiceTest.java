/*
 * Exercises the Wi-Fi status logic through broadcasts. Each test sets up the network with
 * Networks.set and sends CONNECTIVITY_ACTION. It then compares the recorded status sequence, the
 * latest toast and the flags of ConnectionInfo. Status 3 goes with the VIFI hotspot, 1 with being
 * released by its portal, and 0 with mobile data. The first test also expects the service to post
 * a single hotspot notification that opens MainActivity.
 */
package com.garritia.vifi.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.networkvifi.ConnectionChangeReceiver;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.ui.activitys.MainActivity;
import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** A bus hotspot nearby is notified; the Wi-Fi status follows network changes. */
public class VIFIServiceTest extends AppTest {

    private Application app;

    @Before
    public void freshState() {
        app = RuntimeEnvironment.getApplication();
        // The first test adds an entry to this list. Putting a fresh empty array here means each
        // test starts with no phone released.
        server.data.getAsJsonObject("portal").add("released", new JsonArray());
    }

    /**
     * Returns the status extra of every ACTION_STATUS broadcast sent so far, in order, with -1
     * where the extra is missing.
     */
    private List<Integer> statuses() {
        return broadcasts().stream()
                .filter(i -> ConnectionChangeReceiver.ACTION_STATUS.equals(i.getAction()))
                .map(i -> i.getIntExtra(ConnectionChangeReceiver.KEY_STATUS, -1)).collect(Collectors.toList());
    }

    @Test
    public void nearbyBusHotspotIsNotifiedAndJoiningItReportsTheRelease() {
        Networks.set("Office", false, "Office", "VIFI");
        ServiceController<VIFIService> service = Robolectric.buildService(VIFIService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the hotspot notification", () -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("检测到了VIFI", shadowOf(n).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        service.destroy();

        // The phone joins the hotspot whose portal let it through earlier.
        server.data.getAsJsonObject("portal").getAsJsonArray("released").add(MD5.getMd5Value("13800138000").toLowerCase());
        Networks.set("VIFI", false, "VIFI");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the released status", () -> statuses().contains(1));
        // The whole sequence is compared: 3 first, then 1 once the release is seen. This also
        // proves that no other status was broadcast in between.
        assertEquals(Arrays.asList(3, 1), statuses());
        assertEquals("已连接VIFI", ShadowToast.getTextOfLatestToast());
        assertTrue(ConnectionInfo.getInstance().isVifiAccess());
    }

    @Test
    public void mobileDataIsToldOnceAndCountsAsNotOnVifi() {
        Networks.set(null, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the status", () -> !statuses().isEmpty());
        assertEquals("当前使用移动网络", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After the second broadcast, the main looper is idled instead of calling waitFor, because
        // nothing new should arrive. The list must stay [0] with one toast, so a repeated network
        // state is neither broadcast nor toasted again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0), statuses());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ConnectionInfo.getInstance().isGPRS());
    }

    @Test
    public void aPhoneWithoutMobileDataOnTheBusHotspotIsOnVifi() {
        Networks.set("VIFI", false, "VIFI");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The expected status 3 and isVIFI below show that a missing TYPE_MOBILE entry must not
        // block detection of the hotspot.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only tablet
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the status", () -> !statuses().isEmpty());
        assertEquals(3, (int) statuses().get(0));
        assertTrue(ConnectionInfo.getInstance().isVIFI());
    }
}
