/*
 * Checks CircumActivity's web page, the exchange centre with its ticket list, and the tiles of the
 * "发现" tab in HomeActivity. Robolectric renders no web page, so page progress and load errors are
 * fed in by calling the WebChromeClient and WebViewClient the activity installed. The WebView's
 * shadow then reports the last URL loaded. Screen changes are checked on the Intent that
 * nextStarted returns, and a screen is started from that Intent when its own views are checked.
 */
package com.garritia.vifi.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activity.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The life-services web page (CircumActivity) and the exchange centre screens. */
public class OldLifeServicesTest extends AppTest {

    /**
     * Empty COMFROM, title and URL make CircumActivity show its own life-services title and page,
     * as the first test asserts.
     */
    static Intent fromFoundTab() {
        return new Intent().putExtra("COMFROM", "").putExtra("MANGATITLE", "").putExtra("MANGAURL", "");
    }

    @Test
    public void lifeServicesPageLoadsAndRetriesAfterAnError() {
        CircumActivity circum = start(CircumActivity.class, fromFoundTab());
        WebView web = circum.findViewById(R.id.found_content_webview);
        assertEquals("生活服务", ((TextView) circum.findViewById(R.id.circum_title_textView1)).getText().toString());
        assertEquals("http://product.app.example/life/", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("Android") != null);
        // The loading view stays up until the page reports its progress.
        assertEquals(View.VISIBLE, circum.findViewById(R.id.video_loading_container).getVisibility());

        // Progress 100 is the only signal the page has finished, and it is what makes the page's
        // layout visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        waitFor("the page", () -> circum.findViewById(R.id.found_relative).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, circum.findViewById(R.id.video_loading_container).getVisibility());

        // the page fails: the retry text shows, and a tap loads the page again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net error", "http://product.app.example/life/");
        // After an error, progress 100 shows the retry layout instead of the page, so the error
        // reported just before is remembered until then.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        View retry = circum.findViewById(R.id.circum_load_aggin_layout);
        waitFor("the retry text", () -> retry.getVisibility() == View.VISIBLE);
        // Tapping the loading text loads the same URL again and brings the loading view back; the
        // next progress 100 shows the page, so the earlier error no longer holds.
        circum.findViewById(R.id.video_loading_textview).performClick();
        assertEquals("http://product.app.example/life/", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, circum.findViewById(R.id.video_loading_container).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        waitFor("the page again", () -> circum.findViewById(R.id.found_relative).getVisibility() == View.VISIBLE);
    }

    @Test
    public void seriesPageOpensTheMangaLink() {
        // With COMFROM "MANGA" the title and the page come from the extras rather than the
        // screen's own defaults.
        CircumActivity circum = start(CircumActivity.class, new Intent().putExtra("COMFROM", "MANGA")
                .putExtra("MANGATITLE", "公交奇遇记").putExtra("MANGAURL", "http://files.example:8093/article/manga-301.html"));
        assertEquals("公交奇遇记", ((TextView) circum.findViewById(R.id.circum_title_textView1)).getText().toString());
        assertEquals("http://files.example:8093/article/manga-301.html",
                shadowOf((WebView) circum.findViewById(R.id.found_content_webview)).getLastLoadedUrl());
    }

    @Test
    public void exchangeCentreItemsAndTickets() {
        ExchangeCenterActivity centre = start(ExchangeCenterActivity.class, new Intent());
        GridView grid = centre.findViewById(R.id.exchange_center_gridView1);
        assertEquals(10, grid.getAdapter().getCount());
        List<String> first = texts(grid.getChildAt(0));
        assertEquals("星巴克冰摩卡咖啡", first.get(0));
        // The third text is "已兑换" followed by two spaces and a count of any size.
        assertTrue(first.get(2), first.get(2).matches("已兑换  \\d+"));

        // The tile's view, position 3 and id 3 are passed as the grid would pass them for a tap.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent info = nextStarted();
        assertEquals(ExchangeCenterInfoActivity.class.getName(), info.getComponent().getClassName());
        ExchangeCenterInfoActivity detail = start(ExchangeCenterInfoActivity.class, info);
        detail.findViewById(R.id.exchangecenter_info_convert_button1).performClick();
        // The detail screen's convert button gives a toast and starts no exchange.
        assertEquals("Sorry，你没钱！", ShadowToast.getTextOfLatestToast());

        centre.findViewById(R.id.exchange_center_right_button1).performClick();
        Intent tickets = nextStarted();
        assertEquals(ExchangeTicketActivity.class.getName(), tickets.getComponent().getClassName());
        ExchangeTicketActivity ticketList = start(ExchangeTicketActivity.class, tickets);
        ListView list = ticketList.findViewById(R.id.exchange_ticket_data_listView1);
        // The ticket list starts hidden; tapping the no-ticket text shows it with five tickets.
        assertEquals(View.GONE, list.getVisibility());
        ticketList.findViewById(R.id.exchange_no_ticket_textView2).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        // The list gets its children only after a layout pass, so the first row is waited for
        // before it is read.
        waitFor("the tickets", () -> list.getChildCount() > 0);
        assertEquals(List.of("兑换券 1"), texts(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(ExchangeCenterInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The 发现 tab (FocusFragment) of the middle version's home. */
    static HomeActivity foundTab() {
        // Starts the middle version's home and selects the "发现" tab; a new home is built on each
        // call, so it follows the app state saved just before.
        Networks.set(null, true);
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.tab_found).performClick();
        // Idling runs the tab's pending work, so the grid can be found when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void foundTabTilesFollowTheAppState() {
        // State 0 gives three tiles, the third opening CircumActivity with an empty COMFROM, the
        // same extras fromFoundTab builds.
        SharedPreferencesUtil.saveAPPState(0);
        GridView tiles = foundTab().findViewById(R.id.focus_gridView1);
        assertEquals(3, tiles.getAdapter().getCount());
        assertEquals(List.of("生活服务", "吃喝玩乐一站搞定"), texts(tiles.getChildAt(2)));
        tiles.performItemClick(tiles.getChildAt(2), 2, 2);
        Intent open = nextStarted();
        assertEquals(CircumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("", open.getStringExtra("COMFROM"));

        // State 1 gives six tiles, and the fourth opens MicroNewsActivity.
        SharedPreferencesUtil.saveAPPState(1);
        GridView all = foundTab().findViewById(R.id.focus_gridView1);
        assertEquals(6, all.getAdapter().getCount());
        all.performItemClick(all.getChildAt(3), 3, 3);
        assertEquals(MicroNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
