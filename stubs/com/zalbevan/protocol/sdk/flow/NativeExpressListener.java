/*
 * Stand-in for the cloud ad SDK's native express listener (outside code, not served): the callbacks of an express ad, a ready-made View the app puts in its container.
 */
package com.zalbevan.protocol.sdk.flow;

import android.view.View;

import com.zalbevan.protocol.core.CloudError;

public interface NativeExpressListener {
    void onLoaded(View adView);

    void onError(CloudError error);

    void onShow();

    void onClick(boolean clickType);

    void onClose();
}
