/*
 * Exercises LoginActivity against the test server, where Users.smsCode returns the code the server
 * issued to a phone, or null before one is issued. setUp opens a fresh login screen before each
 * test. getCode types the phone, taps the code button and waits for a code to exist. The tests
 * cover a registration that saves the user and then fetches the profile, a wrong code followed by
 * reuse of a spent code, and the agreement link loading the bundled VIFI.html into a WebView.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import standin.Users;

/** Log in / register with the SMS code the server sends; the agreement page. */
public class LoginActivityTest extends AppTest {

    /**
     * The screen each test drives, replaced before every test by setUp.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        login = start(LoginActivity.class, new Intent());
    }

    @Test
    public void registersWithTheSmsCodeAndStaysLoggedIn() {
        String phone = Accounts.newPhone();
        getCode(phone);
        // Toasts are taken in order, so the SMS-sent toast is read here before the registration
        // toast.
        assertEquals(login.getString(R.string.wifi_conn_msm_succeed), Accounts.nextToast());
        // The code button turning disabled shows that the countdown started after the send.
        assertFalse("the code button counts down", login.findViewById(R.id.load_code_button1).isEnabled());

        ((EditText) login.findViewById(R.id.load_code_edittext)).setText(Users.smsCode(phone));
        login.findViewById(R.id.load_sumbit_button1).performClick();
        waitFor("the login screen to close", login::isFinishing);

        // A successful registration saves the user under this phone and leaves the app not logged
        // off. The full profile is fetched afterwards, so it is polled.
        assertEquals(login.getString(R.string.wifi_conn_reg_succeed), Accounts.nextToast());
        UserInfoBean saved = SharedPreferencesUtil.getSavedUserBean();
        assertEquals(phone, saved.getData().getUserInfo().getAccount());
        assertFalse(ViFiApplication.getInstance().isLoginOff());
        waitFor("the profile to be fetched", () -> SharedPreferencesUtil.getUserAllInfo_DataBean() != null);
        assertEquals(phone, SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getPhone());
    }

    @Test
    public void aWrongOrSpentCodeIsRefused() {
        String phone = Accounts.newPhone();
        getCode(phone);
        // Drops the SMS-sent toast, so the next read is the verification result.
        Accounts.nextToast();
        String code = Users.smsCode(phone);
        EditText codeText = login.findViewById(R.id.load_code_edittext);

        // Picks a code that cannot equal the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        codeText.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.load_sumbit_button1).performClick();
        assertEquals(login.getString(R.string.wifi_conn_ver_error), Accounts.nextToast());
        assertFalse(login.isFinishing());
        // A refused code saves no user.
        assertNull(SharedPreferencesUtil.getSavedUserBean());

        codeText.setText(code);
        login.findViewById(R.id.load_sumbit_button1).performClick();
        waitFor("the login screen to close", login::isFinishing);
        // Drops the registration toast, so the next read belongs to the second attempt.
        Accounts.nextToast();

        // the code was used up: logging in with it again is refused
        SharedPreferencesUtil.clearSaveUserBean();
        LoginActivity again = start(LoginActivity.class, new Intent());
        ((EditText) again.findViewById(R.id.load_phone_edittext)).setText(phone);
        ((EditText) again.findViewById(R.id.load_code_edittext)).setText(code);
        again.findViewById(R.id.load_sumbit_button1).performClick();
        assertEquals(login.getString(R.string.wifi_conn_ver_error), Accounts.nextToast());
        assertNull(SharedPreferencesUtil.getSavedUserBean());
    }

    @Test
    public void theAgreementOpensFromTheLoginScreen() throws Exception {
        login.findViewById(R.id.read_layout).performClick();
        // Robolectric only records the intent the click fired; the test checks it and then starts
        // that activity itself.
        Intent next = nextStarted();
        assertEquals(WebView_Activity.class.getName(), next.getComponent().getClassName());
        WebView_Activity page = start(WebView_Activity.class, next);
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/VIFI.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records the loaded URL, so the asset is read directly to confirm
        // it holds the user agreement.
        try (InputStream in = page.getAssets().open("VIFI.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("VIFI用户协议"));
        }
    }

    /**
     * The code button must already be enabled once a phone is typed. Waiting on Users.smsCode
     * instead of the toast means a code exists before any test types it.
     */
    private void getCode(String phone) {
        ((EditText) login.findViewById(R.id.load_phone_edittext)).setText(phone);
        assertTrue(login.findViewById(R.id.load_code_button1).isEnabled());
        login.findViewById(R.id.load_code_button1).performClick();
        waitFor("the server to send a code", () -> Users.smsCode(phone) != null);
    }
}
