/*
 * Stand-in for the cloud ad SDK's older listener registry (outside code, not served): the
 * interstitial, native page and full-screen video listeners that hear ads opened by deep link
 * (CloudDeepLinkActivity).
 */
package com.zalbevan.shell;

import com.zalbevan.protocol.sdk.flow.NativePageLoadListener;
import com.zalbevan.protocol.sdk.fullscreen.FullScreenVideoLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LegacyListenerBridge {
    private static final List<InterstitialLoadListener> interstitialListeners = new CopyOnWriteArrayList<>();
    private static final List<NativePageLoadListener> nativePageListeners = new CopyOnWriteArrayList<>();
    private static final List<FullScreenVideoLoadListener> fullScreenListeners = new CopyOnWriteArrayList<>();

    private LegacyListenerBridge() {
    }

    public static void registerInterstitialListener(InterstitialLoadListener listener) {
        if (listener != null && !interstitialListeners.contains(listener)) {
            interstitialListeners.add(listener);
        }
    }

    public static void unregisterInterstitialListener(InterstitialLoadListener listener) {
        interstitialListeners.remove(listener);
    }

    public static void registerNativePageListener(NativePageLoadListener listener) {
        if (listener != null && !nativePageListeners.contains(listener)) {
            nativePageListeners.add(listener);
        }
    }

    public static void unregisterNativePageListener(NativePageLoadListener listener) {
        nativePageListeners.remove(listener);
    }

    public static void registerFullScreenVideoListener(FullScreenVideoLoadListener listener) {
        if (listener != null && !fullScreenListeners.contains(listener)) {
            fullScreenListeners.add(listener);
        }
    }

    public static void unregisterFullScreenVideoListener(FullScreenVideoLoadListener listener) {
        fullScreenListeners.remove(listener);
    }

    static List<InterstitialLoadListener> interstitialListeners() {
        return new ArrayList<>(interstitialListeners);
    }

    static List<NativePageLoadListener> nativePageListeners() {
        return new ArrayList<>(nativePageListeners);
    }

    static List<FullScreenVideoLoadListener> fullScreenListeners() {
        return new ArrayList<>(fullScreenListeners);
    }
}
