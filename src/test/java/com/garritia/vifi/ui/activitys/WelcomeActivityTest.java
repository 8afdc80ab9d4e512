/*
 * Drives the splash screen down two paths, chosen by the first-open flag kept in preferences. In a
 * fresh state, the splash asks the server for the guide URL and starts LeadActivity. There the
 * enter button appears only on the last pager page, leads to MainActivity and clears the flag.
 * With the flag already false, the test waits for the skip view and an ad-event request, then
 * clicks skip. After the timer has run, it checks that no second activity start follows.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The splash shows the server's guide picture, then the guide on a first open, else the main screen. */
public class WelcomeActivityTest extends AppTest {

    @Test
    public void firstOpenGoesThroughTheGuideToTheMainScreen() {
        start(WelcomeActivity.class, null);
        Intent next = nextStarted();
        assertEquals(LeadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/tripapi/config/getGuideUrl")));

        LeadActivity lead = start(LeadActivity.class, next);
        View enter = lead.findViewById(R.id.lead_start);
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = (ViewPager) lead.findViewById(R.id.lead_pager);
        // Moving to the last page by way of the adapter's count is what reveals the enter button,
        // which must stay GONE until then.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getFirstVifiOpen(ViFiApplication.getContext()));
    }

    @Test
    public void guidePictureShowsSkipThatGoesStraightToTheMainScreen() {
        // Clearing the flag before the start selects the guide-picture path instead of the guide
        // pages.
        SharedPreferencesUtil.saveFirstVifiOpen(ViFiApplication.getContext(), false);
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        View skip = welcome.findViewById(R.id.welcome_jump_iv);
        waitFor("the guide picture", () -> skip.getVisibility() == View.VISIBLE);
        waitFor("the guide impression", () -> server.log.stream().anyMatch(l -> l.contains("/ad/event")));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // the 3 s timer started by the guide answer must not open the main screen a second time
        long timerEnd = System.currentTimeMillis() + 3500;
        waitFor("the splash timer", () -> System.currentTimeMillis() > timerEnd);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
