/*
 * Stand-in for the cloud ad SDK's splash listener (outside code, not served): the callbacks of an open-screen ad put into the app's container.
 */
package com.zalbevan.protocol.sdk.splash;

import com.zalbevan.protocol.core.CloudError;

public interface SplashLoadListener {
    void onLoaded();

    void onShow();

    void onClick();

    void onClose();

    void onError(CloudError error);
}
