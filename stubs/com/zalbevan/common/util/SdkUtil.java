/*
 * Stand-in for the cloud ad SDK's utilities (outside code, not served): the container an ad
 * network's views are put into; for the placeholder ads a plain FrameLayout.
 */
package com.zalbevan.common.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SdkUtil {
    private SdkUtil() {
    }

    public static ViewGroup createGdtContainer(Context context) {
        return new FrameLayout(context);
    }
}
