/*
 * Describes an HTTP request as a URL, a method, a header map and raw body bytes, assembled through
 * Builder and read by HttpClient.execute. Builder defaults the method to GET and starts with an
 * empty HashMap. build hands that same map to the request rather than copying it, so headers added
 * to the builder afterwards, or through addHeaders, show up in every request that shares it.
 */
package com.getui.gtc.base.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private URL url;

    private String method;

    private Map<String, String> headers;

    private byte[] body;

    private HttpRequest() {}

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    /**
     * Adds entries into the shared header map, overwriting any entry whose name is already
     * present.
     */
    public void addHeaders(Map<String, String> otherHeaders) {
        this.headers.putAll(otherHeaders);
    }


    public URL getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setUrl(URL url)
    {
        this.url = url;
    }

    public static class Builder {

        String method = "GET";

        Map<String, String> headers;

        URL url;

        byte[] body;

        public Builder() {
            headers = new HashMap<>();
        }

        /**
         * Reuses the request's header map and body array directly, so header edits made through
         * this builder also change the original request.
         */
        Builder(HttpRequest request) {
            url = request.url;
            method = request.method;
            body = request.body;
            headers = request.headers;
        }

        public Builder url(URL url) {
            if (url == null) throw new NullPointerException("url == null");
            this.url = url;
            return this;
        }

        /**
         * A malformed string surfaces as an IllegalArgumentException wrapping the
         * MalformedURLException, and the stored url stays unchanged.
         */
        public Builder url(String urlString) {
            if (urlString == null) throw new NullPointerException("url == null");
            try {
                return url(new URL(urlString));
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public Builder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        /**
         * Clears and refills the builder's own map, so entries are copied from the map passed in
         * and its later changes are not seen.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers.clear();
            this.headers.putAll(headers);
            return this;
        }
    }
}
