// Stand-in for the analytics SDK's logger (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.util;

import android.util.Log;

public class WlbLogger {

    private static final String TAG = "Wlb";

    public static boolean isDebugEnable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static Printer t(String tag) {
        return new Printer(TAG + "-" + tag);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void v(String msg, Object... args) {
            Log.v(tag, format(msg, args));
        }

        public void d(String msg, Object... args) {
            Log.d(tag, format(msg, args));
        }

        public void e(String msg, Object... args) {
            Log.e(tag, format(msg, args));
        }

        public void e(Throwable t, String msg, Object... args) {
            Log.e(tag, format(msg, args), t);
        }

        private static String format(String msg, Object... args) {
            return args == null || args.length == 0 ? msg : String.format(msg, args);
        }
    }
}
