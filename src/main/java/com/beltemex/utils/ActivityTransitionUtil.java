package com.beltemex.utils;

import android.app.Activity;

import com.beltemex.R;

/**
 * The app's shared look for what it shows outside its own pages.
 */
public class ActivityTransitionUtil {

    /** A page opening over the current one fades in. */
    public static void overrideEnterTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** A page closing fades out. */
    public static void overrideExitTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** The small icon of the app's notifications. */
    public static int getNotificationIcon() {
        return R.drawable.news2345_notification_small;
    }
}
