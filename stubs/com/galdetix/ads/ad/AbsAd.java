/*
 * Stand-in for the mobads ad SDK's ad base (outside code, not served): an ad loads only when the
 * SDK's core is ready; the stand-in has no core.
 */
package com.galdetix.ads.ad;

import android.content.Context;

import com.galdetix.ads.core.CoreLoader;

public abstract class AbsAd {
    protected Context mContext;

    protected abstract void loadAd();

    protected boolean isCoreReady() {
        return CoreLoader.getInstance().isReady();
    }
}
