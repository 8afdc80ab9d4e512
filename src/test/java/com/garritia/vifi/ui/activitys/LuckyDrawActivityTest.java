/*
 * Drives LuckyDrawActivity with a registered account and reads the score from the saved user bean.
 * open starts a screen and waits until the day's draw count has been requested, the button has its
 * text and no dialog is left showing. draw taps the button, advances the main looper until the
 * prize dialog appears, then returns that dialog's text and closes it. Users.queuePrizes fixes the
 * outcome of coming draws, so the second test can follow the score through a free draw, a refused
 * paid draw, a top-up, two paid draws and the daily limit.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Users;

/** The day's draws, a draw spinning to its prize, the score it leaves. */
public class LuckyDrawActivityTest extends AppTest {

    @Test
    public void aDrawSpinsToItsPrize() {
        Accounts.register(Accounts.newPhone());
        LuckyDrawActivity a = open();
        Button draw = a.findViewById(R.id.luck_draw_button1);
        assertEquals("免费抽奖", draw.getText().toString());

        String prize = draw(a);
        // With no prizes queued, either amount may come up, so both are accepted and the score
        // must match the one shown.
        assertTrue(prize, prize.equals("恭喜您获得20V币") || prize.equals("恭喜您获得60V币"));
        assertEquals(prize.contains("60") ? 60 : 20, score());
        assertEquals("再抽一次", draw.getText().toString());
        assertTrue(draw.isEnabled());
    }

    @Test
    public void drawsCostScoreAfterTheFreeOneAndStopAtThreeADay() {
        Accounts.register(Accounts.newPhone());
        // Fixes the prize of the coming free draw, so its text and the score of 20 are known.
        Users.queuePrizes("P0001");
        LuckyDrawActivity a = open();
        assertEquals("恭喜您获得20V币", draw(a));
        assertEquals(20, score());

        // the next draw costs more than the 20 won
        Button button = a.findViewById(R.id.luck_draw_button1);
        button.performClick();
        assertEquals("当前积分不足", Accounts.nextToast());
        // The refused draw also disables the button and leaves the score at 20.
        assertFalse(button.isEnabled());
        assertEquals(20, score());

        // Tops the score up through Accounts.addVB, so the paid draws below can go ahead.
        assertEquals("SUCCESS", Accounts.addVB("S0005"));
        Users.queuePrizes("P0002", "P0001");
        LuckyDrawActivity b = open();
        // Opened before the third draw, so this screen still offers a draw after the limit is
        // reached.
        LuckyDrawActivity stale = open();
        assertEquals("再抽一次", ((Button) b.findViewById(R.id.luck_draw_button1)).getText().toString());
        assertEquals("恭喜您获得60V币", draw(b));
        // The score before this draw (40), less the 30 a draw costs, plus the 60 won gives 70.
        assertEquals(40 - 30 + 60, score());
        assertEquals("恭喜您获得20V币", draw(b));
        // 70 less 30 plus the 20 won gives 60, which the refused fourth draw must leave unchanged.
        assertEquals(70 - 30 + 20, score());
        // A screen opened after three draws in the day shows the limit text with its button
        // disabled.
        Button done = open().findViewById(R.id.luck_draw_button1);
        assertEquals("今日抽奖次数已用完", done.getText().toString());
        assertFalse(done.isEnabled());

        // a fourth draw, from a screen opened before the third, is refused
        stale.findViewById(R.id.luck_draw_button1).performClick();
        assertEquals("抽奖失败", Accounts.nextToast());
        assertEquals(60, score());
    }

    private static LuckyDrawActivity open() {
        LuckyDrawActivity a = start(LuckyDrawActivity.class, new Intent());
        // All three conditions must hold: the draw-times request was logged, the button has text,
        // and the latest dialog is no longer showing.
        waitFor("the day's draws", () -> server.log.stream().anyMatch(l -> l.contains("/user/draw/times"))
                && !((TextView) a.findViewById(R.id.luck_draw_button1)).getText().toString().isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** Taps draw and lets the wheel spin; the text of the prize dialog, which is then closed. */
    private static String draw(LuckyDrawActivity a) {
        // Counts the dialogs shown so far, so a new prize dialog can be told apart from those of
        // earlier draws.
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.luck_draw_button1).performClick();
        waitFor("the wheel to stop", () -> {
            // Each poll moves the main looper clock on by 500 ms; without this the spin steps
            // posted to it would never run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Needs a dialog newer than the count taken above and one that holds textView1, which
            // marks it as the prize dialog.
            return ShadowDialog.getShownDialogs().size() > dialogs
                    && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.textView1)).getText().toString();
        // Closing the dialog through its button leaves none showing, which the next open waits
        // for.
        d.findViewById(R.id.button1).performClick();
        assertFalse(d.isShowing());
        return text;
    }

    private static int score() {
        return SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getScore();
    }
}
