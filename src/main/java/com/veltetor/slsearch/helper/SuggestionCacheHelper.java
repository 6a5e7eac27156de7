package com.veltetor.slsearch.helper;

import android.text.TextUtils;

import com.veltetor.slsearch.adapter.SuggestionsAdapter;
import com.veltetor.slsearch.bean.SuggestionItemBO;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.interfaces.IInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and keeps the suggestion rows of each query: the input history records whose title or url
 * holds the query. A query asked again is answered from the cache until it is invalidated.
 */
public class SuggestionCacheHelper {
    private final SuggestionsAdapter adapter;
    private final Map<String, CacheResult> cache = new HashMap<>();

    public SuggestionCacheHelper(SuggestionsAdapter adapter) {
        this.adapter = adapter;
    }

    public synchronized CacheResult query(String query) {
        String key = query == null ? "" : query.trim();
        CacheResult result = cache.get(key);
        if (result != null) {
            return result;
        }
        result = new CacheResult();
        result.query = key;
        if (!TextUtils.isEmpty(key)) {
            String lower = key.toLowerCase(Locale.ROOT);
            for (UrlInput input : InputHistoryManager.getInstance().getAll()) {
                if (contains(input.title, lower) || contains(input.url, lower)) {
                    SuggestionItemBO item = new SuggestionItemBO();
                    item.title = input.title;
                    item.url = input.url;
                    item.type = input.type;
                    item.tag = input.tag;
                    result.suggestionItems.add(item);
                }
            }
        }
        cache.put(key, result);
        return result;
    }

    private static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    /** Drops the cached rows, so the next query reads the history again. */
    public synchronized void invalidate() {
        cache.clear();
    }

    public synchronized void clear() {
        cache.clear();
    }

    public static class CacheResult {
        public String query;
        public List<IInput> suggestionItems = new ArrayList<>();
    }
}
