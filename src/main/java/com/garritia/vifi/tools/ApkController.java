package com.garritia.vifi.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装 APK：打开系统的安装界面。
 */
public class ApkController {

    /**
     * 安装 path 处的 APK；文件不存在或无法打开安装界面时返回 false
     */
    public static boolean install(String path, Context context) {
        File apk = new File(path);
        if (!apk.isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
