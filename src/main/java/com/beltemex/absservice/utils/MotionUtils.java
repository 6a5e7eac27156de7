/*
 * Reads the monitor's motion id, or an empty string when there is no monitor.
 */
package com.beltemex.absservice.utils;

import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;

/**
 * 触摸记录的 id，随任务请求上报
 */
public class MotionUtils {

    public static String getMotionId(MotionEventMonitor monitor) {
        return monitor == null ? "" : monitor.getMotionId();
    }
}
