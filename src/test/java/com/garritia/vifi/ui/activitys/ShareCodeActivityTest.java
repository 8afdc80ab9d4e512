/*
 * Registers accounts through Accounts and drives ShareCodeActivity to read the user's invite code,
 * share it to WeChat, and redeem codes through UserManager.receiveShareCode. inviteCode waits
 * until the code text is five uppercase letters or digits. redeem calls the manager directly and
 * returns the code field of the parsed reply. The first test reads the WeChat request the activity
 * sent through reflection; the second follows one code from a refused self-redemption to a single
 * use by another user.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** The user's invite code, shared to WeChat; a friend redeeming it earns the inviter unscored points. */
public class ShareCodeActivityTest extends AppTest {

    @Test
    public void showsTheInviteCodeAndSharesItToAFriend() throws Exception {
        Accounts.register(Accounts.newPhone());
        ShareCodeActivity a = start(ShareCodeActivity.class, new Intent());
        String code = inviteCode(a);
        // A second screen for the same user shows the same code, so the code belongs to the user,
        // not to the screen.
        assertEquals("the same code every time", code, inviteCode(start(ShareCodeActivity.class, new Intent())));

        a.findViewById(R.id.share_button1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping this entry closes the sheet and sends the share.
        sheet.findViewById(R.id.py_textView3).performClick();
        assertFalse(sheet.isShowing());

        // Reads the activity's api field, then the request recorded on it, to see the message that
        // was sent.
        SendMessageToWX.Req req = (SendMessageToWX.Req) field(field(a, "api"), "lastReq");
        // WXSceneSession is the scene for sending to one chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://product.sharehost.example/?code=" + code, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(a.getString(R.string.share_title_str), req.message.title);
    }

    @Test
    public void aCodeIsRedeemedOnceByAnotherUser() {
        Accounts.register(Accounts.newPhone());
        String code = inviteCode(start(ShareCodeActivity.class, new Intent()));
        // The inviter redeeming its own code is refused with err.invite.code.self.
        assertEquals("err.invite.code.self", redeem(code));

        // A second registration makes the saved user someone else, so the next redemptions come
        // from a different user than the inviter.
        Accounts.register(Accounts.newPhone());
        assertEquals("err.invite.code.invalid", redeem("ZZZZZZ"));
        // The lowercase form of the code is accepted.
        assertEquals(ResponseBaseBean.SUCCESS, redeem(code.toLowerCase()));
        // The same code redeemed a second time is refused as used.
        assertEquals("err.invite.code.used", redeem(code));
        // the inviter's reward: UserActivityTest
    }

    static String inviteCode(ShareCodeActivity a) {
        TextView code = a.findViewById(R.id.invitation_code_textView3);
        // [0-9A-Z]{5} means exactly five characters, each a digit or an uppercase letter.
        waitFor("the invite code", () -> code.getText().toString().matches("[0-9A-Z]{5}"));
        return code.getText().toString();
    }

    static String redeem(String code) {
        // The reply comes back through a callback; the AtomicReference lets waitFor poll for it
        // across threads.
        AtomicReference<String> reply = new AtomicReference<>();
        // Redeems as the saved user, passing that user's sid.
        new UserManager().receiveShareCode(UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean()), 1, 110, code, "1.0", reply::set);
        waitFor("the redemption", () -> reply.get() != null);
        return Parse.getDataFromJson(reply.get(), ResponseBaseBean.class).getCode();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only finds fields declared in that exact class, so the search climbs
        // the superclass chain.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        // Thrown only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
