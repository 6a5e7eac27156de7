// Stand-in for the analytics SDK's counted event (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.event;

public class EventCount extends BaseEvent {

    public static final int TYPE = 2;

    private final int count;
    private final long timeMills;

    public EventCount(String eventID, String versionName, int count) {
        super(TYPE, eventID, versionName);
        this.count = count;
        this.timeMills = System.currentTimeMillis();
    }

    public int getCount() {
        return count;
    }

    public long getTimeMills() {
        return timeMills;
    }
}
