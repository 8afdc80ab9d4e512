package com.garritia.vifi;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.VIFIToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import standin.Users;

/** Helpers of the account and reward tests: a clean start, a user registered through the app's UserManager, the toast shown. */
public final class Accounts {

    private static int nextPhone = 0;

    private Accounts() {
    }

    /** Forgets what an earlier test left in static fields (the cached config preferences, a toast still showing) and puts the server clock back. */
    public static void reset() {
        set(SharedPreferencesUtil.class, "sharedPreferences", null);
        set(VIFIToast.class, "mIsShow", false);
        Users.resetClock();
    }

    /** A phone number no other test uses. */
    public static synchronized String newPhone() {
        return String.format("139%04d%04d", (int) (ProcessHandle.current().pid() % 10000), nextPhone++);
    }

    /** Registers (or logs in) that phone with the code the server sends, saves the user as the login screen does. */
    public static UserInfoBean register(String phone) {
        UserManager um = new UserManager();
        AtomicReference<String> reply = new AtomicReference<>();
        um.requestVCode(phone, reply::set);
        AppTest.waitFor("the code to be sent", () -> reply.get() != null);
        assertTrue(reply.get(), reply.get().contains("SUCCESS"));
        reply.set(null);
        um.requestUserRegister(phone, Users.smsCode(phone), reply::set);
        AppTest.waitFor("the registration", () -> reply.get() != null);
        UserInfoBean bean = Parse.getDataFromJson(reply.get(), UserInfoBean.class);
        assertTrue(reply.get(), UserInfoBean.check(bean) > 0);
        SharedPreferencesUtil.saveUserBean(bean);
        ViFiApplication.getInstance().setLoginIn();
        return bean;
    }

    /** The text of the app's toast while it shows, else null. */
    public static String toast() {
        if (!Boolean.TRUE.equals(get(VIFIToast.class, "mIsShow"))) return null;
        TextView t = ((View) get(VIFIToast.class, "mToastView")).findViewById(R.id.app_vifi_title_text);
        return t.getText().toString();
    }

    /** Waits for the app's toast and lets the next one show. */
    public static String nextToast() {
        String[] text = new String[1];
        AppTest.waitFor("a toast", () -> (text[0] = toast()) != null);
        set(VIFIToast.class, "mIsShow", false);
        return text[0];
    }

    static Object get(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
