/*
 * Tests the old video screens: this issue's gallery, the list of past issues and one past issue.
 * Each is served either by the server or, on the bus Wi-Fi with access, by the box's files. Before
 * each test the device is on a Wi-Fi named "Office" and DownloadService is bound; onTheBus
 * switches networks within a test. Request counts taken before and after an action show which
 * source answered and that nothing was fetched twice. Each test that edits server.data or a route
 * restores it in a finally block.
 */
package com.garritia.vifi.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.Video_Period_Bean;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.OldContent;
import standin.StandInServer.Reply;

/** This issue's videos (VideoHit), the past issues (VideoPeriodContent) and a past issue's videos (VideoOld). */
public class OldVideoTest extends AppTest {

    @Before
    public void onWifiWithDownloads() {
        // Every test starts on the "Office" Wi-Fi; the bus tests move to "VIFI" only after this
        // has run.
        Networks.set("Office", false);
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Registering the component with this service's binder makes any bindService call for
        // DownloadService connect to the service set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    static long requests(String path) {
        // Substring matches, so a path counts inside longer URLs; tests compare counts from before
        // and after an action rather than absolute totals.
        return server.log.stream().filter(l -> l.contains(path)).count();
    }

    /** The text of that view, "" while it is not on the screen (the loading view stands in its place). */
    static String text(android.app.Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void issueVideosPlayAndLeadToPastIssues() {
        // The gallery exists only once the issue has arrived, so the wait needs the view, its
        // adapter and the first video's name together.
        VideoHitActivity hit = start(VideoHitActivity.class, new Intent());
        waitFor("this issue's videos", () -> hit.findViewById(R.id.gallery1) != null
                && ((Gallery) hit.findViewById(R.id.gallery1)).getAdapter() != null && "星际列车".equals(text(hit, R.id.video_name)));
        Gallery gallery = hit.findViewById(R.id.gallery1);
        assertEquals("出发吧", text(hit, R.id.video_onefamous));

        // The selected video's play button starts the player with that video's file and name.
        gallery.getSelectedView().findViewById(R.id.imagebutton_play).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://files.example:8093/video/old/r4071.mp4", play.getStringExtra("videourl"));
        assertEquals("星际列车", play.getStringExtra("videoname"));

        // The issue holds three videos, so three positions past the first is the past-issues card,
        // which names the newest past issue, "第6期".
        gallery.setSelection(gallery.getSelectedItemPosition() + 3);
        waitFor("the past issues card", () -> "第6期".equals(text(hit, R.id.period_vol_name)));
        gallery.getSelectedView().findViewById(R.id.period).performClick();
        Intent past = nextStarted();
        assertEquals(VideoPeriodContentActivity.class.getName(), past.getComponent().getClassName());

        VideoPeriodContentActivity period = start(VideoPeriodContentActivity.class, past);
        waitFor("the past issues", () -> period.findViewById(R.id.period_content_listview) != null
                && ((ListView) period.findViewById(R.id.period_content_listview)).getAdapter() != null
                && ((ListView) period.findViewById(R.id.period_content_listview)).getAdapter().getCount() > 2);
        ListView rows = period.findViewById(R.id.period_content_listview);
        // Adapter position 1 is the first past-issue row, the one serialName reaches as row 0
        // after the list's one header; getView with no view to reuse builds the row off the
        // screen.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("第6期", ((TextView) row.findViewById(R.id.serialName)).getText().toString());
        ViewPager posters = row.findViewById(R.id.item_viewpager);
        assertEquals(2, posters.getAdapter().getCount());
        // instantiateItem builds poster 1 directly, so it can be clicked without paging the
        // ViewPager.
        View poster = (View) posters.getAdapter().instantiateItem(posters, 1);
        poster.performClick();
        Intent old = nextStarted();
        assertEquals(VideoOldActivity.class.getName(), old.getComponent().getClassName());
        // The Intent carries the poster's index as imagenum and the whole issue as a Serializable
        // extra.
        assertEquals(1, old.getIntExtra("imagenum", -1));
        assertEquals("第6期", ((Video_Period_Bean.Video_data.Vol) old.getSerializableExtra("vol")).getNum());

        VideoOldActivity oldIssue = start(VideoOldActivity.class, old);
        waitFor("the past issue's video", () -> "爆笑车厢".equals(text(oldIssue, R.id.video_name)));
        assertEquals("笑一笑", text(oldIssue, R.id.video_onefamous));
    }

    /** The serial name of the past issues' row i. */
    static String serialName(ListView rows, int i) {
        // Header views are skipped so that i counts issue rows only, from 0.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
        return ((TextView) row.findViewById(R.id.serialName)).getText().toString();
    }

    @Test
    public void pastIssuesPulledAfterANewIssueShowEachIssuesPosters() {
        VideoPeriodContentActivity period = start(VideoPeriodContentActivity.class, new Intent());
        waitFor("the past issues", () -> period.findViewById(R.id.period_content_listview) != null
                && ((ListView) period.findViewById(R.id.period_content_listview)).getAdapter() != null
                && ((ListView) period.findViewById(R.id.period_content_listview)).getAdapter().getCount() > 2);
        ListView rows = period.findViewById(R.id.period_content_listview);
        assertEquals("第6期", serialName(rows, 0));

        // issue 8 is out, so issue 7 is now a past issue
        JsonArray vols = server.data.getAsJsonObject("oldContent").getAsJsonArray("videoVols"), held = vols.deepCopy();
        // A copy of the newest issue becomes issue 8 with id 408, while held keeps a deep copy of
        // all issues to restore.
        JsonObject latest = vols.get(0).getAsJsonObject().deepCopy();
        latest.addProperty("id", 408);
        latest.addProperty("num", "第8期");
        while (vols.size() > 0) vols.remove(0);
        // The array is emptied and refilled in place because it is the one held in server.data; a
        // new array would leave the server reading the old one.
        vols.add(latest);
        vols.addAll(held);
        try {
            // a finger drawn down the list: the list takes over from the row it started on, then pulls
            int[] ys = {100, 130, 200, 700, 700};
            // The first event is a press, the last a release and the rest moves, 10 ms apart: from
            // y 100 to 700.
            for (int i = 0; i < ys.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                rows.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, ys[i], 0));
            }
            // Runs the delayed work due within two seconds after the pull, before the refreshed
            // rows are awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // With issue 8 now the newest, issue 7 becomes the first past issue.
            waitFor("the refreshed issues", () -> "第7期".equals(serialName(rows, 0)));
        } finally {
            while (vols.size() > 0) vols.remove(0);
            // The restore also runs if the wait fails, so later tests see the original issues.
            vols.addAll(held);
        }
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        ViewPager posters = row.findViewById(R.id.item_viewpager);
        ((View) posters.getAdapter().instantiateItem(posters, 0)).performClick();
        // The first poster of the new first row opens issue 7 itself, not the row's previous
        // issue.
        assertEquals("第7期", ((Video_Period_Bean.Video_data.Vol) nextStarted().getSerializableExtra("vol")).getNum());
        // Seven past-issue rows, issues 7 down to 1, each once after the refresh.
        assertEquals(7, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /** On the bus Wi-Fi with access: the app reads the box's files instead of the server. */
    static void onTheBus() {
        Networks.set("VIFI", false);
        // Both the Wi-Fi and the access flag are set, since the app reads the box only on the bus
        // Wi-Fi with access.
        ConnectionInfo.getInstance().setVifiAccess(true);
    }

    @Test
    public void onTheBusTheBoxServesTheIssuesWithoutRepeats() {
        onTheBus();
        // Counts taken before the screen starts, so the asserts below see only this screen's
        // requests.
        long lists = requests("portal.coach-hotspot.example/res/video/list.json");
        long infos = requests("portal.coach-hotspot.example/res/video/407/info.json");
        VideoHitActivity hit = start(VideoHitActivity.class, new Intent());
        waitFor("the box's newest issue", () -> hit.findViewById(R.id.gallery1) != null
                && ((Gallery) hit.findViewById(R.id.gallery1)).getAdapter() != null && "星际列车".equals(text(hit, R.id.video_name)));
        Gallery gallery = hit.findViewById(R.id.gallery1);
        // One list and one info of issue 407 for one start: the box is read once for each, not
        // again as the gallery fills.
        assertEquals(lists + 1, requests("portal.coach-hotspot.example/res/video/list.json"));
        assertEquals(infos + 1, requests("portal.coach-hotspot.example/res/video/407/info.json"));
        gallery.getSelectedView().findViewById(R.id.imagebutton_play).performClick();
        // The player gets the box's file for the video, not the server's.
        assertEquals("http://portal.coach-hotspot.example/res/video/407/r4071/movie.mp4", nextStarted().getStringExtra("videourl"));

        // the past issues: all but the newest, each once, also after "load more"
        long serverCalls = requests("/lark/video/");
        // The count of server video requests is kept to prove the past issues come from the box
        // alone.
        VideoPeriodContentActivity period = start(VideoPeriodContentActivity.class, new Intent());
        waitFor("the box's past issues", () -> period.findViewById(R.id.period_content_listview) != null
                && ((ListView) period.findViewById(R.id.period_content_listview)).getAdapter() != null);
        ListView rows = period.findViewById(R.id.period_content_listview);
        // Six rows: the box's seven issues less the newest, which this issue's screen shows.
        int shown = rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
        assertEquals(6, shown);
        // The last adapter position is the footer that loads more.
        View more = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The footer losing its click listener marks the end of the issues, after the looper has
        // run three seconds of delayed work.
        waitFor("the end of the issues: the footer loads no more", () -> !more.hasOnClickListeners());
        assertEquals(6, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // The row count did not change and no server video request was made.
        assertEquals(serverCalls, requests("/lark/video/"));
    }

    @Test
    public void unreachableBoxFallsBackToTheServer() {
        onTheBus();
        // Every path under the box's video files gets a 503 with an empty body.
        server.route("portal.coach-hotspot.example/res/video/", r -> new Reply(503, "text/plain", new byte[0]));
        try {
            VideoHitActivity hit = start(VideoHitActivity.class, new Intent());
            waitFor("the server's issue", () -> "星际列车".equals(text(hit, R.id.video_name)));
            assertTrue(requests("/lark/video/list.do") > 0);
        } finally {
            // The content routes are registered again so the box's paths are served as before for
            // later tests.
            OldContent.register(server);
        }
    }

    @Test
    public void unreadableIssueOnTheBoxFallsBackToTheServer() {
        onTheBus();
        // The third video of the newest issue, whose applyResId is written into the box's
        // info.json.
        JsonObject video = server.data.getAsJsonObject("oldContent").getAsJsonArray("videoVols").get(0).getAsJsonObject()
                .getAsJsonArray("videos").get(2).getAsJsonObject();
        // The string is kept so the finally block can restore it.
        String applyResId = video.get("applyResId").getAsString();
        // the box's info.json of the newest issue no longer parses
        video.add("applyResId", new JsonObject());
        try {
            VideoHitActivity hit = start(VideoHitActivity.class, new Intent());
            waitFor("the server's issue", () -> "星际列车".equals(text(hit, R.id.video_name)));
        } finally {
            video.addProperty("applyResId", applyResId);
        }
    }

    @Test
    public void aGameWithoutAnApkLinkCannotBeDownloaded() {
        // A fourth video is added to the newest issue, copied from the third but with its own
        // resId and name and without applyResId or applyName.
        JsonArray videos = server.data.getAsJsonObject("oldContent").getAsJsonArray("videoVols").get(0).getAsJsonObject()
                .getAsJsonArray("videos");
        JsonObject game = videos.get(2).getAsJsonObject().deepCopy();
        game.addProperty("resId", "r4074");
        game.addProperty("name", "公交小亨");
        game.remove("applyResId");
        game.remove("applyName");
        videos.add(game);
        try {
            VideoHitActivity hit = start(VideoHitActivity.class, new Intent());
            waitFor("this issue's videos", () -> "星际列车".equals(text(hit, R.id.video_name)));
            Gallery gallery = hit.findViewById(R.id.gallery1);
            // Positions are taken from the first selected one: +2 is the third video, the game
            // with an APK link, and +3 the game added here.
            int first = gallery.getSelectedItemPosition();
            gallery.setSelection(first + 2);
            waitFor("the game with a link", () -> "公交大亨".equals(text(hit, R.id.video_name)));
            // The download button is enabled only for the game that has a link.
            assertTrue(hit.findViewById(R.id.video_donwn_game).isEnabled());
            gallery.setSelection(first + 3);
            waitFor("the game without a link", () -> "公交小亨".equals(text(hit, R.id.video_name)));
            assertFalse(hit.findViewById(R.id.video_donwn_game).isEnabled());
        } finally {
            // Removes the last element, the game this test added.
            videos.remove(videos.size() - 1);
        }
    }
}
