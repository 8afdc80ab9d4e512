// Stand-in for xUtils 2's RequestParams (xUtils can't be had): headers, query string and body of a request.
// The body is url-encoded, or multipart/form-data when a file is added.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike xUtils 2's RequestParams, the charset here is fixed to UTF-8 with no constructor to
 * change it, each added file is read whole into memory when the body is built rather than
 * streamed, and no upload progress can be reported.
 */
public class RequestParams {

    public static class HeaderItem {
        public final Header header;

        public HeaderItem(Header header) {
            this.header = header;
        }
    }

    private final String charset = "UTF-8";
    private final List<HeaderItem> headers = new ArrayList<>();
    private final List<NameValuePair> queryStringParams = new ArrayList<>();
    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public String getCharset() {
        return charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new HeaderItem(new BasicHeader(name, value)));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public List<HeaderItem> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /** A new body on each call; null when nothing goes in the body. */
    public HttpEntity getEntity() {
        if (fileParams.isEmpty()) {
            return bodyParams.isEmpty() ? null : new UrlEncodedFormEntity(bodyParams, Charset.forName(charset));
        }
        try {
            return multipart();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read upload file", e);
        }
    }

    private HttpEntity multipart() throws IOException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        Charset cs = Charset.forName(charset);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair p : bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n"
                    + "Content-Type: text/plain; charset=" + charset + "\r\n\r\n" + p.getValue() + "\r\n").getBytes(cs));
        }
        for (Map.Entry<String, File> f : fileParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
                    + "\"; filename=\"" + f.getValue().getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(cs));
            out.write(Files.readAllBytes(f.getValue().toPath()));
            out.write("\r\n".getBytes(cs));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(cs));
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }
}
