/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the SDK's event statistics, kept in memory for the run.
 */
package com.galdetix.gamezonesdk.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatUtil {
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    public static void track(String event) {
        EVENTS.add(event);
    }

    public static void track(String event, String value) {
        EVENTS.add(event + "=" + value);
    }

    public static void onEvent(String event) {
        EVENTS.add(event);
    }
}
