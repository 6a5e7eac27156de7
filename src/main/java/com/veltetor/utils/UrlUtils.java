package com.veltetor.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.veltetor.slsearch.helper.SearchEngineHelper;

import java.net.URLEncoder;
import java.util.regex.Pattern;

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

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*");
    private static final Pattern WEB_ADDRESS = Pattern.compile(
            "^(localhost|([\\w-]+\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3})(:\\d{1,5})?([/?#].*)?$");

    /** Text with a scheme ("http:", "about:" ...) */
    public static boolean hasScheme(String text) {
        return !TextUtils.isEmpty(text) && SCHEME.matcher(text.trim()).matches()
                && !WEB_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * Text that reads as an address to open rather than words to search: no spaces, and a scheme
     * or a host (name with a dot, ip address or localhost, with port and path).
     */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String t = text.trim();
        if (t.contains(" ")) {
            return false;
        }
        if (hasScheme(t)) {
            return true;
        }
        return WEB_ADDRESS.matcher(t).matches();
    }

    public static boolean isSearchText(String text) {
        return !isUrl(text);
    }

    /** Trimmed text; an address without a scheme gets http://. */
    public static String normalizeUrl(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (isUrl(t) && !hasScheme(t) && !t.contains("://")) {
            return "http://" + t;
        }
        return t;
    }

    /**
     * The address to open for the entered text: an address as it is (with a scheme), other text as
     * a search through the engine's template ("%s" takes the words; without it they go at the end).
     * Null when there is nothing to open.
     */
    public static String toLoadUrl(String text, boolean encode, String searchTemplate) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (isUrl(text)) {
            return normalizeUrl(text);
        }
        if (TextUtils.isEmpty(searchTemplate)) {
            return null;
        }
        String words = encode ? encode(text.trim()) : text.trim();
        return searchTemplate.contains("%s") ? searchTemplate.replace("%s", words) : searchTemplate + words;
    }

    /**
     * The type of a download: the server's, unless it is missing or generic (octet-stream,
     * text/plain), then the one the file name in the disposition or the url's extension gives.
     */
    public static String resolveMimeType(String mimeType, String url, String contentDisposition) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equalsIgnoreCase(mimeType)
                && !"text/plain".equalsIgnoreCase(mimeType)) {
            return mimeType;
        }
        String guessed = MimeUtil.getMimeType(URLUtil.guessFileName(url, contentDisposition, mimeType));
        return TextUtils.isEmpty(guessed) ? mimeType : guessed;
    }

    /** The words of a search result page's url (the url itself when it is none). */
    public static String extractKeyword(String url) {
        return SearchEngineHelper.getSearchKeyword(SearchEngineHelper.getSearchEngine(url), url);
    }

    /** Words worth searching again: not empty and not an address. */
    public static boolean isValidKeyword(String keyword) {
        return !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim()) && !isUrl(keyword);
    }
}
