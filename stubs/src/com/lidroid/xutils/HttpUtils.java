// Stand-in for xUtils 2's HttpUtils (xUtils can't be had): a small replacement on Apache HttpClient 4.5.
// Requests run on a thread pool; every callback is delivered on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Unlike xUtils 2's HttpUtils, this stub keeps no HTTP response cache and has no retry count, so
 * each request reaches the network exactly once and every ResponseInfo it builds says
 * resultFormCache is false.
 */
public class HttpUtils {
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_POOL_SIZE = 3;

    private final DefaultHttpClient httpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThreadPoolExecutor executor = newExecutor(DEFAULT_POOL_SIZE);

    public HttpUtils() {
        PoolingClientConnectionManager connections = new PoolingClientConnectionManager();
        connections.setDefaultMaxPerRoute(DEFAULT_POOL_SIZE);
        httpClient = new DefaultHttpClient(connections);
        configTimeout(DEFAULT_TIMEOUT);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    /** Connect and read timeout, in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        executor.shutdown();
        executor = newExecutor(size);
        ((PoolingClientConnectionManager) httpClient.getConnectionManager()).setDefaultMaxPerRoute(size);
        return this;
    }

    /** Sends the request and delivers the body as a String. */
    public HttpHandler<String> send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        HttpRequestBase request = buildRequest(method, url, params);
        // send never calls onLoading, whereas xUtils reports upload progress for request bodies
        // through onLoading with isUploading set to true.
        return start(request, callBack, response -> {
            HttpEntity entity = response.getEntity();
            return entity == null ? "" : EntityUtils.toString(entity, params != null ? params.getCharset() : "UTF-8");
        });
    }

    /**
     * Downloads url into the file target. autoResume continues a partly downloaded file with a Range request;
     * autoRename names the file as the server's Content-Disposition says, in the same folder.
     */
    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callBack) {
        HttpRequestBase request = buildRequest(HttpMethod.GET, url, params);
        File file = new File(target);
        long existing = autoResume && file.isFile() ? file.length() : 0;
        if (existing > 0) {
            request.setHeader("Range", "bytes=" + existing + "-");
        }
        return start(request, callBack, response -> {
            boolean append = existing > 0 && response.getStatusLine().getStatusCode() == 206;
            long done = append ? existing : 0;
            HttpEntity entity = response.getEntity();
            long total = entity.getContentLength() < 0 ? -1 : done + entity.getContentLength();
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                long lastReport = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        final long current = done;
                        post(() -> callBack.onLoading(total, current, false));
                    }
                }
            }
            final long received = done;
            post(() -> callBack.onLoading(total, received, false));
            String name = autoRename ? fileNameOf(response) : null;
            if (name != null) {
                File renamed = new File(parent, name);
                if (file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        });
    }

    private interface Reader<T> {
        T read(HttpResponse response) throws IOException;
    }

    private <T> HttpHandler<T> start(HttpRequestBase request, RequestCallBack<T> callBack, Reader<T> reader) {
        HttpHandler<T> handler = new HttpHandler<>();
        handler.setRequest(request);
        post(callBack::onStart);
        executor.execute(() -> {
            try {
                HttpResponse response = httpClient.execute(request);
                int status = response.getStatusLine().getStatusCode();
                if (status >= 300) {
                    EntityUtils.consumeQuietly(response.getEntity());
                    String reason = response.getStatusLine().getReasonPhrase();
                    deliver(handler, () -> callBack.onFailure(new HttpException(status, reason), reason), callBack);
                    return;
                }
                T result = reader.read(response);
                ResponseInfo<T> info = new ResponseInfo<>(response, result, false);
                deliver(handler, () -> callBack.onSuccess(info), callBack);
            } catch (IOException | RuntimeException e) {
                request.abort();
                deliver(handler, () -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()), callBack);
            }
        });
        return handler;
    }

    /** A cancelled request reports onCancelled() instead of its outcome. */
    private void deliver(HttpHandler<?> handler, Runnable outcome, RequestCallBack<?> callBack) {
        post(() -> {
            if (handler.isCancelled()) {
                callBack.onCancelled();
            } else {
                outcome.run();
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static HttpRequestBase buildRequest(HttpMethod method, String url, RequestParams params) {
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params.getQueryStringParams(), params.getCharset());
        }
        HttpRequestBase request;
        if (method == HttpMethod.POST) {
            HttpPost post = new HttpPost(url);
            if (params != null) {
                post.setEntity(params.getEntity());
            }
            request = post;
        } else {
            request = new HttpGet(url);
        }
        if (params != null) {
            for (RequestParams.HeaderItem item : params.getHeaders()) {
                request.addHeader(item.header);
            }
        }
        return request;
    }

    private static String fileNameOf(HttpResponse response) {
        Header disposition = response.getFirstHeader("Content-Disposition");
        if (disposition == null) {
            return null;
        }
        String value = disposition.getValue();
        int i = value.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = value.substring(i + 9).replace("\"", "").trim();
        int semi = name.indexOf(';');
        if (semi >= 0) {
            name = name.substring(0, semi).trim();
        }
        name = new File(name).getName();
        return name.isEmpty() ? null : name;
    }

    private static ThreadPoolExecutor newExecutor(int size) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
