// Stand-in for the analytics SDK's position click event (com.pelvivia, an outside analytics-upload
// SDK).
package com.pelvivia.internal.event;

public class EventPosClick extends BaseEvent {

    public static final int TYPE = 3;

    private final String relativeX;
    private final String relativeY;
    private final long timeMillis;

    public EventPosClick(String eventID, String versionName, String relativeX, String relativeY) {
        super(TYPE, eventID, versionName);
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.timeMillis = System.currentTimeMillis();
    }

    public String getRelativeX() {
        return relativeX;
    }

    public String getRelativeY() {
        return relativeY;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
