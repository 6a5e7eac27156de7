/*
 * Stand-in for the news plugin SDK's shell (com.teltetec.shell.StarNewsShell), which no registry
 * serves: whether the news plugin is ready (the built-in news code always is), the host's night
 * mode, and the views told when the host's browsing look changes.
 */
package com.teltetec.shell;

import com.common.interactive.api.BrowseCustomObserver;

import java.util.ArrayList;
import java.util.List;

public class StarNewsShell {

    private static final List<BrowseCustomObserver> OBSERVERS = new ArrayList<>();
    private static boolean nightMode;

    public static boolean isInitSuccess() {
        return true;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static synchronized void registerBrowseCustomObserver(BrowseCustomObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static synchronized void removeBrowseCustomObserver(BrowseCustomObserver observer) {
        OBSERVERS.remove(observer);
    }
}
