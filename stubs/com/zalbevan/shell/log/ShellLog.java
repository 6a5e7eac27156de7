/*
 * Stand-in for the cloud ad SDK's shell log (outside code, not served): writes to logcat.
 */
package com.zalbevan.shell.log;

import android.util.Log;

public final class ShellLog {
    private static final String TAG = "CloudShell";

    private ShellLog() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(String where, String msg, Throwable e) {
        Log.e(TAG, where + " " + msg, e);
    }
}
