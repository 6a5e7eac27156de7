/*
 * Stand-in for the mobads ad SDK's log (outside code, not served): writes to logcat.
 */
package com.galdetix.ads.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
