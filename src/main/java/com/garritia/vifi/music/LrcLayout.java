/*
 * Shows the lyrics for one audio item in a feed list and scrolls them with playback. A lyric file
 * is looked up in the external music "lrc" folder first. When it is absent, the file is downloaded
 * on a background thread and its path is posted to the main-thread handler. The handler applies
 * the path only if it still equals mPendingLrcPath, so a late download for an item this reused
 * view no longer shows is ignored. While the view is attached, a receiver for the player's
 * progress broadcast calls updateUI when the broadcast's id equals mResid.
 */
package com.garritia.vifi.music;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.widgets.LrcView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LrcLayout extends FrameLayout {
    private static final String TAG = LrcLayout.class.getSimpleName();

    private LrcView layout_06_LrcView; // 歌词View
    private ImageLoader loader; // 图片加载工具
    private boolean isPrepare = false;

    // 文件路径
    public static final String LRC_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/lrc/";

    private Context mContext; // 上下文

    /** Constants **/
    public static final int LRC_DOWNLOAD = 0x04;

    /**
     * Downloads requested by this view run one at a time, in the order they were submitted.
     */
    private ExecutorService es = Executors.newSingleThreadExecutor();
    private Boolean isPlay = false;

    /**
     * Holds at most one entry, the current item keyed by its resource id, because initData clears
     * it before every put; the same map object is handed to PlayService as its music list.
     */
    private HashMap<String, NewsHomeBean.InfoBean> musicMap; // 传输到后台的music列表
    private NewsHomeBean.InfoBean infoBean;
    private String mResid;
    /**
     * Path where the lyrics for the currently bound item should be; the handler compares download
     * results with it, and null means no lyrics are expected.
     */
    private String mPendingLrcPath; // 当前歌曲歌词应在的路径

    public LrcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcLayout(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // 歌词组件初始化

        layout_06_LrcView = (LrcView) LayoutInflater.from(context)
                .inflate(R.layout.news_child_06_layout_item, this, true)
                .findViewById(R.id.news_child_06_lrc_view);

        loader = ImageLoader.getInstance();
        musicMap = new HashMap<>();
    }

    /**
     * Binding a new resource id replaces the shared list with just this item and clears isPrepare;
     * rebinding the same id keeps both, but lyrics are looked up again either way.
     */
    public void initData(Context context, NewsHomeBean.InfoBean infoBean) {
        this.infoBean = infoBean;
        this.mResid = infoBean.getResource_id();
        if (!musicMap.containsKey(infoBean.getResource_id())) {
            musicMap.clear();
            musicMap.put(infoBean.getResource_id(), infoBean);
            PlayService.al_music = musicMap;
            isPrepare = false;
        }

        //更新歌词
        showLrc(infoBean);
    }

    /**
     * 首页音频条目（新版列表）：条目的歌曲文件在点击播放时随条目交给 PlayService；
     * 这里记下条目的 tag（它在列表中的位置）作为歌曲id，只有这首歌的进度广播才移动歌词。
     */
    public void setMusicList(List<NewsHomeBean.Music_list_Bean> musicList) {
        // The view's tag as a string becomes the id matched against the "resid" extra of progress
        // broadcasts; a null tag gives the string "null".
        this.mResid = String.valueOf(getTag());
    }

    /**
     * 首页音频条目（新版列表）：歌词地址。先找本地歌词（文件名取自地址），没有则下载后显示。
     */
    public void setLrcURL(final String lrcURL) {
        // Clearing the text and the pending path first means the handler drops a download still
        // running for the previously bound URL, and a null URL leaves the view empty.
        layout_06_LrcView.setText("");
        mPendingLrcPath = null;
        if (lrcURL == null) {
            return;
        }
        // The file name comes from the URL's hash in hex, so the same URL always maps to the same
        // file; a hash of 255 gives "lrc_ff.lrc", and -1 gives "lrc_ffffffff.lrc".
        final String name = "lrc_" + Integer.toHexString(lrcURL.hashCode());
        mPendingLrcPath = LRC_DIRECTORY + name + ".lrc";
        String path_lrc = getLrcFromLocal(name);
        if (path_lrc != null) {
            setLrc(path_lrc);
        } else {
            es.execute(() -> {
                // The folder is created on demand before writing; a failed download is only
                // logged.
                File file = new File(LRC_DIRECTORY);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String path = LRC_DIRECTORY + name + ".lrc";
                if (LrcNetUtils.downFile(lrcURL, path)) {
                    Message message = new Message();
                    message.what = LRC_DOWNLOAD;
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    Log.e(TAG, "歌词下载失败");
                }
            });
        }
    }

    public void unRegisterReceiver() {
        if (mr != null) {
            this.mContext.unregisterReceiver(mr);
        }
    }

    /**
     * 从服务器获取歌词并显示
     */
    private void showLrc(final NewsHomeBean.InfoBean info) {
        if (info == null)
            return;
        final NewsHomeBean.InfoBean msc = info;
        // Set before the lookup so that a download finished for a previous item cannot replace
        // this one; here the file is named by resource id, so id "123" maps to "…/lrc/123.lrc".
        mPendingLrcPath = LRC_DIRECTORY + info.getResource_id() + ".lrc";

        // 先查找本地歌词并显示，如果没有本地歌词，则从服务器端获取
        String path_lrc = getLrcFromLocal(info.getResource_id());
        if (path_lrc != null) {
            setLrc(path_lrc);

        } else {
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    String url = msc.getFile_words_id_info().getUrl();
                    if (url != null) {
                        File file = new File(LRC_DIRECTORY);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String path = LRC_DIRECTORY + msc.getResource_id() + ".lrc";
                        if (LrcNetUtils.downFile(url, path)) {
                            Message message = new Message();
                            message.what = LRC_DOWNLOAD;
                            Bundle bundle = new Bundle();
                            bundle.putString("path", path);
                            bundle.putString("resid", msc.getResource_id());
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            System.out.println("歌词下载失败");
                        }
                    }
                }
            };
            es.execute(runable);
        }
    }

    /**
     * 从本地获取歌词
     *
     * @param resid 歌曲资源id
     * @return 本地歌词路径，没有则返回null
     */
    public String getLrcFromLocal(String resid) {
        // Matches the exact file name in the folder listing; a missing or unreadable folder makes
        // list() return null, which is treated as no local lyrics.
        String filename = resid
                + ".lrc";
        File file_lrc = new File(LRC_DIRECTORY);
        String[] lrcs = file_lrc.list();// 存在外部存储卡的歌词
        if (lrcs != null) {
            for (String lrc : lrcs) {
                if (lrc.equals(filename)) {
                    return LRC_DIRECTORY + filename; // 返回
                }
            }
        }
        return null;
    }

    /**
     * handler更新UI
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LRC_DOWNLOAD:
                    System.out.println("开始设置歌词");
                    String path = msg.getData().getString("path");
                    // A result that arrives after the view was rebound to another song no longer
                    // matches and is discarded.
                    if (path != null && path.equals(mPendingLrcPath)) {
                        setLrc(path);
                    }
                    break;
            }
        }
    };

    /**
     * 设置歌词到LrcView
     */
    public void setLrc(String path) {
        layout_06_LrcView.setLrcPath(path);
    }

    /**
     * 更新UI
     */
    public void updateUI() {
        // Progress is read from PlayService's shared state, not from the broadcast, and only while
        // playing, so a paused player leaves the highlight where it was.
        boolean isPlaying = PlayService.playState.isPlaying();
        if (isPlaying) {
            // 更新歌词
            long progress = PlayService.playState.getProgress();
            layout_06_LrcView.changeCurrent(progress);
        }
    }

    private MyReceiver mr = new MyReceiver() {

        @Override
        public void doAction(Context context, Intent intent) {
            String resid = intent.getStringExtra("resid");
            // Progress broadcasts carry the id of the song that is playing; only a matching id
            // moves this view's lyrics, so the other items in the list stay still.
            if (mResid.equals(resid)) {
                updateUI();
            }
        }
    };

    private void print(String str) {
        Log.i(TAG, str);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "Test:onAttachedToWindow");
        // 注册广播接收
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered on each attach and unregistered on each detach, so it only
        // runs while the view is in a window.
        intentFilter.addAction("com.shannon.bmplayer.progress");
        mContext.registerReceiver(mr, intentFilter);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "Test:onDetachedFromWindow");
        if (mr != null) {
            mContext.unregisterReceiver(mr);
        }
    }
}
