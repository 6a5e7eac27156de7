/*
 * Reads the MMKV store with id "popnews_h5" through the shared instance and forwards the store's
 * change events to one static listener. setOnMMKVChangeListener first drops any earlier
 * registration, then registers a fresh store listener that passes each changed key along with the
 * shared instance. release unregisters that store listener. When the store is missing, reads
 * return the default and no listener is set.
 */
package com.beltemex.webview.agentweb.helper;

import android.content.SharedPreferences;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.tencent.mmkv.MMKV;

/**
 * The H5 pages' own store (MMKV cache "popnews_h5"): reads it and tells one listener which key
 * changed, until release.
 */
public class H5CacheMmkv {
    private static final String CACHE_ID = "popnews_h5";

    public static final H5CacheMmkv instance = new H5CacheMmkv();

    private static OnMMKVChangeListener changeListener;
    private static SharedPreferences.OnSharedPreferenceChangeListener storeListener;

    public interface OnMMKVChangeListener {
        void onChange(H5CacheMmkv instance, String key);
    }

    private H5CacheMmkv() {
    }

    private static MMKV cache() {
        return PopNewsCacheUtil.getCache(CACHE_ID);
    }

    public String getString(String key, String defaultValue) {
        MMKV mmkv = cache();
        return mmkv == null ? defaultValue : mmkv.getString(key, defaultValue);
    }

    /**
     * Replaces the listener set before.
     */
    public static synchronized void setOnMMKVChangeListener(OnMMKVChangeListener listener) {
        // Because the old registration is cleared first, passing a null listener simply removes
        // the previous one.
        release();
        MMKV mmkv = cache();
        if (listener == null || mmkv == null) {
            return;
        }
        changeListener = listener;
        storeListener = (preferences, key) -> {
            // Reads the field when the event arrives, so an event after release reaches nobody.
            OnMMKVChangeListener current = changeListener;
            if (current != null) {
                current.onChange(instance, key);
            }
        };
        mmkv.registerOnSharedPreferenceChangeListener(storeListener);
    }

    public static synchronized void release() {
        MMKV mmkv = cache();
        if (storeListener != null && mmkv != null) {
            mmkv.unregisterOnSharedPreferenceChangeListener(storeListener);
        }
        storeListener = null;
        changeListener = null;
    }
}
