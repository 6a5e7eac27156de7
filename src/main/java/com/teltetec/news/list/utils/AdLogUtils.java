/*
 * Sends a feed-ad event to analytics with the non-empty position and error as its properties, then
 * writes the same three values to the log under the adLog tag.
 */
package com.teltetec.news.list.utils;

import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.beltemex.absservice.news.NewsAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed-ad events: counted in analytics with the ad position and the error, and logged.
 */
public class AdLogUtils {

    private static final String TAG = "adLog";

    private AdLogUtils() {
    }

    public static void logEvent(String event, String adPosition, String error) {
        Map<String, String> props = new HashMap<>();
        // An empty or null position or error is left out of the props, so an event may carry no
        // properties at all.
        if (!TextUtils.isEmpty(adPosition)) {
            props.put("position", adPosition);
        }
        if (!TextUtils.isEmpty(error)) {
            props.put("error", error);
        }
        NewsAnalytics.onPropEvent(event, props);
        CommonLogger.logInfoWithTag(TAG, "%s position=%s error=%s", event, adPosition, error);
    }
}
