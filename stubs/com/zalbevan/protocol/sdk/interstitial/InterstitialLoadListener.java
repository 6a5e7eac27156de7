/*
 * Stand-in for the cloud ad SDK's interstitial listener (outside code, not served): the callbacks of an interstitial ad.
 */
package com.zalbevan.protocol.sdk.interstitial;

import com.zalbevan.protocol.core.CloudError;

public interface InterstitialLoadListener {
    void onLoaded(boolean result);

    void onShow();

    void onClick();

    void onClose();

    void onError(CloudError error);
}
