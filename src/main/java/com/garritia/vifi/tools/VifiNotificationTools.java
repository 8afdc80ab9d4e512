/*
 * Posts and clears a single status-bar notification under a fixed id. Because the id never
 * changes, each new post replaces the previous one, and cancelNotification removes whichever is
 * showing. When the caller passes no PendingIntent, tapping the notification opens HomeActivity.
 */
package com.garritia.vifi.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garritia.vifi.R;
import com.garritia.vifi.ui.activity.HomeActivity;

/**
 * @Description: VIFI的状态栏广播
 */
public class VifiNotificationTools {
    /**
     * showNotification and cancelNotification share this id, which is what lets a cancel reach the
     * earlier post.
     */
    private static final int ID = 0;

    public static void showNotification(Context context, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            pendingIntent = getPendingIntent(context);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // The title and ticker use the same text, so the words scrolled in on arrival match the
        // heading shown in the panel.
        mBuilder.setContentTitle("\u68c0\u6d4b\u5230\u4e86VIFI")//设置通知栏标题
                .setContentText("\u89e6\u6478\u8fde\u63a5VIFI") //设置通知栏显示内容
                .setContentIntent(pendingIntent) //设置通知栏点击意图
                .setTicker("\u68c0\u6d4b\u5230\u4e86VIFI") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(R.drawable.icon);//设置通知小ICON

        Notification mNotification = mBuilder.build();
        // notify with an id already in use updates that notification in place instead of adding a
        // second entry.
        notificationManager.notify(ID, mNotification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ID);
    }

    private static PendingIntent getPendingIntent(Context mContext) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and
        // creates a new one, so the intent held by an earlier notification stops working.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }
}
