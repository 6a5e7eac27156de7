package com.beltemex.utils;

import com.beltemex.R;

/**
 * The app's shared look for what it shows outside its own pages.
 */
public class ActivityTransitionUtil {

    /** The small icon of the app's notifications. */
    public static int getNotificationIcon() {
        return R.drawable.news2345_notification_small;
    }
}
