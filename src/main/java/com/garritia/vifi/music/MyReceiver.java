/*
 * Base broadcast receiver whose onReceive passes each broadcast's context and intent straight to
 * the subclass's doAction.
 */
package com.garritia.vifi.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：收到的广播交给 doAction 处理。
 */
public abstract class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        doAction(context, intent);
    }

    public abstract void doAction(Context context, Intent intent);
}
