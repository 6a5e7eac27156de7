// Stand-in for the analytics SDK's event checks (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.event;

import android.text.TextUtils;

public class EventUtils {

    /**
     * An event is valid when it exists and carries an event id.
     */
    public static boolean isEventValid(BaseEvent event) {
        return event != null && !TextUtils.isEmpty(event.getEventID());
    }
}
