package com.alneria.util;

/**
 * The daily page's click guard. It keeps its own time, apart from ClickGuard's, so a tap it lets
 * through is not taken for a fast click by the guard of the page it opens.
 */
public class ClickUtil {
    private static long lastClickTime = 0;

    // Returns true if called again within period ms of the last accepted click
    public static boolean isFastClick(long period) {
        long current = System.currentTimeMillis();
        if (0 < current - lastClickTime && current - lastClickTime < period) {
            return true;
        }
        lastClickTime = current;
        return false;
    }
}
