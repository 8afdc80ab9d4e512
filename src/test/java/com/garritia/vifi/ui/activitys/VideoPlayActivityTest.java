package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.music.PlayService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** J5: the video row's play icon opens the full-screen player, which plays the row's video to its end. */
public class VideoPlayActivityTest extends AppTest {

    /** Lets bindService(PlayService) connect as on a device. */
    public static PlayService registerPlayService() {
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(null));
        return service;
    }

    @Test
    public void videoRowPlaysItsVideoFullScreen() {
        registerPlayService();
        String url = "http://files.example:8093/video/5.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 500));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // the file has a 640x360 picture (the shadow player has no setter for it)
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
            players.add(player);
        });

        MainActivity main = MainActivityTest.openFeed();
        MainActivityTest.row(main, 4).findViewById(R.id.news_child_05_play_imageView4).performClick();
        Intent intent = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("videourl"));

        VideoPlayActivity video = start(VideoPlayActivity.class, intent);
        assertEquals(MainActivityTest.title(4), ((TextView) video.findViewById(R.id.player_title_name)).getText().toString());
        // the display hands the player its surface
        SurfaceView surface = video.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("01:05", ((TextView) video.findViewById(R.id.total_time)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(video.isFinishing()); // closes at the end of the video
    }
}
