/*
 * Registers a fresh account through Accounts and drives AwardActivity to check that the pending
 * reward shown in award_num_textView is collected into the saved score only once. A fresh account
 * with nothing pending must show 0V with the collect button disabled.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;

/** The unscored reward (here for completing the profile) is shown and collected into the score. */
public class AwardActivityTest extends AppTest {

    @Test
    public void collectsTheRewardIntoTheScore() {
        Accounts.register(Accounts.newPhone());
        assertEquals(ResponseBaseBean.SUCCESS, Accounts.modify("阿明", 1, "广东省", "深圳市", "http://img.transit-wifi.example/a.jpg"));
        AwardActivity a = start(AwardActivity.class, new Intent());
        // This second screen is opened before anything is collected, so it keeps showing 50V. Its
        // later click tests the server refusing a reward already taken, not the screen hiding it.
        AwardActivity stale = start(AwardActivity.class, new Intent());
        // Both screens load the amount asynchronously, so the clicks below must wait until each
        // one reads 50V.
        waitFor("the reward", () -> "50V".equals(text(a)) && "50V".equals(text(stale)));

        a.findViewById(R.id.award_gain_button1).performClick();
        assertEquals("成功领取50V币", Accounts.nextToast());
        assertEquals("0V", text(a));
        assertFalse(a.findViewById(R.id.award_gain_button1).isEnabled());
        // The new score reaches the saved user bean after the click returns, so it is polled
        // rather than asserted at once.
        waitFor("the new score", () -> SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getScore() == 50);

        // a second screen still showing the reward: collecting it again is refused
        stale.findViewById(R.id.award_gain_button1).performClick();
        assertEquals("领取失败", Accounts.nextToast());
        assertEquals("50V", text(stale));
    }

    @Test
    public void nothingToCollectLeavesTheButtonOff() {
        Accounts.register(Accounts.newPhone());
        AwardActivity a = start(AwardActivity.class, new Intent());
        // Waits until the server log shows the unscored-reward request, so the checks below run
        // after the screen has asked for the amount.
        waitFor("the reward", () -> server.log.stream().anyMatch(l -> l.contains("/user/integral/unScore/get")));
        assertEquals("0V", text(a));
        assertFalse(a.findViewById(R.id.award_gain_button1).isEnabled());
    }

    /**
     * Reads the amount the screen shows, such as "50V", as plain text.
     */
    private static String text(AwardActivity a) {
        return ((TextView) a.findViewById(R.id.award_num_textView)).getText().toString();
    }
}
