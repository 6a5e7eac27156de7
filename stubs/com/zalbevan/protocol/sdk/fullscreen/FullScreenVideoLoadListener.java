/*
 * Stand-in for the cloud ad SDK's full-screen video listener (outside code, not served): the callbacks of a full-screen video ad as it loads, shows and the user acts on it.
 */
package com.zalbevan.protocol.sdk.fullscreen;

import com.zalbevan.protocol.core.CloudError;

public interface FullScreenVideoLoadListener {
    void onLoaded();

    void onShow();

    void onClick();

    void onClose();

    void onError(CloudError cloudError);

    void onSkipVideo();

    void onVideoStart();

    void onVideoCompleted();

    void onVideoError(CloudError cloudError);
}
