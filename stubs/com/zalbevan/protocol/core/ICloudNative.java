/*
 * Stand-in for the cloud ad SDK's native (self-rendered) ad (outside code, not served): the data
 * the app draws the ad from, and the calls by which it reports the ad shown and hooks its clicks.
 */
package com.zalbevan.protocol.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ICloudNative {
    int IMAGE_MODE_SMALL = 1;
    int IMAGE_MODE_GROUP = 2;
    int IMAGE_MODE_LARGE = 3;
    int IMAGE_MODE_VIDEO = 4;

    String getTitle();

    String getSource();

    String getAppIcon();

    List<String> getImageList();

    int getImageMode();

    boolean isDownloadApp();

    int getClientAdLogoResId();

    /** The ad's own view (a video), or null when it has none. */
    View getView();

    Object getExpressDrawFeedEntity();

    /** Reports the ad as shown in the given view. */
    void onShow(View view);

    /** Clicks on clickViews (or on the container when there are none) report the ad clicked. */
    void registerClickViews(ViewGroup container, List<View> clickViews, ClickListener listener);

    interface ClickListener {
        void onClick();
    }
}
