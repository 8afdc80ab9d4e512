/*
 * Robolectric tests for the settings screen. The update tests wait for the version check's reply,
 * work its offer dialog and read what the download service broadcast, wrote to preferences and
 * left on disk. The last test walks the rest of the screen: bus refresh interval, cache clearing,
 * the about page's dial row and log-out. Before each test, a fresh DownloadService is bound and
 * Wi-Fi without mobile data is set, so unless a test changes the network a download needs no
 * permission.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.activitys.AboutActivity;
import com.garritia.vifi.activitys.BusRefreshTimeActivity;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: update check and download, bus refresh interval, cache, about, log out. */
public class SetActivityTest extends AppTest {

    /**
     * URL of the newer package; its hashCode string is the download's key in preferences and in
     * FileService.
     */
    static final String NEW_APK = "http://appserver.example/lark/apk/vifi-2.1.0.apk";

    private Application app;

    @Before
    public void freshState() {
        app = RuntimeEnvironment.getApplication();
        // On an ordinary Wi-Fi, no mobile data: downloads need no GPRS permission.
        Networks.set("Office", false, "Office");
        // Registered so that SetActivity's bindService gets this service's binder, as it would on
        // a device.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @Test
    public void newerVersionIsOfferedAndItsApkDownloaded() {
        SetActivity set = start(SetActivity.class, null);
        TextView version = set.findViewById(R.id.version_value_textView1);
        // The version label changes only once the check's reply is handled, so this marks the
        // point where the offer dialog exists.
        waitFor("the update check", () -> "最新版本：2.1.0".equals(version.getText().toString()));
        Dialog offer = ShadowDialog.getLatestDialog();
        // A visible cancel button means the offer is optional; the forced case in a later test
        // expects it GONE.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.negativeButton).getVisibility());
        offer.findViewById(R.id.positiveButton).performClick();

        // The key is the decimal string of the URL's hash code, built the same way the download
        // code is expected to key its records.
        String id = "" + NEW_APK.hashCode();
        // the download thread marks the file done, then tells of it
        waitFor("the download to finish", () -> broadcasts().stream()
                .anyMatch(i -> DownloadService.ACTION_DOWNLOAD.ACTION_DONE.toString().equals(i.getAction())));
        // The done flag must be stored under the key before the broadcast counts as proof of a
        // finished download.
        assertTrue(SharedPreferencesUtil.getBooleanData(id));
        File apk = SetActivity.getDownloadSaveFile(CommonTools.getFileName(NEW_APK), id);
        // The bytes on disk and the size FileService recorded must both be 240000, so a partial
        // write or a stale record fails one of the two checks.
        assertEquals(240000, apk.length());
        assertEquals(240000, FileService.getInstance().queryDownloadSize(id));
    }

    @Test
    public void onMobileDataTheDownloadWaitsForPermission() {
        // No Wi-Fi name and mobile data on, so starting a download must first ask for permission.
        Networks.set(null, true);
        SetActivity set = start(SetActivity.class, null);
        TextView version = set.findViewById(R.id.version_value_textView1);
        waitFor("the update check", () -> "最新版本：2.1.0".equals(version.getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // A GPRS request broadcast without any FILE_SIZE broadcast shows the download stopped at
        // the question and never began fetching.
        assertTrue(broadcasts().stream()
                .anyMatch(i -> DownloadService.ACTION_DOWNLOAD.ACTION_REQUEST_GPRS.toString().equals(i.getAction())));
        assertFalse(broadcasts().stream()
                .anyMatch(i -> DownloadService.ACTION_DOWNLOAD.ACTION_FILE_SIZE.toString().equals(i.getAction())));
    }

    @Test
    public void leavingBeforeTheUpdateReplyLeavesNoOfferBehind() {
        // not made visible, which would idle the main looper and let the reply in while the screen is there
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class, null).create().start().resume();
        SetActivity set = controller.get();
        // Closes the loading dialog so that the back button, not the dialog, gets the next
        // interaction.
        ShadowDialog.getLatestDialog().onBackPressed(); // the check's loading dialog
        set.findViewById(R.id.set_back_button1).performClick();
        controller.pause().stop().destroy();
        TextView version = set.findViewById(R.id.version_value_textView1);
        // The label still changes after destroy, showing the reply was handled; the test then
        // checks it raised no visible dialog.
        waitFor("the update check", () -> "最新版本：2.1.0".equals(version.getText().toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionIsLatestAndForcedUpdateHasNoCancel() {
        // Index 1 holds the newer entry; with it gone, the only version left matches the installed
        // one.
        JsonArray versions = server.data.getAsJsonArray("appVersions");
        JsonElement newest = versions.remove(1);
        try {
            SetActivity set = start(SetActivity.class, null);
            TextView version = set.findViewById(R.id.version_value_textView1);
            waitFor("the update check", () -> "暂无更新版本".equals(version.getText().toString()));
            assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so a failed assertion cannot leave the shared server data
            // without the newer version.
            versions.add(newest);
        }
        newest.getAsJsonObject().addProperty("isUpdate", "1");
        try {
            SetActivity set = start(SetActivity.class, null);
            TextView version = set.findViewById(R.id.version_value_textView1);
            waitFor("the update check", () -> "最新版本：2.1.0".equals(version.getText().toString()));
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).getVisibility());
        } finally {
            newest.getAsJsonObject().addProperty("isUpdate", "0");
        }
    }

    @Test
    public void busIntervalCacheAboutAndLogout() {
        // A signed-in user is stored first, so log-out has a saved user to clear.
        SharedPreferencesUtil.saveUserBean(Parse.getDataFromJson("{\"code\":\"SUCCESS\",\"data\":{\"userInfo\":"
                + "{\"account\":\"13800138000\",\"sid\":\"s1\",\"userId\":\"u1\",\"leftFlow\":\"1048576\"}}}", UserInfoBean.class));
        SetActivity set = start(SetActivity.class, null);
        TextView interval = set.findViewById(R.id.busline_2_textView3);
        // 20 seconds is the interval shown before anything is picked.
        assertEquals("20秒", interval.getText().toString());

        set.findViewById(R.id.busline_layout).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        BusRefreshTimeActivity times = start(BusRefreshTimeActivity.class, next);
        ListView list = times.findViewById(R.id.bus_listView1);
        // Row 0 of the interval list stands for 10 seconds, stored as 10000 ms.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(10000, RouPlaMapStrUtil.getRefreshTime());
        // Called by hand because the settings screen is not resumed again on its own here; the
        // label is only reread on resume.
        set.onResume();
        assertEquals("10秒", interval.getText().toString());

        set.findViewById(R.id.cache_layout).performClick();
        assertEquals("本地缓存已清空", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.about_layout).performClick();
        AboutActivity about = start(AboutActivity.class, shadowOf(set).getNextStartedActivity());
        ListView rows = about.findViewById(R.id.about_listView1);
        // Row 4 of the about list is the service number row; a tap must start a dial intent, not a
        // call.
        rows.performItemClick(rows.getAdapter().getView(4, null, rows), 4, 4);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        try {
            // Creating the chat account fails if it is already there from an earlier run, so that
            // exception is ignored and only the login matters.
            EMClient.getInstance().createAccount("13800138000", "pw");
        } catch (HyphenateException alreadyThere) {
        }
        EMClient.getInstance().login("13800138000", "pw", null);
        // The chat sign-in finishes off the test thread, so the test waits for it before logging
        // out.
        waitFor("the chat sign-in", () -> EMClient.getInstance().isLoggedInBefore());
        // One tap must clear the saved user, set the app's logged-off flag, sign out of chat and
        // close the screen.
        set.findViewById(R.id.set_button1).performClick();
        assertNull(SharedPreferencesUtil.getSavedUserBean());
        assertTrue(ViFiApplication.getInstance().isLoginOff());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertTrue(set.isFinishing());
    }
}
