/*
 * Throttles repeated taps by comparing the wall clock with a stored timestamp; while a call falls
 * inside the window it counts as a fast click and the timestamp is left alone. The two methods
 * keep separate timestamps, so they never throttle each other.
 */
package com.alneria.util;

public class ClickGuard {
    public static final int LONG_INTERVAL = 1000;
    public static final int MEDIUM_INTERVAL = 500;
    public static final int SHORT_INTERVAL = 200;
    private static long lastClickTime = 0;
    private static long lastTimedClickTime = 0;


    // Returns true if called again within LONG_INTERVAL ms of the last accepted click
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if ((0 < (currentTime - lastClickTime) && (currentTime - lastClickTime) < LONG_INTERVAL)) {
            isClick = true;
        } else {
            isClick = false;
            lastClickTime = currentTime;
        }
        return isClick;
    }

    public static boolean isFastClickWithin(long period) {
        long current = System.currentTimeMillis();
        boolean isClick;
        // Only calls that return false move the timestamp. With period 300, calls at T, T+200 and
        // T+400 give false, true, false, and a zero or negative gap counts as not fast.
        if ((0 < (current - lastTimedClickTime) && (current - lastTimedClickTime) < period)) {
            isClick = true;
        } else {
            isClick = false;
            lastTimedClickTime = current;
        }
        return isClick;
    }

}
