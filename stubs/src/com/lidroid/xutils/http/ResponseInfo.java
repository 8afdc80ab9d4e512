// Stand-in for xUtils 2's ResponseInfo (xUtils can't be had): the status line, entity headers and body of a reply.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;

import java.util.Locale;

public final class ResponseInfo<T> {
    private final HttpResponse response;

    public final T result;
    /**
     * HttpUtils in this stub always passes false, since it keeps no cache, while in xUtils this is
     * true when the result came from its HTTP cache.
     */
    public final boolean resultFormCache;

    public final Locale locale;
    public final int statusCode;
    public final ProtocolVersion protocolVersion;
    public final String reasonPhrase;
    public final long contentLength;
    public final Header contentType;
    public final Header contentEncoding;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.response = response;
        this.result = result;
        this.resultFormCache = resultFormCache;
        this.locale = response.getLocale();
        this.statusCode = response.getStatusLine().getStatusCode();
        this.protocolVersion = response.getStatusLine().getProtocolVersion();
        this.reasonPhrase = response.getStatusLine().getReasonPhrase();
        HttpEntity entity = response.getEntity();
        this.contentLength = entity != null ? entity.getContentLength() : 0;
        this.contentType = entity != null ? entity.getContentType() : null;
        this.contentEncoding = entity != null ? entity.getContentEncoding() : null;
    }

    public Header[] getAllHeaders() {
        return response.getAllHeaders();
    }
}
