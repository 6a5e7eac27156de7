// Stand-in for the analytics SDK's event store (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.BaseEvent;

import java.util.List;

public interface IEventRecorder {

    void recordEvent(BaseEvent event);

    /**
     * The stored events of the given types, as they are now.
     */
    EventsSnapshot getEventsSnapshot(int[] eventTypes);

    /**
     * Removes the events of the snapshot from the store.
     */
    void removeEventsSnapshot(EventsSnapshot snapshot);

    class EventsSnapshot {
        private final List<BaseEvent> events;

        public EventsSnapshot(List<BaseEvent> events) {
            this.events = events;
        }

        public List<BaseEvent> getEvents() {
            return events;
        }

        public boolean isValid() {
            return events != null && !events.isEmpty();
        }
    }
}
