/*
 * Holds the headers, fully buffered body and reported content length of a completed exchange,
 * built by HttpClient.execute through of. The body can be written to a file or decoded as text.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.util.io.stream.IoUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    private byte[] body;
    private Map<String, List<String>> headers;
    private int contentLength;

    private HttpResponse() {
    }

    public static HttpResponse of(final Map<String, List<String>> headers, final byte[] body, int contentLength) {
        final HttpResponse resp = new HttpResponse();
        resp.headers = headers;
        resp.body = body;
        resp.contentLength = contentLength;
        return resp;
    }

    public void saveToFile(final File file) throws IOException {
        IoUtils.writeToFile(body, file);
    }

    public int getContentLength() {
        return
                contentLength;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The charset parameter of the "content-type" value, utf-8 otherwise
        String charset = "utf-8";
        // Only the exact key "content-type" is looked up, and the last charset= parameter wins;
        // for "text/html; charset=GBK" the body is decoded as GBK. An unknown charset name makes
        // Charset.forName throw instead of falling back to utf-8.
        List<String> value = headers.get("content-type");
        if (value != null && value.size() > 0 && value.get(0) != null) {
            for (String param : value.get(0).split(";")) {
                if (param.trim().toLowerCase().startsWith("charset=")) {
                    charset = param.trim().substring("charset=".length());
                }
            }
        }
        return new String(body, Charset.forName(charset));
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
