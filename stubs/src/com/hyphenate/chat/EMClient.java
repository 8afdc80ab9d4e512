// Stand-in for the Hyphenate (EaseMob) chat SDK's EMClient (a sign-in and chat service that can't be had): keeps the chat accounts and the signed-in user in memory for this process; login answers on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    /** Error codes of the service, as its callers test them. */
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_ALREADY_EXIST = 203;
    static final int USER_NOT_FOUND = 204;
    static final int USER_ILLEGAL_ARGUMENT = 205;

    private static EMClient instance;

    /** username -> password */
    private final Map<String, String> accounts = new HashMap<>();
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * Registers an account; runs synchronously like the SDK call (callers run it off the main thread).
     */
    public void createAccount(String username, String pwd) throws HyphenateException {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            throw new HyphenateException(USER_ILLEGAL_ARGUMENT, "illegal user name or password");
        }
        synchronized (this) {
            if (accounts.containsKey(username)) {
                throw new HyphenateException(USER_ALREADY_EXIST, "user already exist");
            }
            accounts.put(username, pwd);
        }
    }

    /**
     * Signs in; the callback runs later on the main thread. Messages sent to the user while signed
     * out are delivered to the message listeners right after onSuccess.
     */
    public void login(String username, String pwd, EMCallBack callback) {
        final int code;
        final String error;
        synchronized (this) {
            if (currentUser != null) {
                code = USER_ALREADY_LOGIN;
                error = "The user is already logged in";
            } else if (username == null || !accounts.containsKey(username)) {
                code = USER_NOT_FOUND;
                error = "User dosn't exist";
            } else if (!accounts.get(username).equals(pwd)) {
                code = USER_AUTHENTICATION_FAILED;
                error = "invalid password";
            } else {
                currentUser = username;
                code = 0;
                error = null;
            }
        }
        // Answers on the main thread; the SDK calls EMCallBack on its own worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
                chatManager.deliverPending(username);
            } else if (callback != null) {
                callback.onError(code, error);
            }
        });
    }

    /** Signs out; returns 0 (no error). */
    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    /** True while a user is signed in. */
    public synchronized boolean isLoggedInBefore() {
        // Forgets the sign-in with the process; the SDK still answers true after a restart when an
        // earlier sign-in is kept.
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
