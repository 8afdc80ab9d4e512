/*
 * Drives the sign-in screen against the test server. Each test opens it through open(), which
 * waits for the calendar grid to get its adapter, then taps the sign-in button and reads labels,
 * task states and today's calendar cell. Users.passTime and Users.resetClock move the clock,
 * either to sign in on an earlier day or to let the session lapse. Results are checked both on the
 * screen and in the score that SharedPreferencesUtil keeps.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;

import java.util.Calendar;

import standin.Users;

/** The month calendar, signing in for the day's score, the task list with each task's state. */
public class SignInActivityTest extends AppTest {

    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000, used below to move the clock back by a
     * day.
     */
    private static final long DAY = 24 * 3600_000L;

    @Test
    public void signingInAddsTheDayAndItsScore() {
        Accounts.register(Accounts.newPhone());
        assertEquals("SUCCESS", Accounts.addVB("S0005"));
        SignInActivity a = open();
        assertEquals("去签到", text(a, R.id.sign_in_btn));
        assertEquals("已连续签到0天", text(a, R.id.sign_in_combo_days));
        assertEquals("今日签到可得5V币", text(a, R.id.sign_in_next_reward));
        // The score before signing in; the day's reward of 5 makes it 25 below.
        assertEquals("20", text(a, R.id.sign_in_score));
        assertEquals("已完成", taskState(a, R.id.sign_in_task_play_game));
        assertEquals("未完成", taskState(a, R.id.sign_in_task_watch_vedio));
        assertFalse(signedToday(a));

        a.findViewById(R.id.sign_in_btn).performClick();
        // The sign-in answer arrives asynchronously, so the test polls until the score reads 20 +
        // 5 = 25 before checking the other labels.
        waitFor("the sign-in", () -> "25".equals(text(a, R.id.sign_in_score)));
        assertEquals("已签到", text(a, R.id.sign_in_btn));
        // The button is also disabled once signed, so this screen cannot send a second sign-in.
        assertFalse(a.findViewById(R.id.sign_in_btn).isEnabled());
        assertEquals("已连续签到1天", text(a, R.id.sign_in_combo_days));
        assertTrue(signedToday(a));
        assertEquals(25, SharedPreferencesUtil.getSavedScore());

        // opened again, the day comes from the server
        SignInActivity again = open();
        assertEquals("已签到", text(again, R.id.sign_in_btn));
        assertTrue(signedToday(again));
    }

    @Test
    public void signInRules() {
        Accounts.register(Accounts.newPhone());
        // yesterday's sign-in makes a streak of two today: 5 then 10
        Users.passTime(-DAY);
        SignInActivity yesterday = open();
        yesterday.findViewById(R.id.sign_in_btn).performClick();
        waitFor("yesterday's sign-in", () -> "5".equals(text(yesterday, R.id.sign_in_score)));
        // Back on the real day, both screens load the list before today's sign-in, so the stale
        // one still shows only yesterday's state.
        Users.resetClock();
        SignInActivity today = open();
        SignInActivity stale = open();
        today.findViewById(R.id.sign_in_btn).performClick();
        // 5 from yesterday plus 10 for the second day of the streak gives 15.
        waitFor("today's sign-in", () -> "15".equals(text(today, R.id.sign_in_score)));

        // a second sign-in the same day (from a screen opened before the first) is refused
        stale.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("签到失败", Accounts.nextToast());
        // The refused attempt leaves the stale screen at yesterday's 5 and the saved score at 15.
        assertEquals("5", text(stale, R.id.sign_in_score));
        assertEquals(15, SharedPreferencesUtil.getSavedScore());
        // Kept so its session id can be compared after the screen logs in again below.
        UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();

        // a lapsed session: the screen logs in again and loads the list
        Users.passTime(31 * 60_000L);
        SignInActivity later = open();
        assertEquals("已签到", text(later, R.id.sign_in_btn));
        // A different saved session id shows the screen logged in again before loading.
        assertTrue(!UserInfoBean.getSid(user).equals(UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean())));

        // a sign-in that fails (the session lapsed while the screen was open) can be tried again
        Users.resetClock();
        Accounts.register(Accounts.newPhone());
        SignInActivity failed = open();
        // The session lapses after the screen has loaded, so only the tap itself meets the expired
        // session.
        Users.passTime(31 * 60_000L);
        failed.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("签到失败", Accounts.nextToast());
        // On failure the button returns to its unsigned label and stays enabled for another try.
        assertEquals("去签到", text(failed, R.id.sign_in_btn));
        assertTrue(failed.findViewById(R.id.sign_in_btn).isEnabled());
    }

    /**
     * Starts a fresh screen and returns only once the calendar grid is shown with an adapter, that
     * is, after the list and tasks have loaded.
     */
    private static SignInActivity open() {
        SignInActivity a = start(SignInActivity.class, new Intent());
        waitFor("the sign-in list and tasks", () -> {
            GridView grid = a.findViewById(R.id.sign_in_calendar); // gone while the loading view stands in
            return grid != null && grid.getAdapter() != null;
        });
        return a;
    }

    /** Whether today's cell of the calendar carries the signed-in mark. */
    private static boolean signedToday(SignInActivity a) {
        GridView grid = a.findViewById(R.id.sign_in_calendar);
        Calendar first = Calendar.getInstance();
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid has seven cells before the days, then blank cells for the weekdays before the
        // 1st (DAY_OF_WEEK is 1 for Sunday), then one cell per day. For a month starting on a
        // Wednesday (4) with today the 10th, position = 7 + 3 + 9 = 19.
        int position = 7 + first.get(Calendar.DAY_OF_WEEK) - 1 + today - 1;
        TextView cell = (TextView) grid.getAdapter().getView(position, null, grid);
        // Guards the position arithmetic: the cell found must show today's number.
        assertEquals(String.valueOf(today), cell.getText().toString());
        // Index 3 of the compound drawables is the bottom one, where the mark sits.
        Drawable mark = cell.getCompoundDrawables()[3];
        return shadowOf(mark).getCreatedFromResId() == R.drawable.signed_in_icon;
    }

    private static String taskState(SignInActivity a, int task) {
        // Each task row holds its own finished-state label, so the lookup goes through the row
        // view first.
        return ((TextView) a.findViewById(task).findViewById(R.id.sign_in_is_finished)).getText().toString();
    }

    private static String text(SignInActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
