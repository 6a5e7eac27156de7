package com.beltemex.absservice.news;

import android.content.Context;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.client.WlbClientManager;

import java.util.Map;

/**
 * The app's statistics entry over the WLB analytics client: init makes the client, the rest record
 * events on it. Events sent before init are dropped.
 */
public class NewsAnalytics {

    private static volatile IWlbClient sClient;

    public static void init(Context context, String appKey, String projectName, int versionCode, String versionName) {
        sClient = WlbClientManager.init(context, appKey, projectName, versionCode, versionName);
    }

    public static void setUserInfo(String uid, String openId) {
        IWlbClient client = sClient;
        if (client != null) {
            client.setUserInfo(uid, openId);
        }
    }

    public static void onEvent(String event) {
        IWlbClient client = sClient;
        if (client != null) {
            client.onEvent(event);
        }
    }

    public static void onEvent(String event, String value) {
        IWlbClient client = sClient;
        if (client != null) {
            client.onEvent(event, value);
        }
    }

    /**
     * An event with named properties, as the statistics builder sends them.
     */
    public static void onPropEvent(String event, Map<String, String> props) {
        IWlbClient client = sClient;
        if (client != null) {
            client.onPropEvent(event, props);
        }
    }

    public static void onEvents(String... events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            onEvent(event);
        }
    }
}
