/*
 * Public entry points funnel into two private workers, post and get. Each opens a connection
 * through open, sends the request, requires status 200, reads the whole body as UTF-8 through
 * readBody, and disconnects in a finally block. The POST wrappers catch every exception and log
 * it, so an empty body and a failure both come back as "". The login cookie lives in
 * SharedPreferences under COOKIE: saveCookie writes it and getSavedCookie reads it. Both need
 * ViFiApplication.getContext() to be non-null.
 */
package com.garritia.vifi.http;

import android.content.Context;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * 同步 HTTP 工具（HttpURLConnection），只能在后台线程（CommonTask 等）里调用。
 * POST 方法失败（连接出错或状态码不是 200）时返回空串 ""；GET 方法失败时抛出 IOException。
 * 登录请求（type "login"）把服务器返回的 Cookie 存到配置项 COOKIE，之后的修改请求和 GET 请求带上它。
 */
public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Used for both the connect and read timeouts, in milliseconds. open also falls back to it
     * when a caller passes 0 or a negative value.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final String CHARSET = "UTF-8";
    private static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
    /**
     * SharedPreferences key where saveCookie stores the login cookie and getSavedCookie reads it
     * back.
     */
    private static final String COOKIE_KEY = "COOKIE";

    /**
     * Values for the type argument of the five-argument httpPostData. Any other string, including
     * "", neither saves the reply's cookies nor adds the stored one.
     */
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_EDIT = "edit";

    // ---------------- POST ----------------

    /**
     * POST 一段 JSON，返回响应文本；失败返回 ""
     */
    public static String httpPostData(String url, String body) {
        // Sends uncompressed, with no cookie and no type, so the stored login cookie is not
        // attached.
        return httpPostData(url, body, false);
    }

    /**
     * @param gzip true 时请求体以 gzip 压缩发送
     */
    public static String httpPostData(String url, String body, boolean gzip) {
        // An empty cookie and type mean no cookie is sent and nothing from the reply is saved.
        return httpPostData(url, body, gzip, "", "");
    }

    /**
     * @param gzip   true 时请求体以 gzip 压缩发送
     * @param cookie 要带上的 Cookie；为空时，"edit" 请求带上登录时保存的 Cookie
     * @param type   "login"：保存响应的 Cookie；"edit"：带上保存的 Cookie
     */
    public static String httpPostData(String url, String body, boolean gzip, String cookie, String type) {
        String sendCookie = cookie;
        // An explicit cookie wins. Only when it is null or empty does an edit request fall back to
        // the stored one, which is itself "" if no login has saved a cookie.
        if (isEmpty(sendCookie) && TYPE_EDIT.equals(type)) {
            sendCookie = getSavedCookie();
        }
        try {
            // A login request gets the stored cookie only if the caller passes it in. After a 200
            // reply, its Set-Cookie pairs replace the stored value.
            return post(url, body, gzip, sendCookie, null, TYPE_LOGIN.equals(type), DEFAULT_TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " 失败：" + e);
            return "";
        }
    }

    /**
     * 需要登录状态的 POST（带上保存的 Cookie）
     */
    public static String httpPostDataEdit(String url, String body) {
        return httpPostData(url, body, false, "", TYPE_EDIT);
    }

    /**
     * 日志上传接口的 POST
     */
    public static String httpPostDataLog(String url, String body) {
        // Takes the same path as the plain two-argument POST: no gzip and no cookie.
        return httpPostData(url, body, false);
    }

    /**
     * 微新闻接口：data 为请求体，key 为不含时间戳和签名的请求 JSON，放在请求头 "key" 中
     */
    public static String httpPostDataMicroNews(String url, String data, String key) {
        try {
            // A null key is sent as an empty header value, and this call attaches no Cookie.
            String[][] headers = {{"key", key == null ? "" : key}};
            return post(url, data, false, null, headers, false, DEFAULT_TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " 失败：" + e);
            return "";
        }
    }

    /**
     * 不带请求体的 POST，参数拼在地址后面；params 可为 null
     */
    public static String httpPostNoBody(String url, Map<String, String> params) {
        try {
            // Still sends a zero-length body with the JSON Content-Type, because post turns a null
            // body into an empty byte array.
            return post(appendParams(url, params), null, false, null, null, false, DEFAULT_TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " 失败：" + e);
            return "";
        }
    }

    // ---------------- GET ----------------

    /**
     * GET，headers 作为请求头发送（可为 null），cookie 不为空时带上
     */
    public static String httpGetData(String url, int timeout, Map<String, String> headers, String cookie)
            throws IOException {
        // Goes straight to get; a null or empty cookie is simply not sent.
        return get(url, timeout, headers, cookie);
    }

    /**
     * GET，只接受 200 的响应；headers 作为请求头发送（可为 null）
     */
    public static String httpGetDataSuccess(String url, int timeout, Map<String, String> headers)
            throws IOException {
        // The same as httpGetData without a cookie; get already rejects every status other than
        // 200.
        return get(url, timeout, headers, null);
    }

    /**
     * Identical to getRequest: default timeout, no headers and no cookie.
     */
    public static String executeHttpGet(String url) throws IOException {
        return get(url, DEFAULT_TIMEOUT, null, null);
    }

    /**
     * Identical to executeHttpGet.
     */
    public static String getRequest(String url) throws IOException {
        return get(url, DEFAULT_TIMEOUT, null, null);
    }

    // ---------------- 实现 ----------------

    private static String post(String url, String body, boolean gzip, String cookie, String[][] headers,
                               boolean saveCookie, int timeout) throws IOException {
        HttpURLConnection conn = open(url, timeout);
        try {
            conn.setRequestMethod("POST");
            // Must be set before getOutputStream, which otherwise throws.
            conn.setDoOutput(true);
            conn.setRequestProperty("Accept", "application/json, text/plain, */*");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);
            if (!isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (headers != null) {
                for (String[] header : headers) {
                    // Custom headers go on after Cookie and Content-Type, so a header with either
                    // name replaces that value.
                    conn.setRequestProperty(header[0], header[1]);
                }
            }
            // The text is encoded before compression, so with gzip the compressed bytes are of the
            // UTF-8 text.
            byte[] data = body == null ? new byte[0] : body.getBytes(CHARSET);
            if (gzip) {
                conn.setRequestProperty("Content-Encoding", "gzip");
                data = gzip(data);
            }
            // The length is taken after compression. Fixed-length mode sends Content-Length
            // without buffering the body, and it must be set before the output stream is opened.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }
            // Any status other than 200, such as 201 or 204, becomes an IOException here.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // Cookies are saved only for a 200 reply, because the status check above throws first.
            if (saveCookie) {
                saveCookie(conn);
            }
            return readBody(conn);
        } finally {
            // Runs on every path, the exception paths included, once the body has been read.
            conn.disconnect();
        }
    }

    private static String get(String url, int timeout, Map<String, String> headers, String cookie)
            throws IOException {
        HttpURLConnection conn = open(url, timeout);
        try {
            conn.setRequestMethod("GET");
            if (!isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // A null header value is sent as an empty string. Headers come from a Map
                    // here, so each name is set once.
                    conn.setRequestProperty(header.getKey(), header.getValue() == null ? "" : header.getValue());
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // The URL goes into the message so that callers of the throwing GET methods can
                // see which request failed.
                throw new IOException("HTTP " + code + " " + url);
            }
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url, int timeout) throws IOException {
        if (url == null) {
            throw new IOException("url is null");
        }
        // trim strips surrounding spaces. An address that is still not a valid URL throws
        // MalformedURLException, which is an IOException.
        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
        // For example, a timeout of 0 or -1 becomes 5000 ms, while 3000 stays 3000 ms for both
        // connect and read.
        int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        conn.setConnectTimeout(t);
        conn.setReadTimeout(t);
        // Caching is turned off so that each call reaches the server.
        conn.setUseCaches(false);
        conn.setDoInput(true);
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until end of stream, holding the whole body in memory
            // before decoding it.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Always decodes as UTF-8, whatever charset the server names in Content-Type.
            return new String(out.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(out);
        gzipOut.write(data);
        // close, not just flush, writes the gzip trailer; calling toByteArray before it would
        // return incomplete data.
        gzipOut.close();
        return out.toByteArray();
    }

    private static String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        // Null or empty params return the URL unchanged. A null url comes back as null, which open
        // then rejects.
        if (params == null || params.isEmpty() || url == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sep);
            sep = '&';
            sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
            String value = entry.getValue();
            // A null value gives "b=" with nothing after the equals sign.
            sb.append(value == null ? "" : URLEncoder.encode(value, CHARSET));
        }
        return sb.toString();
    }

    /**
     * 把响应的 Set-Cookie（只取 name=value 部分）存起来
     */
    private static void saveCookie(HttpURLConnection conn) {
        List<String> setCookies = null;
        // Names are compared ignoring case, and if several keys match, the last one seen wins. The
        // status-line entry has a null key, for which equalsIgnoreCase simply returns false.
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                setCookies = header.getValue();
            }
        }
        if (setCookies == null || setCookies.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String setCookie : setCookies) {
            // Keeps only the part before the first ';'. For example, "SID=ab12; Path=/; HttpOnly"
            // gives "SID=ab12", and two cookies join as "SID=ab12; lang=zh".
            String pair = setCookie.split(";", 2)[0].trim();
            if (pair.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(pair);
        }
        Context context = ViFiApplication.getContext();
        // Nothing is written when no pair survives, so an earlier stored cookie is kept. Without
        // an application context, the new cookie is dropped.
        if (context != null && sb.length() > 0) {
            SharedPreferencesUtil.saveStringData(context, COOKIE_KEY, sb.toString());
        }
    }

    private static String getSavedCookie() {
        Context context = ViFiApplication.getContext();
        if (context == null) {
            // Without a context this returns "", so an edit request then goes out with no Cookie
            // header.
            return "";
        }
        return SharedPreferencesUtil.getStringData(context, COOKIE_KEY, "");
    }

    /**
     * Only null and length 0 count as empty; a whitespace-only string is still sent.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
