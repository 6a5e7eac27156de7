package com.beltemex.helper;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * Whether this run is the app's first start since install. Decided once per process: the first
 * call marks the install as started, so every call in this run keeps the same answer.
 */
public class StartUpHelper {
    private static final String KEY_HAS_STARTED = "key_app_has_started";
    private static Boolean firstStart;

    public static synchronized boolean isFirstStart() {
        if (firstStart == null) {
            firstStart = !PopNewsCacheUtil.getBoolean(KEY_HAS_STARTED, false);
            if (firstStart) {
                PopNewsCacheUtil.putBoolean(KEY_HAS_STARTED, true);
            }
        }
        return firstStart;
    }
}
