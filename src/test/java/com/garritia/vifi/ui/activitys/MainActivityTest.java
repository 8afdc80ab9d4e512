/*
 * Tests the home feed of MainActivity against the test server, whose feed data sits in server.data
 * and whose request lines are in server.log. openFeed, row, title and clickTile are public static
 * so that other tests, such as Micro_Img_ActivityTest, can reuse them. The adapter holds one
 * header row, then the feed items, then one footer row. Feed item i therefore sits at adapter
 * position i + 1, and a page of 30 gives 32 rows. The tests cover a failed load and its retry,
 * paging to 36 items, pull refresh, an ad row's reports, the search box and the header tiles.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.BusHomeActivity;
import com.garritia.vifi.busModule.routePlanning.activity.RoutePlanningActivity;
import com.garritia.vifi.chatModule.activities.BCMainActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.Content;
import standin.StandInServer;

/** The home feed — rows from the feed server, paging, pull refresh, ad reports, search box, header tiles. */
public class MainActivityTest extends AppTest {

    /** Opens the main screen as the splash does and waits for page 1 of the feed. */
    public static MainActivity openFeed() {
        // An explicit intent naming MainActivity, as the splash sends it.
        MainActivity main = start(MainActivity.class, new Intent(ViFiApplication.getContext(), MainActivity.class));
        RecyclerView rv = main.findViewById(R.id.rv);
        // More than 2 rows means at least one feed item besides the header and the footer.
        waitFor("page 1 of the feed", () -> rv.getAdapter().getItemCount() > 2);
        return main;
    }

    /** The row of feed item i (0-based, in server order), scrolled into view. */
    public static View row(MainActivity main, int i) {
        RecyclerView rv = main.findViewById(R.id.rv);
        // Position i + 1 skips the header row.
        rv.scrollToPosition(i + 1);
        // A one-element array lets the lambda keep the holder it found, since a lambda cannot
        // assign a local variable.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // The holder exists only after the list lays out the scrolled-to row, so it is polled.
        waitFor("row " + i, () -> (holder[0] = rv.findViewHolderForAdapterPosition(i + 1)) != null);
        return holder[0].itemView;
    }

    public static String title(int i) {
        // The title of item i in the server's feed array, which is in the same order as the rows.
        return server.data.getAsJsonArray("feed").get(i).getAsJsonObject().get("title").getAsString();
    }

    private static long requests(String what) {
        return server.log.stream().filter(l -> l.contains(what)).count();
    }

    @Test
    public void withTheServerDownOrEmptyTheFeedShowsItsFailedStateAndRetries() {
        try {
            // Two ways the feed can fail: a 500 reply with an empty body, and a JSON reply whose
            // info list is empty. Each must lead to the failed state.
            for (StandInServer.Route down : new StandInServer.Route[]{
                    r -> new StandInServer.Reply(500, "text/plain", new byte[0]),
                    r -> StandInServer.Reply.json("{\"info\":[]}")}) {
                // Replaces the feed route for this pass only; the finally block below puts the
                // real one back.
                server.route("/tripapi/cms/homeList", down);
                MainActivity main = start(MainActivity.class, new Intent(ViFiApplication.getContext(), MainActivity.class));
                View failed = main.findViewById(R.id.vg_failed);
                waitFor("the failed state", () -> failed.getVisibility() == View.VISIBLE);
                // The csv view is visible with the failed state and is expected to be gone once
                // rows load.
                assertEquals(View.VISIBLE, main.findViewById(R.id.csv).getVisibility());
                // Restores the real feed before tapping retry, so the retry loads page 1.
                Content.register(server);
                main.findViewById(R.id.v_failed).performClick();
                RecyclerView rv = main.findViewById(R.id.rv);
                // 1 + 30 + 1 is the header, the 30 items of page 1 and the footer.
                waitFor("page 1 after the retry", () -> rv.getAdapter().getItemCount() == 1 + 30 + 1);
                assertEquals(View.GONE, main.findViewById(R.id.csv).getVisibility());
            }
        } finally {
            Content.register(server); // the real feed route back, whatever happened
        }
    }

    @Test
    public void feedShowsServerRowsPagesOnAndRefreshes() {
        // Counts page-1 requests before opening, since the log already holds those of earlier
        // tests.
        long firstPages = requests("homeList?p=1&");
        MainActivity main = openFeed();
        RecyclerView rv = main.findViewById(R.id.rv);
        assertEquals(View.GONE, main.findViewById(R.id.csv).getVisibility());
        assertTrue(texts(rv).contains(title(0)));
        assertEquals(1 + 30 + 1, rv.getAdapter().getItemCount()); // header, page 1, footer
        assertTrue(texts(row(main, 29)).contains(title(29)));

        // reaching the footer asks for page 2, which is appended
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // 36 items means page 2 added 6 to the 30 of page 1.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 1 + 36 + 1);
        assertTrue(requests("homeList?p=2&count=30") > 0);
        assertTrue(texts(row(main, 33)).contains(title(33)));

        // pull to refresh (at the top of the list): page 1 again, and the list starts over from it
        row(main, 0);
        // (the pull gesture ends in a view animation that Robolectric never draws, so the layout's listener is called as its end does)
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.srl), "mListener");
        pull.onRefresh();
        waitFor("the refreshed page 1", () -> rv.getAdapter().getItemCount() == 1 + 30 + 1);
        // Two more page-1 requests than before: the one openFeed made and the one the refresh
        // made.
        assertEquals(firstPages + 2, requests("homeList?p=1&"));
        assertTrue(texts(row(main, 0)).contains(title(0)));
    }

    @Test
    public void pastTheLastPageTheFooterOffersARetryOfThatPage() {
        MainActivity main = openFeed();
        RecyclerView rv = main.findViewById(R.id.rv);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 1 + 36 + 1);
        // Counts page-3 requests before the scroll that sends the first of them.
        long thirdPages = requests("homeList?p=3&");
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Page 3 brings no items, so the footer at position 1 + 36 turns into the retry prompt.
        // Both the view and its text are awaited.
        waitFor("the empty page 3", () -> rv.getLayoutManager().findViewByPosition(1 + 36) != null
                && texts(rv.getLayoutManager().findViewByPosition(1 + 36)).contains("加载失败，点击重试"));
        assertEquals(1 + 36 + 1, rv.getAdapter().getItemCount()); // the rows stay
        rv.getLayoutManager().findViewByPosition(1 + 36).performClick();
        // Two page-3 requests: the one sent on reaching the footer and the one the tap sends.
        waitFor("page 3 asked again", () -> requests("homeList?p=3&") == thirdPages + 2);
    }

    @Test
    public void adRowIsLabelledAndReportsItsImpressionAndClick() {
        // AD_EVENTS holds two counts per ad id, impressions at [0] and clicks at [1]. A missing id
        // reads as zeros, and the clone keeps the counts from before this test.
        int[] before = Content.AD_EVENTS.getOrDefault("ad4", new int[2]).clone();
        MainActivity main = openFeed();
        View ad = row(main, 3); // feed item 4: a 3-picture row with an ad url
        assertTrue(texts(ad).contains("广告"));
        // The impression is reported once the row is shown, so it is polled until the count rises.
        waitFor("the impression report", () -> Content.AD_EVENTS.containsKey("ad4") && Content.AD_EVENTS.get("ad4")[0] > before[0]);

        ad.performClick();
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://files.example:8093/article/4.html", page.getStringExtra("url"));
        assertNull(page.getStringExtra("newId")); // an ad page has no comments
        // Exactly one click more than before.
        waitFor("the click report", () -> Content.AD_EVENTS.get("ad4")[1] == before[1] + 1);
    }

    @Test
    public void searchBoxOpensAnAddressOrSearchesTheWeb() {
        MainActivity main = openFeed();
        EditText search = main.findViewById(R.id.search_et);

        // An address confirmed with Done is opened as a view intent on that URI, while plain words
        // below go to a web search with the text as its query.
        search.setText("http://news.example/today");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://news.example/today", view.getDataString());

        search.setText("深圳 天气");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("深圳 天气", web.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void headerTilesOpenTheirScreens() {
        MainActivity main = openFeed();
        assertEquals(BusHomeActivity.class.getName(), clickTile(main, R.id.home_tab_item_00).getComponent().getClassName());
        assertEquals(RoutePlanningActivity.class.getName(), clickTile(main, R.id.home_tab_item_01).getComponent().getClassName());
        Intent szt = clickTile(main, R.id.home_tab_item_02); // Shenzhen, no NFC: the top-up note
        assertEquals(NoteActivity.class.getName(), szt.getComponent().getClassName());
        // The note number is read with a default of -1, so a missing extra cannot pass as 0.
        assertEquals(0, szt.getIntExtra("TAG_NOTE_NUM", -1));
        Intent games = clickTile(main, R.id.home_tab_item_03);
        assertEquals(Web_HSCX_Activity.class.getName(), games.getComponent().getClassName());
        assertEquals("华视游戏", games.getStringExtra("title"));
        assertEquals("http://games.example/m", games.getStringExtra("url"));
        assertEquals(BCMainActivity.class.getName(), clickTile(main, R.id.home_tab_item_05).getComponent().getClassName());
    }

    /**
     * Clicks a header tile and returns the intent it started.
     */
    public static Intent clickTile(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return nextStarted();
    }
}
