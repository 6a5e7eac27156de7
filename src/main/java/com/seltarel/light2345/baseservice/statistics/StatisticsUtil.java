package com.seltarel.light2345.baseservice.statistics;

import android.content.Context;

import com.beltemex.absservice.news.NewsAnalytics;

/**
 * Error reports of the request layer, sent as statistics events with the message as their value.
 */
public class StatisticsUtil {

    public static void reportError(Context context, String event, String message) {
        NewsAnalytics.onEvent(event, message);
    }

    public static void reportException(Context context, String event, Throwable throwable) {
        NewsAnalytics.onEvent(event, throwable == null ? "" : String.valueOf(throwable.getMessage()));
    }

    public static void onEvent(Context context, String event, Object value) {
        NewsAnalytics.onEvent(event, String.valueOf(value));
    }
}
