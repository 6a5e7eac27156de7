package com.beltemex.pushmodule.helper;

import com.seltarel.light2345.baseservice.statistics.Statistics;

import java.util.Map;

/**
 * Push statistics: one event per push message, event "dd" arrived or "dj" clicked.
 */
public class PushReporter {

    public static void report(String msgId, String event, Map<String, String> extendProp) {
        Statistics.create()
                .module("push")
                .sid(msgId)
                .extendProp(extendProp)
                .event(event)
                .send();
    }
}
