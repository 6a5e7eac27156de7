package com.beltemex.absservice.utils;

import android.view.MotionEvent;

import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;

/**
 * Makes the anti-cheat touch monitor a page keeps, and feeds it the page's touch events.
 */
public class MotionEventMonitorFactory {

    /**
     * @param debug whether the monitor logs what it records (the SDK stand-in keeps no log)
     */
    public static MotionEventMonitor createMonitor(boolean debug) {
        return new MotionEventMonitor();
    }

    public static void recordEvent(MotionEventMonitor monitor, MotionEvent event) {
        if (monitor != null && event != null) {
            monitor.addEvent(event);
        }
    }
}
