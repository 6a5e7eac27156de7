/*
 * Stand-in for the cloud ad SDK's native page load listener (outside code, not served): the native ads of one load, or an error.
 */
package com.zalbevan.protocol.sdk.flow;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudNative;

import java.util.List;

public interface NativePageLoadListener {
    void onLoaded(List<? extends ICloudNative> dataList);

    void onError(CloudError error);
}
