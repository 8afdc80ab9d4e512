/*
 * Tests the session heartbeat using the server's request log and its clock control. One test
 * registers a user and moves time forward 25 minutes. It then starts SIDService, waits for a
 * heartbeat request, stops the loop, moves 25 more minutes and expects the session to still be
 * valid. The other test lets 31 minutes pass with no heartbeat and expects a sid-check failure. It
 * then logs in silently and expects a new sid that works. The tearDown sets the shared static stop
 * flag and waits for the service's loop thread to end.
 */
package com.garritia.vifi.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import standin.Users;

/** The heartbeat of SIDService keeps the session alive; a session left without one lapses. */
public class SIDServiceTest extends AppTest {

    private static final long MINUTE = 60_000L;

    private SIDService service;

    /** Stops the heartbeat as MainActivity.onDestroy does; the interrupt wakes the loop to see it, so it ends here. */
    @After
    public void tearDown() throws InterruptedException {
        SIDService.manualStopGetSidThreadRunning = true;
        if (service != null) {
            // The loop thread lives only in a private field of the service, so reflection reads
            // it. join(5000) waits at most 5 s, so a stuck loop delays the suite rather than
            // hanging it.
            Thread loop = ReflectionHelpers.getField(service, "mGetSidThread");
            loop.interrupt();
            loop.join(5000);
        }
    }

    @Test
    public void theHeartbeatKeepsTheSessionAlive() {
        String sid = Accounts.register(Accounts.newPhone()).getData().getUserInfo().getSid();
        Users.passTime(25 * MINUTE);
        service = Robolectric.buildService(SIDService.class).create().startCommand(0, 1).get();
        waitFor("the heartbeat", () -> server.log.contains("GET api.transit-wifi.example/um/antelop/limit/user/heartbeat?sid=" + sid));
        // The loop is stopped before the second 25 minutes pass, so the SUCCESS below depends on
        // the heartbeat already awaited. Without it, 25 + 25 = 50 minutes would pass, well past
        // the 31 minutes that lapse a session in the other test.
        SIDService.manualStopGetSidThreadRunning = true;
        Users.passTime(25 * MINUTE);
        assertEquals(ResponseBaseBean.SUCCESS, heartbeat(sid));
    }

    @Test
    public void aSessionWithoutHeartbeatLapsesAndALoginGivesANewOne() {
        UserInfoBean user = Accounts.register(Accounts.newPhone());
        String sid = user.getData().getUserInfo().getSid();
        Users.passTime(31 * MINUTE);
        assertEquals(ResponseBaseBean.ERROR_SID_CHECK_FAIL, heartbeat(sid));

        AtomicReference<String> login = new AtomicReference<>();
        new UserManager().requestUserLogin(login::set);
        waitFor("the silent login", () -> login.get() != null);
        String newSid = UserInfoBean.getSid(Parse.getDataFromJson(login.get(), UserInfoBean.class));
        assertTrue(!newSid.isEmpty() && !newSid.equals(sid));
        assertEquals(ResponseBaseBean.SUCCESS, heartbeat(newSid));
    }

    /**
     * Sends one heartbeat for the sid through UserManager and blocks until the callback stores the
     * raw reply. It returns the parsed code, for example ResponseBaseBean.SUCCESS or
     * ERROR_SID_CHECK_FAIL.
     */
    private static String heartbeat(String sid) {
        AtomicReference<String> reply = new AtomicReference<>();
        new UserManager().getSid(sid, reply::set);
        waitFor("the heartbeat reply", () -> reply.get() != null);
        return Parse.getDataFromJson(reply.get(), ResponseBaseBean.class).getCode();
    }
}
