/*
 * Runs each typed constraint through the shared SuggestionCacheHelper on the Filter's worker
 * thread. The cached result then reaches the adapter on the UI thread, together with the
 * constraint as the adapter's query.
 */
package com.veltetor.slsearch.helper;

import android.widget.Filter;

import com.veltetor.slsearch.adapter.SuggestionsAdapter;

/**
 * The suggestion list's filter: finds the rows of the typed text off the main thread and hands
 * them to the adapter.
 */
public class SuggestionFilter extends Filter {
    private final SuggestionsAdapter adapter;
    private final SuggestionCacheHelper cacheHelper;

    public SuggestionFilter(SuggestionsAdapter adapter, SuggestionCacheHelper cacheHelper) {
        this.adapter = adapter;
        this.cacheHelper = cacheHelper;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A null constraint is queried as "", which the cache answers with an empty row list.
        SuggestionCacheHelper.CacheResult result = cacheHelper.query(constraint == null ? "" : constraint.toString());
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.suggestionItems.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setQuery(constraint);
        adapter.updateSuggestions(results == null ? null : (SuggestionCacheHelper.CacheResult) results.values);
    }
}
