// Stand-in for the anti-cheat SDK's touch-event monitor (com.galdetix.anticheatsdk): it keeps the
// touch events a page hands it and names the recording by an id that the task requests send.
package com.galdetix.anticheatsdk.motionevent;

import android.view.MotionEvent;

import java.util.UUID;

public class MotionEventMonitor {
    private final String id = UUID.randomUUID().toString();
    private int eventCount;

    public void addEvent(MotionEvent event) {
        if (event != null) {
            eventCount++;
        }
    }

    /** The recording's id with the number of events recorded, e.g. "3f2a...:12". */
    public String getMotionId() {
        return id + ":" + eventCount;
    }
}
