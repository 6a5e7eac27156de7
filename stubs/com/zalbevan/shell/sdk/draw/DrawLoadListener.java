/*
 * Stand-in for the cloud ad SDK's draw load listener (outside code, not served): the draw ads of one load, or an error.
 */
package com.zalbevan.shell.sdk.draw;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudNative;

import java.util.List;

public interface DrawLoadListener {
    void onLoaded(List<? extends ICloudNative> dataList);

    void onError(CloudError cloudError);
}
