package com.garritia.vifi;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.SignInResultBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.beans.jsonbeans.Modify_JsonBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.VIFIToast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

import standin.Users;

/** Helpers of the account and reward tests: a clean start, a user registered through the app's UserManager, the toast shown. */
public final class Accounts {

    /**
     * This counter is per JVM and guarded by the synchronized newPhone.
     */
    private static int nextPhone = 0;

    private Accounts() {
    }

    /** A phone number no other test uses. */
    public static synchronized String newPhone() {
        // The format is "139", the pid mod 10000, then the counter, e.g. pid 123456 on the third
        // call gives "13934560002". Pids ending alike collide, and past 9999 calls the number
        // grows to 12 digits.
        return String.format("139%04d%04d", (int) (ProcessHandle.current().pid() % 10000), nextPhone++);
    }

    /** Registers (or logs in) that phone with the code the server sends, saves the user and the profile as the login screen does. */
    public static UserInfoBean register(String phone) {
        UserManager um = new UserManager();
        AtomicReference<String> reply = new AtomicReference<>();
        um.requestVCode(phone, reply::set);
        AppTest.waitFor("the code to be sent", () -> reply.get() != null);
        assertTrue(reply.get(), reply.get().contains("SUCCESS"));
        // Each reply is cleared before the next request, so waitFor waits for the new reply and
        // not the old one.
        reply.set(null);
        um.requestUserRegister(phone, Users.smsCode(phone), reply::set);
        AppTest.waitFor("the registration", () -> reply.get() != null);
        UserInfoBean bean = Parse.getDataFromJson(reply.get(), UserInfoBean.class);
        // The reply text becomes the failure message.
        assertTrue(reply.get(), UserInfoBean.check(bean) > 0);
        SharedPreferencesUtil.saveUserBean(bean);
        // The user bean is saved before login is marked, in the same order as the login screen.
        ViFiApplication.getInstance().setLoginIn();
        reply.set(null);
        um.findUserInfoAll(UserInfoBean.getUserId(bean), UserInfoBean.getSid(bean), reply::set);
        AppTest.waitFor("the profile", () -> reply.get() != null);
        SharedPreferencesUtil.saveUserAllInfoBean(Parse.getDataFromJson(reply.get(), UserAllInfoDataBean.class));
        return bean;
    }

    /** Saves profile fields of the logged-in user through UserManager.modifyUserInfo, then keeps the new profile as the app does; returns the reply's code. */
    public static String modify(String nickname, int sex, String province, String city, String headPicAddr) {
        // This needs a saved, logged-in user, e.g. from register().
        UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
        Modify_JsonBean m = new Modify_JsonBean();
        m.setUserId(UserInfoBean.getUserId(user));
        m.setNickname(nickname);
        m.setSex(sex);
        m.setProvince(province);
        m.setCity(city);
        m.setHeadPicAddr(headPicAddr);
        m.setComeFrom(110);
        AtomicReference<String> reply = new AtomicReference<>();
        new UserManager().modifyUserInfo(Parse.ObjectToString(m), UserInfoBean.getSid(user), reply::set);
        AppTest.waitFor("the profile to be saved", () -> reply.get() != null);
        // The code is taken before the profile is refetched. The refetch runs whatever the code
        // is.
        String code = Parse.getDataFromJson(reply.get(), ResponseBaseBean.class).getCode();
        reply.set(null);
        new UserManager().findUserInfoAll(UserInfoBean.getUserId(user), UserInfoBean.getSid(user), reply::set);
        AppTest.waitFor("the profile", () -> reply.get() != null);
        SharedPreferencesUtil.saveUserAllInfoBean(Parse.getDataFromJson(reply.get(), UserAllInfoDataBean.class));
        return code;
    }

    /** Reports a task done (S0001...S0006) through UserManager.addVB and keeps the new score as the app's callers do; returns the reply's code. */
    public static String addVB(String task) {
        AtomicReference<String> reply = new AtomicReference<>();
        new UserManager().addVB(task, "任务", 110, reply::set);
        AppTest.waitFor("the task to be reported", () -> reply.get() != null);
        SignInResultBean result = Parse.getDataFromJson(reply.get(), SignInResultBean.class);
        // The saved score changes only on valid data. The code is returned either way.
        if (result.isDataValid()) {
            UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
            // This throws if no user has been saved.
            user.getData().getUserInfo().setScore(result.getData().getScore());
            SharedPreferencesUtil.saveUserBean(user);
        }
        return result.getCode();
    }

    /** The text of the app's toast while it shows, else null. */
    public static String toast() {
        // The field names must match VIFIToast's static fields. A wrong name fails the test
        // through get().
        if (!Boolean.TRUE.equals(get(VIFIToast.class, "mIsShow"))) return null;
        TextView t = ((View) get(VIFIToast.class, "mToastView")).findViewById(R.id.app_vifi_title_text);
        return t.getText().toString();
    }

    /** Waits for the app's toast, then takes it away (as its timer would) so that the next one can show. */
    public static String nextToast() {
        // A one-element array lets the lambda hand out the text it saw.
        String[] text = new String[1];
        AppTest.waitFor("a toast", () -> (text[0] = toast()) != null);
        dismissToast();
        return text[0];
    }

    private static void dismissToast() {
        // The timer is cancelled first so it cannot remove the view again later.
        Timer timer = (Timer) get(VIFIToast.class, "mTimer");
        if (timer != null) timer.cancel();
        if (Boolean.TRUE.equals(get(VIFIToast.class, "mIsShow"))) {
            try {
                ((WindowManager) get(VIFIToast.class, "mWdm")).removeView((View) get(VIFIToast.class, "mToastView"));
            } catch (RuntimeException alreadyGone) {
                // shown in an earlier test's window
            }
            set(VIFIToast.class, "mIsShow", false);
        }
    }

    /**
     * This covers static fields only, since it reads with a null receiver.
     */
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
