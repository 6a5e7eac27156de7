/*
 * Sends statistics through NewsAnalytics: PropEvents with their properties, bare event ids, and
 * page-view durations. Page timing pairs onPageStart with onPageEnd by page name through a shared
 * map. Both methods are synchronized on the class to guard that map.
 */
package com.beltemex.absservice.slstatistics;

import android.app.Activity;
import android.os.SystemClock;

import com.beltemex.absservice.news.NewsAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends PropEvents through the app's statistics entry.
 */
public class StatisticsReporter {

    public static void report(PropEvent event) {
        // A null event is silently dropped.
        if (event != null) {
            NewsAnalytics.onPropEvent(event.getEventId(), event.getProps());
        }
    }

    /** An event without properties. */
    public static void report(String eventId) {
        NewsAnalytics.onEvent(eventId);
    }

    private static final Map<String, Long> pageStarts = new HashMap<>();

    /** A page came into view; onPageEnd reports how long it was shown. */
    public static synchronized void onPageStart(Activity activity, String pageName) {
        // Uses elapsedRealtime, which does not jump with wall-clock changes. A second start for
        // the same name before its end replaces the first start time.
        pageStarts.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(Activity activity, String pageName) {
        // remove makes each start count once; an end with no prior start reports nothing.
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            Map<String, String> props = new HashMap<>();
            // Milliseconds between start and end: a page started at 10000 and ended at 13500
            // reports "3500". The page name itself is used as the event id.
            props.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
            NewsAnalytics.onPropEvent(pageName, props);
        }
    }
}
