package com.beltemex.absservice.slstatistics;

import com.beltemex.absservice.news.NewsAnalytics;

/**
 * Sends PropEvents through the app's statistics entry.
 */
public class StatisticsReporter {

    public static void report(PropEvent event) {
        if (event != null) {
            NewsAnalytics.onPropEvent(event.getEventId(), event.getProps());
        }
    }

    /** An event without properties. */
    public static void report(String eventId) {
        NewsAnalytics.onEvent(eventId);
    }
}
