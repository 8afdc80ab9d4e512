// Stand-in for the wuwan game SDK's GameMsgReceiver (the SDK core can't be had): the receiver of the messages a game
// sends when it ends. Extras: "flag" (int, the flag given to RunGame), "type" (int, 1 = finished with a score,
// 2 = share) and "msg" (String, the score).
package com.brilatec.wuwansdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class GameMsgReceiver extends BroadcastReceiver {
    /** The action of the game's broadcasts. */
    public static final String ACTION = "com.brilatec.wuwansdk.GAME_MSG";

    public static void RegisterReceiver(Context context, GameMsgReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // the game runs inside the app, so the broadcast never comes from outside
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void UnregisterReceiver(Context context, GameMsgReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /** What the game side sends: the broadcast the registered receivers get. */
    public static void SendMsg(Context context, int flag, int type, String msg) {
        Intent intent = new Intent(ACTION)
                .setPackage(context.getPackageName())
                .putExtra("flag", flag)
                .putExtra("type", type)
                .putExtra("msg", msg);
        context.sendBroadcast(intent);
    }
}
