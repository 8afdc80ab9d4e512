// Stand-in for EaseUI's EaseUI controller (the UI kit of the Hyphenate chat service, which can't be had): holds the app context, the user profile provider and the notifier, and posts a notification for each batch of received messages.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;

public class EaseUI {

    private static EaseUI instance;

    private Context appContext;
    private EaseUserProfileProvider userProvider;
    private final EaseNotifier notifier = new EaseNotifier();
    private EMMessageListener messageListener;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Binds the kit to the application; a later call rebinds it to the newer context. The options
     * are not used by the stand-in.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notifier.init(appContext);
        if (messageListener == null) {
            messageListener = new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    notifier.onNewMesg(messages);
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                }

                @Override
                public void onMessageRead(List<EMMessage> messages) {
                }

                @Override
                public void onMessageDelivered(List<EMMessage> messages) {
                }

                @Override
                public void onMessageChanged(EMMessage message, Object change) {
                }
            };
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** Supplies the nickname and avatar shown for a chat user name. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
