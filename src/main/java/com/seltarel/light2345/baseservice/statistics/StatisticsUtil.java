package com.seltarel.light2345.baseservice.statistics;

import android.content.Context;
import android.util.Log;

import com.beltemex.absservice.news.NewsAnalytics;
import com.seltarel.light2345.baseservice.device.DeviceIdentity;

import java.util.Map;

/**
 * Statistics calls that carry a context: events with properties, errors and exceptions, and the
 * device ids the statistics are keyed by. Events go out through NewsAnalytics.
 */
public class StatisticsUtil {

    /**
     * The ids sent with every statistic; null until the app sets them.
     */
    public static StatisticsCommonParams commonParams;

    public static class StatisticsCommonParams {
        private final String userId;

        public StatisticsCommonParams(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static void onEvent(Context context, String event, Map<String, String> props) {
        NewsAnalytics.onPropEvent(event, props);
    }

    public static void onEvent(Context context, String event, String value) {
        NewsAnalytics.onEvent(event, value);
    }

    public static void reportError(Context context, String event, String message) {
        onEvent(context, event, message);
    }

    public static void reportException(Context context, String event, Throwable e) {
        onEvent(context, event, Log.getStackTraceString(e));
    }

    public static void reportPatchVersionCode(Context context, int versionCode) {
        onEvent(context, "patch_version_code", String.valueOf(versionCode));
    }

    public static void reportPatchVersionName(Context context, String versionName) {
        onEvent(context, "patch_version_name", versionName);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdentity.getAndroidId(context);
    }

    public static String getUid(Context context) {
        return DeviceIdentity.getUid(context);
    }

    public static String getUuid(Context context) {
        return DeviceIdentity.getUuid(context);
    }
}
