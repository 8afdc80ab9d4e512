/*
 * Robolectric tests for the full-screen video player reached from the feed's video row. Before
 * each test the music PlayService is bound, the video URL is given a 65-second length with a 500
 * ms prepare delay, and every MediaPlayer created is recorded with a 640x360 picture. openVideo
 * checks the row's intent, starts the player screen and hands it its surface; play then moves the
 * main looper's clock. The tests cover playing to the end on Wi-Fi, the one-time mobile data
 * question, and a loading dialog that is shown again after being tapped away.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.music.PlayService;
import com.garritia.vifi.networkvifi.Networks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video row's play icon opens the full-screen player, which plays the row's video. */
public class VideoPlayActivityTest extends AppTest {

    private static final String VIDEO = "http://files.example:8093/video/5.mp4";
    /**
     * Every MediaPlayer the screen creates, in creation order; the newest one is the one under
     * test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Lets bindService(PlayService) connect as on a device. */
    public static PlayService registerPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        // Public so other tests can bind the same service; the returned instance is the one
        // bindService connects to.
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        return service;
    }

    @Before
    public void device() {
        registerPlayService();
        // MediaInfo takes the duration and the prepare delay in milliseconds: 65000 ms shows as
        // 01:05, and the 500 ms delay passes inside openVideo's play(1).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(65000, 500));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // the file has a 640x360 picture (the shadow player has no setter for it)
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
            players.add(player);
        });
    }

    /** Taps the video row's play icon, opens the player it asks for and gives it its surface. */
    private VideoPlayActivity openVideo() {
        MainActivity main = MainActivityTest.openFeed();
        MainActivityTest.row(main, 4).findViewById(R.id.news_child_05_play_imageView4).performClick();
        Intent intent = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO, intent.getStringExtra("videourl"));
        VideoPlayActivity video = start(VideoPlayActivity.class, intent);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes callbacks while
        // running cannot break the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        // One second covers the 500 ms prepare delay, so the player is prepared and started on
        // return.
        play(1);
        return video;
    }

    private static void play(long seconds) {
        // Runs every main-looper task due within the given time and moves the clock forward by
        // that much; play(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private MediaPlayer player() {
        MediaPlayer player = players.get(players.size() - 1);
        // Fails the test if the newest player was opened on any other source.
        assertEquals(DataSource.toDataSource(VIDEO), shadowOf(player).getDataSource());
        return player;
    }

    @Test
    public void onWifiTheVideoPlaysToItsEndAndCloses() {
        Networks.set("CMCC-Home", false);
        VideoPlayActivity video = openVideo();
        assertEquals(MainActivityTest.title(4), ((TextView) video.findViewById(R.id.player_title_name)).getText().toString());
        assertTrue(player().isPlaying());
        play(1);
        // the progress updater starts on a thread of its own once the player is prepared
        waitFor("the video's length", () -> "01:05".equals(((TextView) video.findViewById(R.id.total_time)).getText().toString()));
        // 65 more seconds reach the 65000 ms end, and completion must close the screen.
        play(65);
        assertTrue(video.isFinishing());
    }

    @Test
    public void onMobileDataItAsksOnceThenPlaysOn() {
        Networks.set(null, true);
        openVideo();
        play(1);
        // the network watcher, like the progress updater, starts on a thread of its own
        waitFor("the mobile data question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Playback must be held while the question is open.
        assertFalse(player().isPlaying());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为移动网络，继续播放将消耗流量，是否继续？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After "yes" the player must resume, and the question must be gone without a second one.
        play(5);
        assertTrue(player().isPlaying());
        assertFalse(ask.isShowing());
    }

    @Test
    public void afterATapOnTheLoadingDialogTheNextStallDoesNotHoldTheScreen() {
        Networks.set("CMCC-Home", false);
        VideoPlayActivity video = openVideo();
        // Focus is given to the window, as it is on a device once the screen is on top.
        video.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        shadowOf(player()).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        play(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // a tap closes it by hand
        loading.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        loading.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertFalse(loading.isShowing());
        shadowOf(player()).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        play(1);

        // the next stall: the screen's thread goes on at once (no time passes while it handles the stall)
        long before = SystemClock.uptimeMillis();
        shadowOf(player()).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        play(0);
        assertEquals(before, SystemClock.uptimeMillis());
        // Right after the stall the dialog stays hidden; it must come back only once the five
        // seconds below have passed.
        assertFalse(loading.isShowing());
        play(5);
        assertTrue(loading.isShowing());
    }
}
