/*
 * Posts and removes a single status-bar notification saying a VIFI network was detected. Both
 * methods use one fixed id, so a new show replaces any earlier notification and cancel removes it.
 * When no tap action is passed in, tapping opens MainActivity.
 */
package com.garritia.vifi.networkvifi.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.activitys.MainActivity;

/**
 * 通知栏提示工具类
 */
public class VifiNotificationTools {

    /**
     * Both show and cancel use this id, and it never changes, so at most one of these
     * notifications is shown at a time.
     */
    private static final int ID = 0;
    /**
     * 显示通知
     */
    public static void showNotification(Context context,PendingIntent mPendingIntent) {
        // A null argument falls back to an intent that opens MainActivity, so the notification
        // always has a tap action.
        if (mPendingIntent == null) {
            mPendingIntent = getPendingIntent(context);

        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification when it is tapped, and because it is not ongoing,
        // the user can also swipe it away.
        mBuilder.setContentTitle("检测到了VIFI")
                .setContentText("触摸连接VIFI")
                .setContentIntent(mPendingIntent)
                .setTicker("检测到了VIFI")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.drawable.icon);

        Notification mNotification = mBuilder.build();
        notificationManager.notify(ID, mNotification);
    }

    /**
     * 取消通知
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ID);
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent mIntent = new Intent(context, MainActivity.class);
        // Uses request code 0 and FLAG_IMMUTABLE, so whoever fires the PendingIntent cannot alter
        // the intent.
        return PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
    }
}
