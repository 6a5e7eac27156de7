/*
 * Stand-in for the cloud ad SDK's native load listener (outside code, not served): the native ads of one load, or an error.
 */
package com.zalbevan.shell.sdk.flow;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudNative;

import java.util.List;

public interface NativeLoadListener {
    void onLoaded(List<? extends ICloudNative> dataList);

    void onError(CloudError cloudError);
}
