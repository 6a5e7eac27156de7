package com.veltetor.slsearch.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.BrowserLauncher;

/**
 * The search engine the server configures (a json object whose "url" takes the search words at its
 * end) and each engine's suggestion url.
 */
public class SearchConfig {
    private static final String KEY_ENGINES = "browser_search_engines";
    private static final String KEY_SUGGEST_URL = "browser_search_suggest_url_";

    public static void setEngines(String engines) {
        PopNewsCacheUtil.putString(KEY_ENGINES, engines);
    }

    public static void setSuggestUrl(int engineId, String suggestUrl) {
        PopNewsCacheUtil.putString(KEY_SUGGEST_URL + engineId, suggestUrl);
    }

    /**
     * The configured engine's url, or null when none is configured or it can't be read.
     */
    public static String getEngineUrl() {
        return getEngineField("url");
    }

    public static String getEngineCode() {
        return getEngineField("code");
    }

    public static String getEngineIcon() {
        return getEngineField("img");
    }

    private static String getEngineField(String name) {
        String engines = PopNewsCacheUtil.getString(KEY_ENGINES, "");
        if (TextUtils.isEmpty(engines)) {
            return null;
        }
        try {
            JSONObject engine = JSON.parseObject(engines);
            return engine == null ? null : engine.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Input history is kept except in no-trace mode. */
    public static boolean isLocalHistoryEnabled() {
        return !BrowserLauncher.useInprivate();
    }
}
