// Stand-in for EaseUI's EaseNotifier (the UI kit of the Hyphenate chat service, which can't be had): posts a status-bar notification for received messages, with the texts, icon and launch intent the app's provider gives.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike EaseUI's notifier, this stub posts a notification for every batch it is given, without
 * consulting the user's notification settings or skipping silent messages, and it neither vibrates
 * nor plays a tone.
 */
public class EaseNotifier {

    private static final int NOTIFY_ID = 0x0155;
    private static final String CHANNEL_ID = "chat";

    private Context appContext;
    private EaseNotificationInfoProvider infoProvider;

    public void init(Context context) {
        appContext = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    /** One notification for a batch of received messages; the newest message gives the texts. */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        if (appContext == null || messages == null || messages.isEmpty()) {
            return;
        }
        EMMessage last = messages.get(messages.size() - 1);
        Set<String> fromUsers = new HashSet<>();
        for (EMMessage message : messages) {
            fromUsers.add(message.getFrom());
        }
        EaseNotificationInfoProvider provider = infoProvider;

        String title = provider == null ? null : provider.getTitle(last);
        if (title == null) {
            title = String.valueOf(appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()));
        }
        String latest = provider == null ? null : provider.getLatestText(last, fromUsers.size(), messages.size());
        if (latest == null) {
            latest = fromUsers.size() + "个联系人发来" + messages.size() + "条消息";
        }
        String ticker = provider == null ? null : provider.getDisplayedText(last);
        if (ticker == null) {
            String text = last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "[消息]";
            ticker = last.getFrom() + ": " + text;
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(last);
        if (icon == 0) {
            icon = appContext.getApplicationInfo().icon;
        }
        if (icon == 0) {
            icon = android.R.drawable.stat_notify_chat;
        }
        Intent launch = provider == null ? null : provider.getLaunchIntent(last);
        if (launch == null) {
            launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }

        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(latest)
                .setTicker(ticker)
                .setWhen(last.getMsgTime())
                .setAutoCancel(true);
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch, flags));
        }
        nm.notify(NOTIFY_ID, builder.build());
    }

    /** The app's texts for a message notification; a null (or 0) answer keeps the kit's default. */
    public interface EaseNotificationInfoProvider {

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
