/*
 * Wraps android.util.Log with a per-instance tag and one static on/off switch that all instances
 * share. Each method checks the switch first, so nothing is built when logging is off: no
 * String.format call and no stack-trace string. The formatted variants use Locale.US, so numbers
 * come out the same whatever the device locale is.
 */
package com.beltemex.videocache;

import android.util.Log;

import java.util.Locale;

public class VideoCacheLogger {

    /**
     * Public and non-final, so any caller can silence every logger at once. It is read on each
     * call, so a change takes effect immediately.
     */
    public static boolean enabled = true;

    String tag;

    private VideoCacheLogger(String tag) {
        this.tag = tag;
    }

    /**
     * The tag is the postfix with "videocache_" in front, e.g. create("proxy") logs under
     * "videocache_proxy".
     */
    public static VideoCacheLogger create(String postfix) {
        return new VideoCacheLogger("videocache_" + postfix);
    }

    public void verbose(String message) {
        if (enabled) {
            Log.v(tag, message);
        }
    }

    public void warn(String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public void warnf(String format, Object... args) {
        if (enabled) {
            Log.w(tag, String.format(Locale.US, format, args));
        }
    }

    /**
     * Puts the message and the throwable's stack trace, separated by a newline, into one log entry
     * instead of two.
     */
    public void warnThrowable(String message, Throwable thr) {
        if (enabled) {
            Log.w(tag, message + "\n" + Log.getStackTraceString(thr));
        }
    }

    public void info(String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public void infof(String format, Object... args) {
        if (enabled) {
            Log.i(tag, String.format(Locale.US, format, args));
        }
    }

    public void error(String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public void errorThrowable(String message, Throwable thr) {
        if (enabled) {
            Log.e(tag, message + "\n" + Log.getStackTraceString(thr));
        }
    }

    public void errorf(String format, Object... args) {
        if (enabled) {
            Log.e(tag, String.format(Locale.US, format, args));
        }
    }

    public void debug(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public void debugf(String format, Object... args) {
        if (enabled) {
            Log.d(tag, String.format(Locale.US, format, args));
        }
    }

    public void debugThrowable(String message, Throwable thr) {
        if (enabled) {
            Log.d(tag, message + "\n" + Log.getStackTraceString(thr));
        }
    }

    public void verbosef(String format, Object... args) {
        if (enabled) {
            Log.v(tag, String.format(Locale.US, format, args));
        }
    }

    /**
     * Writes at ASSERT priority through Log.println instead of Log.wtf, so the call only adds a
     * log entry.
     */
    public void wtf(String format, Object... args) {
        if (enabled) {
            Log.println(Log.ASSERT, tag, String.format(Locale.US, format, args));
        }
    }
}
