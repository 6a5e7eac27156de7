/*
 * Parses the head of a request the player sends to the local proxy. It reads lines up to the first
 * blank one, takes the path from the request line and takes a start offset from a Range header. It
 * also maps a proxy url back to its source url by decoding what follows the directory segment
 * after the proxy prefix.
 */
package com.beltemex.videocache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request the player sent to the proxy. Its uri is the encoded source url: the path less its
 * "/videoproxy_&lt;dir&gt;/" prefix ("ping" for a ping).
 */
class HttpRequest {

    private static final String PROXY_PREFIX = "videoproxy_";
    /**
     * Only the start of "bytes=N-" is read, and an end value is ignored. The suffix form
     * "bytes=-500" matches with empty digits and gives offset 0.
     */
    private static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[Rr]ange:[ ]?bytes=(\\d*)-");
    /**
     * Captures the path after the method's slash, without that slash, up to " HTTP".
     */
    private static final Pattern URL_PATTERN = Pattern.compile("[A-Z]+ /(.*) HTTP");

    final String uri;
    final long rangeOffset;
    final boolean partial;

    private HttpRequest(String request) {
        long offset = findRangeOffset(request);
        // No Range header gives -1, which becomes rangeOffset 0 with partial false. Any Range,
        // even "bytes=0-", makes the request partial.
        this.rangeOffset = Math.max(0, offset);
        this.partial = offset >= 0;
        this.uri = stripProxyPrefix(findUri(request));
    }

    static HttpRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder request = new StringBuilder();
        String line;
        // readLine returns null at end of stream, which isEmpty also treats as the end. A stream
        // with no lines yields null.
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            request.append(line).append('\n');
        }
        return request.length() == 0 ? null : new HttpRequest(request.toString());
    }

    /** The source url a proxy url stands for; any other url is its own source. */
    static String resolveOriginalUrl(String proxyUrl) {
        // For "host:port/videoproxy_a/xyz", the next slash after the prefix ends the "a" segment,
        // and "xyz" is decoded.
        int prefix = proxyUrl.indexOf("/" + PROXY_PREFIX);
        if (prefix < 0) {
            return proxyUrl;
        }
        int slash = proxyUrl.indexOf('/', prefix + 1);
        if (slash < 0) {
            throw new IllegalArgumentException("Invalid proxy url: " + proxyUrl);
        }
        return ProxyUtils.decodeUrl(proxyUrl.substring(slash + 1));
    }

    private long findRangeOffset(String request) {
        Matcher matcher = RANGE_HEADER_PATTERN.matcher(request);
        if (matcher.find()) {
            String rangeValue = matcher.group(1);
            return TextUtils.isEmpty(rangeValue) ? 0 : Long.parseLong(rangeValue);
        }
        return -1;
    }

    private String findUri(String request) {
        Matcher matcher = URL_PATTERN.matcher(request);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
    }

    private static String stripProxyPrefix(String path) {
        if (path.startsWith(PROXY_PREFIX)) {
            int slash = path.indexOf('/');
            // "videoproxy_a/xyz" becomes "xyz". A path with no slash becomes empty.
            return slash < 0 ? "" : path.substring(slash + 1);
        }
        return path;
    }

    @Override
    public String toString() {
        return "HttpRequest{uri='" + uri + "', rangeOffset=" + rangeOffset + ", partial=" + partial + '}';
    }
}
