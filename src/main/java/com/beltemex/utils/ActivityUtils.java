package com.beltemex.utils;

import android.app.Activity;

/**
 * Leaving a page with the app's closing transition (ActivityTransitionUtil).
 */
public class ActivityUtils {

    /**
     * Finishes the page with the exit transition.
     */
    public static void exitActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            ActivityTransitionUtil.overrideExitTransition(activity);
        }
    }
}
