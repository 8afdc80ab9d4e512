/*
 * Tests the bus Wi-Fi connection flow. Networks.set shapes what the phone sees, and a
 * CONNECTIVITY_ACTION broadcast plays the system joining a network, after which the app asks the
 * portal to let the phone through. The tests edit the server's portal object, shared state, to
 * force refusals; freshState and portalBack reset it around each test. Results are read from the
 * status label, the released list, the ACTION_STATUS broadcasts and the server log.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.networkvifi.ConnectionChangeReceiver;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Connect to the bus Wi-Fi from VifiActivity and get let through by the bus portal. */
public class VifiActivityTest extends AppTest {

    private Application app;
    /**
     * The server's live portal object: changes made here change its answers to the app.
     */
    private JsonObject portal;

    @Before
    public void freshState() {
        app = RuntimeEnvironment.getApplication();
        portal = server.data.getAsJsonObject("portal");
        // Starts each test with nobody released.
        portal.add("released", new JsonArray());
    }

    @After
    public void portalBack() {
        // Restores every portal setting the tests change; it is also called at the start of each
        // refusal round.
        portal.addProperty("uplink", true);
        portal.addProperty("maxClients", 30);
        portal.remove("used");
        portal.add("released", new JsonArray());
    }

    private long logged(String what) {
        // Counts the server log lines containing the text, used to measure requests before and
        // after an action.
        return server.log.stream().filter(l -> l.contains(what)).count();
    }

    private List<Integer> statuses() {
        // The status codes of the app's ACTION_STATUS broadcasts in order, with -1 for any
        // broadcast lacking KEY_STATUS.
        return broadcasts().stream()
                .filter(i -> ConnectionChangeReceiver.ACTION_STATUS.equals(i.getAction()))
                .map(i -> i.getIntExtra(ConnectionChangeReceiver.KEY_STATUS, -1)).collect(Collectors.toList());
    }

    @Test
    public void connectingToTheBusWifiGetsThePhoneLetThrough() {
        String phone = Accounts.newPhone();
        Accounts.register(phone);
        Networks.set("Office", false, "VIFI", "Office");
        VifiActivity vifi = start(VifiActivity.class, null);
        TextView status = vifi.findViewById(R.id.tv_connect_vifi_status);
        assertEquals("未连接", status.getText().toString());
        // Exactly one row in the network list.
        assertEquals(1, ((RecyclerView) vifi.findViewById(R.id.rv_vifi)).getAdapter().getItemCount());

        vifi.findViewById(R.id.connect_vifi).performClick();
        assertEquals("正在连接", status.getText().toString());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Joining is asynchronous, so the test waits until the shadow Wi-Fi manager records an
        // enabled network.
        waitFor("the phone to join VIFI", () -> shadowOf(wifi).getLastEnabledNetwork() != null);
        // Android keeps SSIDs in double quotes, hence the quoted name.
        assertEquals("\"VIFI\"", shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first).SSID);

        // The system joins the hotspot and tells the app.
        Networks.set("VIFI", false, "VIFI", "Office");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the portal to let the phone through", () -> "连接成功".equals(status.getText().toString()));
        assertEquals(vifi.getString(R.string.share_vifi_str), ((TextView) vifi.findViewById(R.id.connect_vifi)).getText().toString());
        assertTrue(ConnectionInfo.getInstance().isVifiAccess());
        // The portal records a released phone by the lower-case MD5 of its number.
        assertTrue(portal.getAsJsonArray("released").contains(new com.google.gson.JsonPrimitive(MD5.getMd5Value(phone).toLowerCase())));
        // A successful connection also adds one to the saved connection record.
        assertEquals(1, SharedPreferencesUtil.getIntData("connection_times_record", 0));
    }

    @Test
    public void portalRefusalsEndInAFailedConnectionAfterRetries() {
        String phone = Accounts.newPhone();
        Accounts.register(phone);
        Networks.set("VIFI", false, "VIFI");
        // 3: the bus box's uplink is down; 1: it lets no more phones through; 2: the account's flow is used up.
        String[] cases = {"uplink", "maxClients", "used"};
        for (String refusal : cases) {
            portalBack();
            if (refusal.equals("uplink")) portal.addProperty("uplink", false);
            if (refusal.equals("maxClients")) portal.addProperty("maxClients", 0);
            if (refusal.equals("used")) {
                JsonObject used = new JsonObject();
                // Usage equal to the monthly quota leaves the account no flow.
                used.addProperty(MD5.getMd5Value(phone).toLowerCase(), portal.get("monthlyQuotaBytes").getAsLong());
                portal.add("used", used);
            }
            // Clears the app's network state, earlier broadcasts and toasts, so each round sees
            // only its own results.
            Networks.forgetNetworkState();
            shadowOf(app).clearBroadcastIntents();
            ShadowToast.reset();
            // The auth request count before the round; the round must add exactly four of these
            // requests.
            long asked = logged("/login/acc-auth");
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Waits for status 2; the assert below requires that status 3 came first and that
            // nothing else was broadcast.
            waitFor("the failed status (" + refusal + ")", () -> statuses().contains(2));
            assertEquals(refusal, Arrays.asList(3, 2), statuses());
            assertEquals(refusal, 4, logged("/login/acc-auth") - asked);
            // The network-error toast shows for the uplink and client-limit refusals but not for a
            // used-up quota.
            assertEquals(refusal, !refusal.equals("used"), "网络异常，攻城狮正在努力".equals(ShadowToast.getTextOfLatestToast()));
            // No refusal releases the phone.
            assertTrue(portal.getAsJsonArray("released").size() == 0);
        }
    }

    @Test
    public void connectingAsksToSignInFirstAndNeedsWlanOn() {
        Networks.set("Office", false, "VIFI");
        VifiActivity vifi = start(VifiActivity.class, null);
        // Without a logged-in user, the tap starts the login screen instead of connecting.
        vifi.findViewById(R.id.connect_vifi).performClick();
        Intent next = shadowOf(vifi).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Once logged in but with Wi-Fi switched off, the tap only asks for WLAN to be turned on.
        Accounts.register(Accounts.newPhone());
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        vifi.findViewById(R.id.connect_vifi).performClick();
        assertEquals("请打开WLAN", ShadowToast.getTextOfLatestToast());
    }
}
