/*
 * Logging wrapper over android.util.Log in which every method writes only while one static debug
 * flag is on. setDebugEnabled switches that flag for all callers at once.
 */
package com.beltemex.absservice.utils.browser;

import android.util.Log;

public final class BrowserLogger {

    /**
     * False by default, so nothing is logged until setDebugEnabled(true) is called.
     */
    private static boolean debugEnabled;

    public static final String TAG = "log2345";
    public static final String INIT_BROWSER_TAG = "initBrowser";

    public static void verbose(String tag, String msg) {
        if (debugEnabled)
            Log.v(tag, msg);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled)
            Log.w(tag, msg);
    }

    public static void setDebugEnabled(boolean mDebugEnabled) {
        debugEnabled = mDebugEnabled;
    }

    public static void info(String tag, String msg) {
        if (debugEnabled)
            Log.i(tag, msg);
    }

    /**
     * Logs the exception's toString, that is its class and message, not its stack trace; a null
     * exception is logged as "null".
     */
    public static void error(String tag, Exception msg) {
        if (debugEnabled)
            Log.e(tag, msg + "");
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled)
            Log.d(tag, msg);
    }

    public static void errorWithDefaultTag(String msg) {
        if (debugEnabled)
            Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
}
