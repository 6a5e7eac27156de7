// Stand-in for the analytics SDK's recorded event (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.event;

public abstract class BaseEvent {

    private final int eventType;
    private final String eventID;
    private final String versionName;

    protected BaseEvent(int eventType, String eventID, String versionName) {
        this.eventType = eventType;
        this.eventID = eventID;
        this.versionName = versionName;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventID() {
        return eventID;
    }

    public String getVersionName() {
        return versionName;
    }
}
