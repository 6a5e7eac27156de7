/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api; outside code, not served): once started
 * it hands out a load manager whose content pages are plain local pages.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static volatile KsLoadManager loadManager;
    private static SdkConfig config;

    public static synchronized void init(Context context, SdkConfig sdkConfig) {
        if (context == null || sdkConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        config = sdkConfig;
        if (loadManager == null) {
            loadManager = new LocalLoadManager();
        }
    }

    /**
     * Null until init has run.
     */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    private static class LocalLoadManager implements KsLoadManager {
        @Override
        public KsContentPage loadContentPage(KsScene scene) {
            return new LocalContentPage(scene);
        }

        @Override
        public void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener) {
            if (listener != null) {
                listener.onError(40003, "no entry element for position " + scene.getPosId());
            }
        }
    }
}
