/*
 * Drives the cartoon screens under Robolectric against the test server's JSON data: the issue list
 * and its paging and pull-to-refresh, one issue's strips and links, and the screens those links
 * start. Each test starts an activity with AppTest's start and polls with waitFor until the
 * server's replies have reached the views. It then reads the views' texts or checks the Intent
 * that nextStarted returns for a click. A test that edits server.data puts the original issues
 * back in a finally block, so later tests see the same data.
 */
package com.garritia.vifi.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The cartoon issues, one issue's strips, its video and its full-series page. */
public class OldCartoonTest extends AppTest {

    /**
     * Robolectric does not bind services by itself; registering DownloadService's component with
     * the binder of a service set up here makes any bindService call for DownloadService connect
     * to it, before every test.
     */
    @Before
    public void downloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    /**
     * Counts the server log lines containing the path, so a test can compare a count taken before
     * an action with one taken after; a path also matches inside longer paths.
     */
    static long requests(String path) {
        return server.log.stream().filter(l -> l.contains(path)).count();
    }

    /**
     * Returns only once the content layout has its first child, that is once the issue's reply has
     * been turned into views; the caller can then count and click the children at once.
     */
    static CartoonInfoActivity openIssue(int volId) {
        CartoonInfoActivity info = start(CartoonInfoActivity.class, new Intent().putExtra("VOLID", volId));
        ViewGroup content = info.findViewById(R.id.cartoon_info_content_layout);
        waitFor("the issue", () -> content.getChildCount() > 0);
        return info;
    }

    @Test
    public void issueListOpensAnIssueWithItsVideoAndSeriesPage() {
        // Each step is checked on the Intent the click started; only the issue screen is then
        // started from that Intent and examined.
        CartoonActivity cartoons = start(CartoonActivity.class, new Intent());
        // the list is off the screen (the loading view in its place) until the issues are in
        waitFor("the first issues", () -> cartoons.findViewById(R.id.cartoon_data_listview) != null
                && ((ListView) cartoons.findViewById(R.id.cartoon_data_listview)).getAdapter() != null
                && ((ListView) cartoons.findViewById(R.id.cartoon_data_listview)).getAdapter().getCount() > 0);
        ListView list = cartoons.findViewById(R.id.cartoon_data_listview);
        View first = OldNewsTest.rowView(list, 0);
        assertEquals(List.of("第7期", "公交奇遇记 7", "车厢里的奇妙故事"), texts(first));
        // The cover's image request must reach the server before the row is clicked, so the load
        // the row started is not left pending when the screen changes.
        waitFor("the covers", () -> requests("/img/old/c301.png") > 0);

        first.performClick();
        Intent open = nextStarted();
        assertEquals(CartoonInfoActivity.class.getName(), open.getComponent().getClassName());
        // 301 is the id the first row's issue has in the server data, and the click passes it on
        // unchanged as VOLID.
        assertEquals(301, open.getIntExtra("VOLID", 0));

        CartoonInfoActivity info = start(CartoonInfoActivity.class, open);
        ViewGroup content = info.findViewById(R.id.cartoon_info_content_layout);
        waitFor("the issue", () -> content.getChildCount() > 0);
        List<String> shown = texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("公交奇遇记 7"));
        // Child 3 of the content layout is the first section's link, after the cover at 0 and the
        // section's two strips at 1 and 2.
        assertEquals("立即前往查看《公交奇遇记》全集",
                ((TextView) content.getChildAt(3).findViewById(R.id.cartoon_ad_title_textView1)).getText().toString());

        // The first strip's image opens the player with that strip's video and the issue's title
        // as its name.
        content.getChildAt(1).findViewById(R.id.cartoon_info_imageView1).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://files.example:8093/video/old/c301-1.mp4", play.getStringExtra("videourl"));
        assertEquals("公交奇遇记 7", play.getStringExtra("videoname"));

        // The first section's link opens CircumActivity with COMFROM "MANGA" and the series page,
        // the same extras seriesPageOpensTheMangaLink starts that screen with.
        content.getChildAt(3).findViewById(R.id.ad_main_layout).performClick();
        Intent series = nextStarted();
        assertEquals(CircumActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("MANGA", series.getStringExtra("COMFROM"));
        assertEquals("http://files.example:8093/article/manga-301.html", series.getStringExtra("MANGAURL"));
    }

    @Test
    public void issuesPageOnAndRefreshAddsNothingTwice() {
        CartoonActivity cartoons = start(CartoonActivity.class, new Intent());
        // the list is off the screen (the loading view in its place) until the issues are in
        waitFor("the first issues", () -> cartoons.findViewById(R.id.cartoon_data_listview) != null
                && ((ListView) cartoons.findViewById(R.id.cartoon_data_listview)).getAdapter() != null
                && ((ListView) cartoons.findViewById(R.id.cartoon_data_listview)).getAdapter().getCount() > 0);
        ListView list = cartoons.findViewById(R.id.cartoon_data_listview);
        // Selecting the last adapter position, the footer included in the count, scrolls to the
        // list's end, which makes the screen ask for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("the second page", () -> texts(list).contains("公交奇遇记 1"));
        // Seven issue rows once the footer is left out: "公交奇遇记 7" down to "公交奇遇记 1", five from the
        // first page and two from the second.
        assertEquals(7, list.getAdapter().getCount() - list.getFooterViewsCount());

        // pull the list down: page 1 again, already shown
        View container = cartoons.findViewById(R.id.app_found_container);
        // The list is moved back to its top and the looper idled, so the drag below is taken as a
        // pull on a list already at its top.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long before = requests("/lark/manga/vol/list.do");
        // A press at y 100 moved to y 700 and let go, 10 ms apart: a 600-pixel drag down, enough
        // to start a refresh.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 700, 0));
        waitFor("the refresh to end", () -> texts(container).contains("已是最新内容"));
        // Exactly one more list request: the pull asked for page 1 once, and the unchanged count
        // shows its issues were not added again.
        assertEquals(before + 1, requests("/lark/manga/vol/list.do"));
        assertEquals(7, list.getAdapter().getCount() - list.getFooterViewsCount());

        // a new issue is out: the refreshed first page replaces the issues held
        JsonObject content = server.data.getAsJsonObject("oldContent");
        // A new array is built with a copy of the newest issue, given id 308, in front of the held
        // ones, while issues keeps the original array for the finally block to put back.
        JsonArray issues = content.getAsJsonArray("cartoons"), published = new JsonArray();
        JsonObject latest = issues.get(0).getAsJsonObject().deepCopy();
        latest.addProperty("id", 308);
        latest.addProperty("periodicalId", "第8期");
        latest.addProperty("title", "公交奇遇记 8");
        published.add(latest);
        published.addAll(issues);
        content.add("cartoons", published);
        try {
            // Runs the delayed work due within three seconds, so what the first refresh left
            // posted on the main looper has run before the second pull.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            container.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
            container.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 700, 0));
            // The refresh's end text differs from the first pull's "已是最新内容", which is how the two
            // outcomes are told apart.
            waitFor("the refresh to end", () -> texts(container).contains("刷新成功"));
        } finally {
            content.add("cartoons", issues);
        }
        // Five rows: the refreshed first page, "第8期" followed by issues 7 to 4, replaces the seven
        // held before, so the second page's rows are gone.
        assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(List.of("第8期", "公交奇遇记 8", "车厢里的奇妙故事"), texts(OldNewsTest.rowView(list, 0)));
    }

    @Test
    public void sectionLinksAndTheAppBlockFollowTheirRules() {
        // The app state is saved before each issue is opened, since the two states build a
        // different number of children for the same issue.
        SharedPreferencesUtil.saveAPPState(0);
        ViewGroup content = openIssue(301).findViewById(R.id.cartoon_info_content_layout);
        // the cover, the first section's two strips and its link, the second section's strip and link
        assertEquals(6, content.getChildCount());

        // Under state 0 the second section's link, child 5, opens no screen and shows a toast
        // instead.
        content.getChildAt(5).findViewById(R.id.ad_main_layout).performClick();
        assertEquals("连接失效", ShadowToast.getTextOfLatestToast());

        // Under state 1 the same issue gains a seventh child that holds a download button.
        SharedPreferencesUtil.saveAPPState(1);
        content = openIssue(301).findViewById(R.id.cartoon_info_content_layout);
        assertEquals(7, content.getChildCount());
        assertTrue(content.getChildAt(6).findViewById(R.id.manga_download_button1) != null);
    }
}
