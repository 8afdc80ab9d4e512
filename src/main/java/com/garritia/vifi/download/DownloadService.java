/*
 * Runs file downloads in the background on a pool of three threads, with one DownloadTask per
 * downloadId kept in mTasks until it ends. Bound clients call addDownloadList, exit and
 * isDownloading through DlBinder. addDownloadList also starts the service so it outlives
 * unbinding, and onTaskEnded stops it once mTasks is empty. Each task resumes from the byte count
 * stored in FileService, streams into a RandomAccessFile, writes progress back, and reports state
 * changes as package-local broadcasts, mostly through mProgressListener. sAllowGPRS is static and
 * shared by all tasks; it is checked before a download starts and again while it runs.
 */
package com.garritia.vifi.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载服务。
 * <p>
 * 每个下载以 downloadId 区分，文件保存为 saveDir/downloadId_文件名，进度按线程号 1 记录在
 * FileService 的 download_db 表中，暂停或失败后再次添加会用 Range 续传。
 * 进度以广播通知，action 为 {@link ACTION_DOWNLOAD} 的 toString()，附带
 * "download_id"（String）、"size"（int，字节）、"speed"（int，KB/S）。
 */
public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();

    public static final String KEY_DOWNLOAD_ID = "download_id";
    public static final String KEY_SIZE = "size";
    public static final String KEY_SPEED = "speed";

    /** 进度记录使用的线程号，FileService 的线程号从 1 开始 */
    private static final int THREAD_ID = 1;
    /** 进度广播及写库的间隔 */
    private static final long PROGRESS_GAP_TIME = 500;
    /**
     * Connect and read timeout in milliseconds, 15 s each.
     */
    private static final int TIMEOUT = 15 * 1000;

    /** 是否允许使用移动网络下载 */
    private static volatile boolean sAllowGPRS = false;

    public enum ACTION_DOWNLOAD {
        /** 下载中，size 为已下载字节数，speed 为速度 */
        ACTION_DOWNLOADING,
        /** 下载失败 */
        ACTION_FAILED,
        /** 文件总大小，size 为字节数 */
        ACTION_FILE_SIZE,
        /** 已暂停 */
        ACTION_PAUSE,
        /** 当前是移动网络，请求用户允许 */
        ACTION_REQUEST_GPRS,
        /** 下载完成 */
        ACTION_DONE,
        /** 回到未下载状态 */
        ACTION_READY;

        @Override
        public String toString() {
            // Action strings carry the package prefix, so ACTION_DONE becomes
            // com.garritia.vifi.download.ACTION_DONE. Receivers must register this string, not
            // name().
            return "com.garritia.vifi.download." + name();
        }
    }

    public class DlBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final DlBinder mBinder = new DlBinder();
    /**
     * Concurrent because pool threads remove entries in onTaskEnded while the main thread adds and
     * queries them. A task stays here from being queued until its run ends, so isDownloading is
     * also true for tasks still waiting for a free thread.
     */
    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<String, DownloadTask>();
    private ExecutorService mExecutor;
    /** 最近一次 onStartCommand 的 startId，全部下载结束时用它停止服务 */
    private volatile int mLastStartId;

    public static void setAllowGPRS(boolean allowGPRS) {
        sAllowGPRS = allowGPRS;
    }

    public static boolean isAllowGPRS() {
        return sAllowGPRS;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // At most three downloads copy at once; further tasks wait in the executor queue.
        mExecutor = Executors.newFixedThreadPool(3);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        // The system does not restart the service after killing it; unfinished downloads resume
        // only when they are added again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (DownloadTask task : mTasks.values()) {
            // Setting paused stops each copy loop at its next check. shutdown still lets running
            // and queued tasks finish; a queued one still connects, but its copy loop reads
            // nothing before it reports a pause.
            task.pause();
        }
        mExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * 添加下载
     *
     * @param downloadId 下载ID
     * @param url        下载地址
     * @param saveDir    保存目录
     * @return 是否已加入下载（正在下载的同一ID也返回 true）
     */
    public boolean addDownloadList(String downloadId, String url, File saveDir) {
        // Bad arguments return false silently. The no-network and mobile-data cases below
        // broadcast FAILED or REQUEST_GPRS before returning false, so the UI can react.
        if (downloadId == null || url == null || "".equals(url) || saveDir == null) {
            return false;
        }
        if (mTasks.containsKey(downloadId)) {
            return true;
        }
        ConnectionInfo connectionInfo = ConnectionInfo.getInstance();
        // Refreshed here so the checks below see the current connection type.
        connectionInfo.refresh();
        if (connectionInfo.isNONE()) {
            sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_FAILED, downloadId, 0, 0);
            return false;
        }
        if (connectionInfo.isGPRS() && !sAllowGPRS) {
            sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_REQUEST_GPRS, downloadId, 0, 0);
            return false;
        }
        // 下载在界面解绑后继续，全部结束时再停止服务
        startService(new Intent(this, DownloadService.class));
        DownloadTask task = new DownloadTask(downloadId, url, saveDir);
        // Put before execute so isDownloading is true at once and onTaskEnded always finds the
        // entry to remove.
        mTasks.put(downloadId, task);
        mExecutor.execute(task);
        return true;
    }

    /**
     * 暂停下载
     */
    public void exit(String downloadId) {
        DownloadTask task = downloadId == null ? null : mTasks.get(downloadId);
        if (task != null) {
            task.pause();
        } else {
            // 没有在下载，直接告知界面已暂停
            mProgressListener.onPause(downloadId);
        }
    }

    /**
     * 是否正在下载
     */
    public boolean isDownloading(String downloadId) {
        return downloadId != null && mTasks.containsKey(downloadId);
    }

    private final DownloadProgressListener mProgressListener = new DownloadProgressListener() {
        @Override
        public void onDownloadingSize(String downloadId, int downloadedSize, int fileSize) {
            DownloadTask task = mTasks.get(downloadId);
            sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_DOWNLOADING, downloadId, downloadedSize,
                    task == null ? 0 : task.speed);
        }

        @Override
        public void onPause(String downloadId) {
            sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_PAUSE, downloadId, 0, 0);
        }

        @Override
        public void onFinish(String downloadId) {
            // Marks the download as finished in shared preferences, keyed by the download id
            // itself.
            SharedPreferencesUtil.saveBooleanData(downloadId, true);
            sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_DONE, downloadId, 0, 0);
        }

        @Override
        public void onRequestGPRS(boolean isRequest) {
            if (isRequest) {
                // Sent with a null download id, so receivers cannot tell which download asked.
                sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_REQUEST_GPRS, null, 0, 0);
            }
        }
    };

    private void sendDownloadBroadcast(ACTION_DOWNLOAD action, String downloadId, int size, int speed) {
        Intent intent = new Intent(action.toString());
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra(KEY_DOWNLOAD_ID, downloadId);
        intent.putExtra(KEY_SIZE, size);
        intent.putExtra(KEY_SPEED, speed);
        sendBroadcast(intent);
    }

    private void onTaskEnded(String downloadId) {
        mTasks.remove(downloadId);
        if (mTasks.isEmpty()) {
            // 期间又有新的 startService 时 startId 不是最新的，服务不会停止
            stopSelf(mLastStartId);
        }
    }

    /**
     * 单个文件的下载线程
     */
    private class DownloadTask implements Runnable {
        private final String downloadId;
        private final String url;
        private final File saveDir;
        private volatile boolean paused = false;
        private volatile int speed = 0;

        DownloadTask(String downloadId, String url, File saveDir) {
            this.downloadId = downloadId;
            this.url = url;
            this.saveDir = saveDir;
        }

        void pause() {
            paused = true;
        }

        @Override
        public void run() {
            FileService fileService = FileService.getInstance();
            HttpURLConnection conn = null;
            InputStream in = null;
            RandomAccessFile out = null;
            // downloaded and recorded live outside the try so the catch block can save progress,
            // and does so only when a database record exists.
            int downloaded = 0;
            boolean recorded = false;
            try {
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // Gives the same path on every attempt, which lets a resumed download continue
                // after the earlier bytes.
                File file = FileService.getFileSaveFile(saveDir.getPath(), downloadId,
                        CommonTools.getFileName(url));
                int fileSize = fileService.queryFileSize(downloadId);
                downloaded = fileService.queryDownloadSize(downloadId);
                // A stored file size above 0 means a previous attempt left a record.
                recorded = fileSize > 0;
                // For example, a record says 5000 bytes are done but the file is missing or only
                // 3000 bytes long: the record is dropped and the download restarts at 0.
                if (recorded && (!file.exists() || file.length() < downloaded)) {
                    // 记录与文件不符，从头下载
                    fileService.delete(downloadId);
                    recorded = false;
                    fileSize = 0;
                    downloaded = 0;
                }
                // Already complete from an earlier run: reports size, progress and finish without
                // a request, and finally still removes the task.
                if (recorded && downloaded >= fileSize) {
                    sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_FILE_SIZE, downloadId, fileSize, 0);
                    mProgressListener.onDownloadingSize(downloadId, downloaded, fileSize);
                    mProgressListener.onFinish(downloadId);
                    return;
                }

                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("GET");
                if (downloaded > 0) {
                    // For example, 1000 stored bytes send Range: bytes=1000-, asking only for the
                    // rest.
                    conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
                }
                int code = conn.getResponseCode();
                int length = conn.getContentLength();
                if (code == HttpURLConnection.HTTP_OK) {
                    // 服务器不支持续传，从头开始
                    downloaded = 0;
                    fileSize = length;
                } else if (code == HttpURLConnection.HTTP_PARTIAL) {
                    if (fileSize <= 0 && length > 0) {
                        // With no stored size, a 206 body is only the remainder, so 1000 bytes on
                        // disk plus 4000 sent gives 5000.
                        fileSize = downloaded + length;
                    }
                } else {
                    throw new IOException("response code " + code);
                }
                // A 200 without a Content-Length header reports -1 and fails here.
                if (fileSize <= 0) {
                    throw new IOException("unknown file size");
                }
                // A new record is written on a first attempt or when a 200 forced a restart. It
                // replaces any old record and stores 0, or the resume offset, as thread 1's
                // progress.
                if (!recorded || code == HttpURLConnection.HTTP_OK) {
                    fileService.delete(downloadId);
                    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                    map.put(THREAD_ID, downloaded);
                    fileService.save(downloadId, url, map, fileSize);
                    recorded = true;
                }
                sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_FILE_SIZE, downloadId, fileSize, 0);

                out = new RandomAccessFile(file, "rw");
                if (downloaded == 0) {
                    // Cuts off bytes left by an earlier attempt when starting from 0, so a shorter
                    // new file keeps no stale tail.
                    out.setLength(0);
                }
                // Writing continues right after the bytes already on disk, matching the Range
                // offset.
                out.seek(downloaded);
                in = conn.getInputStream();
                byte[] buffer = new byte[8 * 1024];
                long lastTime = System.currentTimeMillis();
                int lastSize = downloaded;
                int len;
                // paused is tested before each read, so pause() takes effect after at most one
                // more buffer.
                while (!paused && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloaded += len;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_GAP_TIME) {
                        // Gives KB/s over the last interval: 512000 bytes in 500 ms gives
                        // 512000*1000/1024/500 = 1000.
                        speed = (int) ((downloaded - lastSize) * 1000L / 1024 / (now - lastTime));
                        lastTime = now;
                        lastSize = downloaded;
                        // Progress is stored and broadcast at most once per PROGRESS_GAP_TIME, not
                        // once per buffer.
                        fileService.update(downloadId, THREAD_ID, downloaded);
                        mProgressListener.onDownloadingSize(downloadId, downloaded, fileSize);
                        // Checked only at progress intervals, so a switch to mobile data is
                        // noticed at the next interval.
                        if (ConnectionInfo.getInstance().isGPRS() && !sAllowGPRS) {
                            // 切换到了移动网络，暂停并请求用户允许
                            paused = true;
                            sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_REQUEST_GPRS, downloadId, 0, 0);
                        }
                    }
                }
                // Saves the final count whether the loop ended by pause or at end of stream, so
                // the next attempt resumes here.
                fileService.update(downloadId, THREAD_ID, downloaded);
                speed = 0;
                if (paused) {
                    mProgressListener.onPause(downloadId);
                } else if (downloaded >= fileSize) {
                    mProgressListener.onDownloadingSize(downloadId, downloaded, fileSize);
                    mProgressListener.onFinish(downloadId);
                } else {
                    // The stream closed before fileSize bytes arrived; the catch below handles
                    // this like any other failure.
                    throw new IOException("stream ended at " + downloaded + " of " + fileSize);
                }
            } catch (Exception e) {
                Log.e(TAG, "download " + downloadId + " failed: " + e);
                // Without a record there is no row to update, so progress is kept only when a
                // record was saved.
                if (recorded) {
                    fileService.update(downloadId, THREAD_ID, downloaded);
                }
                speed = 0;
                sendDownloadBroadcast(ACTION_DOWNLOAD.ACTION_FAILED, downloadId, downloaded, 0);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Runs on every exit, including the early return for an already complete file, so
                // the task always leaves mTasks and the service may stop.
                onTaskEnded(downloadId);
            }
        }
    }
}
