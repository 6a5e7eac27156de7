/*
 * Passes the splash ad SDK's callbacks on to the open screen. Loaded, shown and clicked are only
 * logged, while a close or an error both end the open screen through the callback's onAdFinish.
 * The timeout runnable calls the same method, so onAdFinish can arrive more than once; the launch
 * activities guard against the second call.
 */
package com.beltemex.launch.openscreen;

import android.app.Activity;

import com.alneria.util.CommonLogger;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.sdk.splash.SplashLoadListener;

/**
 * Hands the splash ad's end (closed or failed) on to the open-screen callback.
 */
class OpenScreenSplashLoadListener implements SplashLoadListener {
    private static final String TAG = "OpenScreenAdController";
    private final Activity activity;
    private final OpenScreenAdController controller;
    private final IOpenScreenAdCallback callback;

    OpenScreenSplashLoadListener(Activity activity, OpenScreenAdController controller, IOpenScreenAdCallback callback) {
        this.activity = activity;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onLoaded() {
        CommonLogger.logDebugWithTag(TAG, "splash onLoaded");
    }

    @Override
    public void onShow() {
        CommonLogger.logDebugWithTag(TAG, "splash onShow");
    }

    @Override
    public void onClick() {
        CommonLogger.logDebugWithTag(TAG, "splash onClick");
    }

    @Override
    public void onClose() {
        CommonLogger.logDebugWithTag(TAG, "splash onClose");
        callback.onAdFinish();
    }

    @Override
    public void onError(CloudError error) {
        CommonLogger.logDebugWithTag(TAG, "splash onError " + error);
        callback.onAdFinish();
    }
}
