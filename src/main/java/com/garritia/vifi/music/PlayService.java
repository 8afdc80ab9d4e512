/*
 * Bound service that plays one song at a time through a single reused MediaPlayer, looked up by id
 * in the static al_music map. play resets the player and prepares the new source asynchronously.
 * start either begins at once or, while preparation runs, sets a flag that the prepared callback
 * acts on. Every control method and listener updates the static playState. While playing, a
 * main-thread handler repeats a task that stores the position and broadcasts it. release and
 * onDestroy free the player, and a later play creates a new one.
 */
package com.garritia.vifi.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.mylog.Log;

import java.util.HashMap;

/**
 * 音频播放服务（绑定使用）：按歌曲id播放 {@link #al_music} 中那一条的歌曲文件。
 * 播放中每 500 毫秒发出进度广播 {@link #ACTION_PROGRESS}（extra "resid" 为歌曲id），进度在 {@link #playState} 中。
 */
public class PlayService extends Service {
    private static final String TAG = PlayService.class.getSimpleName();

    public static final String ACTION_PROGRESS = "com.shannon.bmplayer.progress";
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * 可播放的歌曲：歌曲id → 首页条目
     */
    public static HashMap<String, NewsHomeBean.InfoBean> al_music = new HashMap<>();

    /**
     * 当前歌曲和播放状态
     */
    public static final PlayState playState = new PlayState();

    private MediaPlayer mediaPlayer;
    /**
     * Set true only by the prepared callback and cleared by play, errors and release; start and
     * pause touch the player only when it is set.
     */
    private boolean prepared = false;
    /**
     * Set by start during preparation so the prepared callback starts playback; play, pause,
     * errors and release clear it so that a stale request cannot start a newly prepared song.
     */
    private boolean startWhenPrepared = false;
    /**
     * Bound to the main looper, so the progress task and its broadcasts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while playing, so it ends on its own once playback
            // pauses or finishes; stopProgress also removes a pending run.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                playState.setProgress(mediaPlayer.getCurrentPosition());
                Intent intent = new Intent(ACTION_PROGRESS);
                intent.putExtra("resid", playState.getmResid());
                sendBroadcast(intent);
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public class PlayBinder extends Binder {
        public PlayService getPlayService() {
            return PlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new PlayBinder();
    }

    /**
     * 准备播放歌曲 resid（停掉当前歌曲）；{@link #start()} 开始播放
     */
    public void play(String resid) {
        // An unknown resid makes music null and the next line throws; only the first entry of the
        // song's music list is played.
        NewsHomeBean.InfoBean music = al_music.get(resid);
        String url = music.getMusic_list().get(0).getUrl();
        stopProgress();
        // The player and its three listeners are created once; later calls only reset it to idle
        // so that setDataSource is allowed again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (startWhenPrepared) {
                    start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                playState.setPlaying(false);
                stopProgress();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "播放出错：" + what + "," + extra);
                playState.setPlaying(false);
                prepared = false;
                startWhenPrepared = false;
                stopProgress();
                // The reset returns the player to idle for the next play; returning true marks the
                // error as handled, so the completion listener is not called as well.
                mp.reset();
                return true;
            });
        } else {
            mediaPlayer.reset();
        }
        // The state is set to the new id, not playing and position 0 before preparation starts.
        prepared = false;
        startWhenPrepared = false;
        playState.setmResid(resid);
        playState.setPlaying(false);
        playState.setProgress(0);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "无法播放：" + url);
            mediaPlayer.reset();
        }
    }

    /**
     * 开始或继续播放当前歌曲；还在准备时准备好后开始
     */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        // Set true even during preparation, so playState reports playing before any sound starts.
        playState.setPlaying(true);
        if (prepared) {
            mediaPlayer.start();
            // Removing first keeps only one progress task queued when start is called twice.
            stopProgress();
            handler.post(progressTask);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        playState.setPlaying(false);
        startWhenPrepared = false;
        stopProgress();
        // pause is sent only to a prepared player that is playing; otherwise the cleared flag
        // alone stops a pending start.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放并释放播放器（如要播放视频时）
     */
    public void release() {
        stopProgress();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
        playState.setPlaying(false);
        // A null id tells readers of playState that no song is loaded.
        playState.setmResid(null);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * 当前歌曲id、是否在播放、播放进度（毫秒）
     */
    public static class PlayState {
        private String mResid;
        private boolean playing;
        private long progress;

        public String getmResid() {
            return mResid;
        }

        public void setmResid(String mResid) {
            this.mResid = mResid;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public long getProgress() {
            return progress;
        }

        public void setProgress(long progress) {
            this.progress = progress;
        }
    }
}
