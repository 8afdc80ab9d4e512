// Stand-in for xUtils 2's HttpHandler (xUtils can't be had): the handle of a running request, which can cancel it.
package com.lidroid.xutils.http;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile HttpRequestBase request;

    /** Stops the request; the callback then gets onCancelled() instead of a result. */
    public void cancel() {
        cancelled = true;
        HttpRequestBase r = request;
        if (r != null) {
            r.abort();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Used by HttpUtils: the request to abort on cancel. */
    public void setRequest(HttpRequestBase request) {
        this.request = request;
        if (cancelled) {
            request.abort();
        }
    }
}
