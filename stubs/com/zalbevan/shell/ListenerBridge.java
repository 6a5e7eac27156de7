/*
 * Stand-in for the cloud ad SDK's express listener bridge (outside code, not served): keeps the
 * listeners handed in. Nothing in the app reads them back.
 */
package com.zalbevan.shell;

import com.zalbevan.shell.sdk.express.ExpressAdCallback;
import com.zalbevan.shell.sdk.express.ExpressAdEvent;
import com.zalbevan.shell.sdk.express.ExpressAdInfo;
import com.zalbevan.shell.sdk.express.ExpressAdParam;
import com.zalbevan.shell.sdk.express.ExpressAdSlot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerBridge {
    private static final List<Object> listeners = new CopyOnWriteArrayList<>();

    private ListenerBridge() {
    }

    public static void addAdListener(ExpressAdSlot listener) {
        listeners.add(listener);
    }

    public static void addExpressListener(ExpressAdParam listener) {
        listeners.add(listener);
    }

    public static void addCallback(ExpressAdCallback callback) {
        listeners.add(callback);
    }

    public static void addEventListener(ExpressAdEvent listener) {
        listeners.add(listener);
    }

    public static void addInfoListener(ExpressAdInfo listener) {
        listeners.add(listener);
    }
}
