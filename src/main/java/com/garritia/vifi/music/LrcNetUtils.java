/*
 * Downloads a URL into a file over HttpURLConnection, reports success as a boolean, and deletes
 * the file when an exception occurs.
 */
package com.garritia.vifi.music;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 歌词下载。
 */
public class LrcNetUtils {

    /**
     * 把 url 的内容下载到 path，成功返回 true；失败时不留下不完整的文件
     */
    public static boolean downFile(String url, String path) {
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five-second limits apply to connecting and to each read; a timeout throws and takes
            // the delete path.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // A non-200 status returns false before the file is opened, so an existing file at
            // path stays untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4 KB chunks until read stops returning bytes.
                while ((n = is.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                // Output is closed before input; if either close throws, the catch deletes the
                // partly written file.
                os.close();
                is.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early false return.
                conn.disconnect();
            }
        }
    }
}
