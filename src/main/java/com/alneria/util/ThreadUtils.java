/*
 * Posts, delays and cancels Runnables on one Handler bound to the main Looper, created when the
 * class loads; null Runnables are ignored. On a thread with no Looper, myLooper is null, so
 * isMainThread returns false.
 */
package com.alneria.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread checks and a shared main-thread handler for posting (delayed) tasks.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToMainThread(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Cancels only pending posts of this exact Runnable instance, so callers must keep the
     * reference they posted.
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }
}
