/*
 * Checks the personal-centre screen in three cases: a logged-in user, a user whose invite code a
 * friend redeemed, and nobody logged in. Server data is first set through server.data and
 * Accounts, and then the screen is started. Each test waits for the asynchronously loaded labels,
 * then taps rows and reads which activity nextStarted() reports.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.tools.MD5;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The personal centre shows the user's profile, flow left and score, and opens the reward screens with the award waiting. */
public class UserActivityTest extends AppTest {

    @Test
    public void showsTheProfileFlowAndScore() {
        String phone = Accounts.newPhone();
        // the portal has counted 100 MB of this month's 500 MB against the account
        JsonObject portal = server.data.getAsJsonObject("portal");
        // Adds the map only when it is absent, so usage already recorded for other numbers stays.
        if (!portal.has("used")) portal.add("used", new JsonObject());
        // Keyed by the lower-case MD5 of the phone number; 100 × 1024 × 1024 = 104,857,600 bytes.
        portal.getAsJsonObject("used").addProperty(MD5.getMd5Value(phone).toLowerCase(), 100L * 1024 * 1024);
        Accounts.register(phone);
        // Built through a controller so the test can pause and resume the same instance later.
        ActivityController<UserActivity> c = Robolectric.buildActivity(UserActivity.class, new Intent()).setup();
        UserActivity a = c.get();
        TextView name = a.findViewById(R.id.user_name_textView);
        // For an eleven-digit number this keeps the first three and last four digits, with four
        // asterisks between.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor("the profile", () -> masked.equals(name.getText().toString()));
        assertEquals("位置定位...", text(a, R.id.user_address_textView17));
        // The 500 MB quota less the 100 MB used gives the 400.00MB shown.
        assertEquals("400.00MB", text(a, R.id.flow_textView));
        assertEquals("0V", text(a, R.id.score_value_textView18));
        assertEquals(View.GONE, a.findViewById(R.id.no_login_textView1).getVisibility());

        Accounts.modify("阿明", 1, "广东省", "深圳市", "");
        // The profile change is only picked up on resume, so the screen is paused and resumed to
        // reload.
        c.pause().resume();
        waitFor("the new profile", () -> "阿明".equals(name.getText().toString()));
        assertEquals("深圳市", text(a, R.id.user_address_textView17));

        a.findViewById(R.id.relativeLayout2).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.user_icon_layout).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFriendRedeemingTheCodeShowsTheAwardBadgeAndItsCount() {
        String phone = Accounts.newPhone();
        Accounts.register(phone);
        // The first account's invite code is read from the share screen, and then a second account
        // redeems it.
        String code = ShareCodeActivityTest.inviteCode(start(ShareCodeActivity.class, new Intent()));
        Accounts.register(Accounts.newPhone());
        assertEquals("SUCCESS", ShareCodeActivityTest.redeem(code));

        // Registering the first number again makes it the saved account for the screen opened
        // next.
        Accounts.register(phone);
        UserActivity a = start(UserActivity.class, new Intent());
        View badge = a.findViewById(R.id.award_imageView1);
        waitFor("the award badge", () -> badge.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.relativeLayout9).performClick();
        Intent started = nextStarted();
        // The award count travels to AwardActivity as an extra and is shown there with a V suffix.
        assertEquals(200, started.getLongExtra(AwardActivity.EXTRA_AWARD_NUM, 0));
        AwardActivity award = start(AwardActivity.class, started);
        assertEquals("200V", ((TextView) award.findViewById(R.id.award_num_textView)).getText().toString());
    }

    @Test
    public void loggedOutItAsksToLogIn() {
        UserActivity a = start(UserActivity.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_login_textView1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.flow_score_layout).getVisibility());
        // Each of these four rows sends a logged-out user to the login screen; nextStarted() takes
        // one start per tap.
        for (int row : new int[]{R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout4, R.id.relativeLayout9}) {
            a.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    private static String text(UserActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
