package com.beltemex.utils;

import android.app.Activity;

import com.beltemex.R;

/**
 * The slide transitions of the pages that open from the right and close back to it.
 */
public class ActivityUtils {

    /**
     * Call right after startActivity: the new page slides in from the right.
     */
    public static void overrideEnterTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.activity_slide_in_right, 0);
        }
    }

    /**
     * Call right after finish: the page slides out to the right.
     */
    public static void overrideExitTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, R.anim.activity_slide_out_right);
        }
    }

    /**
     * Finishes the page with the exit transition.
     */
    public static void exitActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            overrideExitTransition(activity);
        }
    }
}
