package com.garritia.vifi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garritia.vifi.ui.activitys.LeadActivity;
import com.garritia.vifi.ui.activitys.MainActivity;
import com.garritia.vifi.ui.activitys.WelcomeActivity;

import org.junit.Test;

/**
 * Not a test: the README's start command. Runs the launcher under Robolectric with the stand-in server up,
 * lets the splash move on (the guide on a first open, then the main screen) and prints what each screen shows.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        show("splash", welcome);
        // The splash names its next screen only once the splash has moved on.
        Intent next = nextStarted();
        show("splash", welcome);
        // Only a first open goes through the guide. Otherwise the splash's Intent leads straight
        // to the main screen.
        if (LeadActivity.class.getName().equals(next.getComponent().getClassName())) {
            LeadActivity lead = start(LeadActivity.class, next);
            show("guide", lead);
            // Skipping the guide starts the main screen, so its Intent replaces the splash's.
            lead.findViewById(R.id.lead_skip).performClick();
            next = nextStarted();
        }
        MainActivity main = start(MainActivity.class, next);
        // The feed is known to be asked for only by its request in the server log.
        waitFor("the feed", () -> server.log.stream().anyMatch(l -> l.contains("/tripapi/cms/homeList")));
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.rv);
        // Waits for both the adapter's count and the laid-out children, so that the printed texts
        // include the rows.
        waitFor("the feed rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1 && rows.getChildCount() > 1);
        show("main screen", main);
    }

    private static void show(String name, Activity a) {
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ") ==");
        for (String t : texts(a.getWindow().getDecorView())) System.out.println("  " + t);
    }
}
