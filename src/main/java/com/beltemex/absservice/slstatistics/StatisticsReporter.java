package com.beltemex.absservice.slstatistics;

import android.content.Context;

import com.beltemex.absservice.news.NewsAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends PropEvents, and the time spent on a page (from onPageStart to onPageEnd, in ms), through
 * NewsAnalytics.
 */
public class StatisticsReporter {
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();

    public static void report(PropEvent event) {
        if (event != null) {
            NewsAnalytics.onPropEvent(event.eventId, event.props);
        }
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        PAGE_STARTS.put(pageName, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = PAGE_STARTS.remove(pageName);
        if (start != null) {
            NewsAnalytics.onEvent(pageName, String.valueOf(System.currentTimeMillis() - start));
        }
    }
}
