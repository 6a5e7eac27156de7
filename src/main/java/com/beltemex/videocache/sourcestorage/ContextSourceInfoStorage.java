/*
 * Stores each url's source info as one preferences string keyed by the url, in the form
 * "length|mime"; a null mime is stored as empty text.
 */
package com.beltemex.videocache.sourcestorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltemex.videocache.SourceInfo;

/**
 * Source info kept in the app's preferences, so it outlives the process: one entry a url,
 * "length|mime".
 */
public class ContextSourceInfoStorage implements SourceInfoStorage {

    private static final String PREFS_NAME = "video_cache_source_info";

    private final SharedPreferences prefs;

    public ContextSourceInfoStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public SourceInfo get(String url) {
        String value = prefs.getString(url, null);
        if (value == null) {
            return null;
        }
        int split = value.indexOf('|');
        try {
            // Splits at the first bar, so the mime itself may contain bars. A value with no bar,
            // or with a bad number, makes substring or parseLong throw and is read as no entry. A
            // mime stored empty comes back as an empty string, not null.
            return new SourceInfo(url, Long.parseLong(value.substring(0, split)), value.substring(split + 1));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        prefs.edit().putString(url, sourceInfo.length + "|" + (sourceInfo.mime == null ? "" : sourceInfo.mime)).apply();
    }

    @Override
    public void release() {
        // The preferences stay; nothing is held open.
    }
}
