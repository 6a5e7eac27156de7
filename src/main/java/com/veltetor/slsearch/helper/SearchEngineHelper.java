package com.veltetor.slsearch.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.veltetor.slsearch.bean.SearchEngineBO;

/**
 * The search engine the server configured (SearchConfig): the current engine, its search template,
 * and whether a page url is one of its result pages and for which words.
 */
public class SearchEngineHelper {

    /** The configured engine; one without url or icon when none is configured. */
    public static SearchEngineBO getCurrentEngine() {
        SearchEngineBO engine = new SearchEngineBO();
        engine.url = SearchConfig.getEngineUrl();
        engine.code = SearchConfig.getEngineCode();
        engine.img = SearchConfig.getEngineIcon();
        return engine;
    }

    /** The template of a search: the engine url with "%s" where the words go. */
    public static String getSearchUrl() {
        String url = SearchConfig.getEngineUrl();
        return TextUtils.isEmpty(url) ? null : url + "%s";
    }

    /** The engine whose result page the url is, or null. */
    public static SearchEngineBO getSearchEngine(String url) {
        SearchEngineBO engine = getCurrentEngine();
        return isSearchResultUrl(engine, url) ? engine : null;
    }

    public static boolean isSearchResultUrl(SearchEngineBO engine, String url) {
        return engine != null && !TextUtils.isEmpty(engine.url) && url != null && url.startsWith(engine.url);
    }

    /** The words a result page url was searched for. */
    public static String getSearchKeyword(SearchEngineBO engine, String url) {
        if (!isSearchResultUrl(engine, url)) {
            return url;
        }
        String words = url.substring(engine.url.length());
        int end = words.indexOf('&');
        if (end >= 0) {
            words = words.substring(0, end);
        }
        return Uri.decode(words.replace('+', ' '));
    }
}
