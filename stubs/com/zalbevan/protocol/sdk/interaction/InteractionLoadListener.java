/*
 * Stand-in for the cloud ad SDK's interaction ad listener (outside code, not served): the callbacks of an interaction (pop-up) ad.
 */
package com.zalbevan.protocol.sdk.interaction;

import com.zalbevan.protocol.core.CloudError;

public interface InteractionLoadListener {
    void onLoaded();

    void onShow();

    void onClick();

    void onClose();

    void onError(CloudError error);
}
