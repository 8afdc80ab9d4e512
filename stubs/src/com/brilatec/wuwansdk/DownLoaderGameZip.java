// Stand-in for the wuwan game SDK's DownLoaderGameZip (the SDK core can't be had): downloads a game zip over HTTP into
// /sdcard/wuwan/<gameId>.zip and unpacks it into /sdcard/wuwan/<gameId>/, reporting through ProgressCallBack on the main
// looper. A game already unpacked at the same version is not downloaded again. Starting the unpacked game needs the
// SDK's native engine, which this stand-in lacks: the run ends with onPostExecute and no game is shown.
package com.brilatec.wuwansdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownLoaderGameZip {
    private static final String VERSION_FILE = ".version";

    private final String url;
    private final String version;
    private final ProgressCallBack progress;
    /** Handed to the game so its messages can name the screen that started it (see GameMsgReceiver). */
    private final int flag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean broken;

    public DownLoaderGameZip(Context ctx, String gamePath, String version, ProgressCallBack progress, int flag) {
        this.url = gamePath;
        this.version = version;
        this.progress = progress;
        this.flag = flag;
    }

    /** For the engine's native libraries zip (no version, no game). */
    public DownLoaderGameZip(Context ctx, String url, ProgressCallBack progress) {
        this(ctx, url, null, progress, 0);
    }

    public void DownloadZipFile(int gameId) {
        run(new File(root(), gameId + ".zip"), new File(root(), String.valueOf(gameId)));
    }

    public void DownloadSoZip() {
        run(new File(root(), "so/" + url.substring(url.lastIndexOf('/') + 1)), new File(root(), "so"));
    }

    /** Stops the download; the callback hears nothing more. */
    public void BreakDownLoader() {
        broken = true;
    }

    private static File root() {
        return new File(Environment.getExternalStorageDirectory(), "wuwan");
    }

    /** Called on the main thread, like AsyncTask.execute(): start() now, the rest from a worker thread. */
    private void run(File zip, File dir) {
        progress.start();
        Thread worker = new Thread(() -> {
            boolean ok;
            try {
                if (!installed(dir)) {
                    download(zip);
                    if (broken) {
                        return;
                    }
                    unzip(zip, dir);
                    if (version != null) {
                        Files.write(new File(dir, VERSION_FILE).toPath(), version.getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    publish(100);
                }
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
            final boolean result = ok;
            mainHandler.post(() -> {
                if (!broken) {
                    progress.onPostExecute(result);
                }
            });
        }, "wuwan-download");
        worker.setDaemon(true);
        worker.start();
    }

    private boolean installed(File dir) throws IOException {
        File v = new File(dir, VERSION_FILE);
        return version != null && v.isFile()
                && version.equals(new String(Files.readAllBytes(v.toPath()), StandardCharsets.UTF_8));
    }

    private void download(File zip) throws IOException {
        zip.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            long total = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int shown = -1;
                int n;
                while (!broken && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    int pct = total > 0 ? (int) (done * 100 / total) : 0;
                    if (pct != shown && pct < 100) {
                        shown = pct;
                        publish(pct);
                    }
                }
            }
            if (broken) {
                zip.delete();
            } else {
                publish(100);
            }
        } catch (IOException e) {
            zip.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(dir, entry.getName());
                if (!f.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the game folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }

    private void publish(int pct) {
        final String value = String.valueOf(pct);
        mainHandler.post(() -> {
            if (!broken) {
                progress.onProgressUpdate(value);
            }
        });
    }
}
