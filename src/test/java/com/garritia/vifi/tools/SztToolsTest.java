/*
 * Taps the card top-up row on UserActivity and checks where each tap leads. With a saved account,
 * the tap sends the card plugin's intent carrying that account. When the plugin is absent, it
 * offers to install the package file the app carries. When the row cannot be used, it opens
 * NoteActivity or LoginActivity. Each case is set up through the saved user, ViFiApplication.setSZ
 * and the NFC shadows; the NFC feature is reported before every test and NFC hardware is restored
 * after each one, because the second test turns it off.
 */
package com.garritia.vifi.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.ui.activitys.LoginActivity;
import com.garritia.vifi.ui.activitys.NoteActivity;
import com.garritia.vifi.ui.activitys.UserActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The Shenzhen Tong top-up row opens the card plugin, offers to install it, or explains why not. */
public class SztToolsTest extends AppTest {

    private Application app;

    @Before
    public void freshState() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @After
    public void back() {
        // The NFC hardware setting is static on the shadow, so it is reset here in case a test
        // fails while the hardware is switched off.
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    private static void savedUser() {
        // Stores a parsed login response; the top-up reads the account from it for the ptUser
        // extra.
        SharedPreferencesUtil.saveUserBean(Parse.getDataFromJson("{\"code\":\"SUCCESS\",\"data\":{\"userInfo\":"
                + "{\"account\":\"13800138000\",\"sid\":\"s1\",\"userId\":\"u1\",\"leftFlow\":\"1048576\"}}}", UserInfoBean.class));
    }

    private Intent tapSzt() {
        UserActivity user = start(UserActivity.class, null);
        user.findViewById(R.id.relativeLayout_szt).performClick();
        // Returns the first activity the tap started, or null if it started none.
        return shadowOf(user).getNextStartedActivity();
    }

    @Test
    public void topUpOpensTheCardPluginElseInstallsItFromTheApp() {
        savedUser();
        Intent plugin = tapSzt();
        // The plugin intent is addressed by action and carries the account, a fixed version and a
        // non-empty token as extras.
        assertEquals("com.bravelio.szt.plugins.action", plugin.getAction());
        assertEquals("13800138000", plugin.getStringExtra("ptUser"));
        assertEquals("2.1.4", plugin.getStringExtra("ptVersion"));
        assertFalse(plugin.getStringExtra("token").isEmpty());

        // No plugin on the phone: the app offers the one it carries, and hands it to the installer.
        shadowOf(app).checkActivities(true);
        File carried = new File(ViFiApplication.getDiskCacheDirString(), "szt.apk");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        installer.activityInfo.name = "InstallStart";
        // Registers an installer for a package-archive view of the carried file, so the install
        // intent can start while checks are on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(carried), "application/vnd.android.package-archive"), installer);
        UserActivity user = start(UserActivity.class, null);
        user.findViewById(R.id.relativeLayout_szt).performClick();
        // Confirming the offer dialog starts the installer; afterwards the carried file must be
        // non-empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(carried), install.getData());
        assertTrue(carried.length() > 0);
    }

    @Test
    public void outsideShenzhenWithoutNfcOrSignedOutTheTopUpExplains() {
        savedUser();
        // Outside the city, the note screen keeps its continue button visible.
        ViFiApplication.setSZ(false);
        Intent note = tapSzt();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        NoteActivity outside = start(NoteActivity.class, note);
        assertEquals(View.VISIBLE, outside.findViewById(R.id.note_continue_button1).getVisibility());

        ViFiApplication.setSZ(true);
        ShadowNfcAdapter.setNfcHardwareExists(false);
        note = tapSzt();
        // Without NFC hardware, the note sent is number 0 and it shows no continue button.
        assertEquals(0, note.getIntExtra("TAG_NOTE_NUM", -1));
        NoteActivity noNfc = start(NoteActivity.class, note);
        assertEquals(View.GONE, noNfc.findViewById(R.id.note_continue_button1).getVisibility());

        ShadowNfcAdapter.setNfcHardwareExists(true);
        // With the city set and NFC present, a missing saved user sends the tap to login.
        SharedPreferencesUtil.clearSaveUserBean();
        assertEquals(LoginActivity.class.getName(), tapSzt().getComponent().getClassName());
    }
}
