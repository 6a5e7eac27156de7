/*
 * Stand-in for the mobads ad SDK's entry (outside code, not served). The SDK is never started
 * here, so it holds no context.
 */
package com.galdetix.ads;

import android.content.Context;

public final class MobileAds {
    private static Context context;

    private MobileAds() {
    }

    public static Context getContext() {
        return context;
    }
}
