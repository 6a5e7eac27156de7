/*
 * Sends named events to the client returned by WlbClientManager.getSelfClient. The constants give
 * callers fixed event names for database errors, app crashes by kind, and uid creation by source.
 */
package com.pelvivia.internal;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.client.WlbClientManager;

public class SelfReporter {
    public static final String ERROR_TAG_DB = "error_db";
    public static final String EVENT_APP_CRASH = "app_crash";
    public static final String EVENT_APP_CRASH_NPE = "app_crash_npe";
    public static final String EVENT_APP_CRASH_OTHER = "app_crash_other";
    public static final String EVENT_APP_CRASH_SQL = "app_crash_sql";
    public static final String EVENT_UID_CREATE_IMEI = "uid_by_imei";
    public static final String EVENT_UID_CREATE_MAC = "uid_by_mac";
    public static final String EVENT_UID_CREATE_RANDOM = "uid_by_random";
    public static final String EVENT_UID_CREATE_SDCARD = "uid_by_sdcard";

    public static void reportEvent(Context context, String event) {
        // A null context or an empty event name returns before any client is fetched, so bad input
        // is dropped silently.
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        IWlbClient client = WlbClientManager.getSelfClient(context);
        // If no client is returned, the event is lost; nothing is queued or retried.
        if (client != null) {
            client.onEvent(event);
        }
    }
}
