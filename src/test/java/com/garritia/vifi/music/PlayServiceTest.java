/*
 * Drives one music row of the feed through play, pause and resume under Robolectric. Along the way
 * it checks the shared PlayService.playState, the play button's drawable and which lyric line
 * LrcView highlights. The shadow media player is given the row's song before the feed opens. Time
 * passes only by idling the main looper, so each play call stands for that many seconds of
 * playback. The lyric checks rely on the highlighted span, read by currentLine, moving with play
 * time and not while paused.
 */
package com.garritia.vifi.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ui.activitys.MainActivity;
import com.garritia.vifi.ui.activitys.MainActivityTest;
import com.garritia.vifi.ui.activitys.VideoPlayActivityTest;
import com.garritia.vifi.widgets.LrcView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A music row of the feed plays and pauses its song, and its lyrics follow the song. */
public class PlayServiceTest extends AppTest {

    /** The highlighted (current) lyric line; null while no lyrics are shown (plain text until they arrive). */
    private static String currentLine(LrcView lrc) {
        // Before lyrics arrive the view holds plain text, which carries no spans, so null is the
        // waiting state that waitFor polls through.
        if (!(lrc.getText() instanceof Spanned)) return null;
        Spanned t = (Spanned) lrc.getText();
        for (ForegroundColorSpan s : t.getSpans(0, t.length(), ForegroundColorSpan.class)) {
            // Only a span in this one colour marks the current line; the first such span found
            // wins, and the text it covers is returned.
            if (s.getForegroundColor() == 0xffd13030) return t.subSequence(t.getSpanStart(s), t.getSpanEnd(s)).toString();
        }
        return null;
    }

    private static int icon(ImageView v) {
        // Icons are compared by the resource id the shadow records for the drawable, since two
        // Drawable objects cannot be compared directly.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void play(long seconds) {
        // Advances the main looper's clock and runs every task posted within that span, which is
        // how playback and lyric ticks progress in this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void musicRowPlaysPausesAndItsLyricsFollow() {
        VideoPlayActivityTest.registerPlayService();
        // MediaInfo(30000, 200) gives the shadow player a 30000 ms song that takes 200 ms to
        // prepare; it must be registered before the row asks for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example:8093/video/6.mp3"), new ShadowMediaPlayer.MediaInfo(30000, 200));
        MainActivity main = MainActivityTest.openFeed();
        View row = MainActivityTest.row(main, 5); // feed item 6, a music row
        LrcView lrc = row.findViewById(R.id.news_child_06_lrc_view);
        waitFor("the lyrics from the file host", () -> "深圳湾公园赏花指南".equals(currentLine(lrc)));

        ImageView button = row.findViewById(R.id.news_child_06_play_img);
        button.performClick();
        play(1);
        assertTrue(PlayService.playState.isPlaying());
        assertEquals(R.drawable.video_play_clickrestop_top, icon(button));
        play(5);
        assertEquals("这是第6条内容", currentLine(lrc)); // the line at 0:05

        button.performClick();
        assertFalse(PlayService.playState.isPlaying());
        assertEquals(R.drawable.video_play_clickrestart_top, icon(button));
        // Idling longer than the earlier five seconds shows that time alone does not advance the
        // lyrics while paused.
        play(6);
        assertEquals("这是第6条内容", currentLine(lrc)); // paused: the lyrics stay

        button.performClick();
        // About eleven seconds of playback in all (six before the pause plus five now), so a later
        // line is expected than the one at 0:05.
        play(5);
        assertTrue(PlayService.playState.isPlaying());
        assertEquals("来自车载Wi-Fi资讯", currentLine(lrc)); // resumed from where it paused
    }
}
