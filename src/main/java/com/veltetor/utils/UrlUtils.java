package com.veltetor.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Url helpers of the browser: host and registrable domain of a url, its encoded form.
 */
public class UrlUtils {

    /**
     * The url's host, or "" when it has none. A url without a scheme is read as http.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String full = url.contains("://") ? url : "http://" + url;
        String host = Uri.parse(full).getHost();
        return host == null ? "" : host;
    }

    /**
     * The host's last two labels ("news.a.com" gives "a.com"); a numeric host stays whole.
     */
    public static String getDomain(String url) {
        String host = getHost(url);
        if (host.matches("[0-9.]+") || host.indexOf('.') == host.lastIndexOf('.')) {
            return host;
        }
        int last = host.lastIndexOf('.');
        int second = host.lastIndexOf('.', last - 1);
        return host.substring(second + 1);
    }

    /**
     * A non-empty url the platform reads as one (http, https, file, content, ...).
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && android.webkit.URLUtil.isValidUrl(url);
    }

    public static String encode(String url) {
        if (url == null) {
            return "";
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * The url without its query and fragment, as reported in statistics.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The address to open for what the user entered: a url as it is, other text as a search on the
     * engine url (which takes the words at its end), url-encoded when asked. Null when the text is
     * empty, or is no url and there is no engine.
     */
    public static String buildSearchUrl(String text, boolean encode, String engineUrl) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (isValidUrl(text)) {
            return text;
        }
        if (TextUtils.isEmpty(engineUrl)) {
            return null;
        }
        return engineUrl + (encode ? encode(text) : text);
    }
}
