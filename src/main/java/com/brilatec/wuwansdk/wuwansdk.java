/*
 * Singleton that starts game downloads through DownLoaderGameZip, deletes downloaded data under
 * the external storage "wuwan" directory, and keeps a login flag. BreakDownLoader acts on the
 * downloader made by the latest RunGame or DownSoLoader, so one of those must run first. The
 * private DownSoLoader picks a library archive URL by the device's CPU ABI.
 */
package com.brilatec.wuwansdk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class wuwansdk {
    private static final wuwansdk wuwan = new wuwansdk();
    private String CPU_ABI;
    /**
     * Most recently created downloader, replaced by each RunGame or DownSoLoader call and null
     * until then.
     */
    private DownLoaderGameZip down;
    private String ARM_URL = "http://files.example:8093/so/armeabi-v7a.zip";
    private String x86_URL = "http://files.example:8093/so/x86.zip";
    private boolean isLogin = false;

    private wuwansdk() {}

    public static wuwansdk getInstance() {
        return wuwan;
    }

    public void RunGame(Context ctx, String gamePath, int flag, int gameId, String version, ProgressCallBack progress) {
        down = new DownLoaderGameZip(ctx, gamePath, version, progress, flag);
        down.DownloadZipFile(gameId);
    }

    public void RecursionDeleteFile() {
        DeleteFile(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))
                .append("/wuwan").toString()));
    }

    /**
     * Removes both the archive and its unpacked folder; for example, index 3 deletes wuwan/3.zip
     * and wuwan/3/.
     */
    public void RecursionDeleteFile(int index) {
        DeleteFile(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))
                .append("/wuwan/").append(index).append(".zip").toString()));
        DeleteFile(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))
                .append("/wuwan/").append(index).append("/").toString()));
    }

    public void BreakDownLoader() {
        down.BreakDownLoader();
    }

    public boolean isLogin() {
        return getInstance().isLogin;
    }

    public void setLogin(boolean isLogin) {
        getInstance().isLogin = isLogin;
    }

    /**
     * Depth-first: children go before their directory, since File.delete fails on a non-empty
     * directory. Paths that are neither file nor directory are ignored.
     */
    public void DeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile != null && childFile.length != 0) {
                for (File f : childFile) {
                    DeleteFile(f);
                }
                file.delete();
                return;
            }
            file.delete();
        }
    }

    /**
     * Only armeabi-v7a and x86 get a download; any other ABI leaves down unchanged.
     */
    private void DownSoLoader(Context ctx, ProgressCallBack progress) {
        CPU_ABI = Build.CPU_ABI;
        if (CPU_ABI.equals("armeabi-v7a")) {
            down = new DownLoaderGameZip(ctx, ARM_URL, progress);
            down.DownloadSoZip();
        } else if (CPU_ABI.equals("x86")) {
            down = new DownLoaderGameZip(ctx, x86_URL, progress);
            down.DownloadSoZip();
        }
    }
}
