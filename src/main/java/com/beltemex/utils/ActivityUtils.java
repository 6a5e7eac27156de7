package com.beltemex.utils;

import android.app.Activity;

import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.ActivityStack;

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

    /**
     * Opens the home page ("/app/main") when no page of the app is left open under the one that
     * is leaving.
     */
    public static void backToHome(Activity activity) {
        if (activity == null) {
            return;
        }
        for (Activity open : ActivityStack.getInstance().getActivities()) {
            if (open != activity && !open.isFinishing()) {
                return;
            }
        }
        ARouterNavigator.getInstance().route(RouterRequest.builder().context(activity).path("/app/main").build());
    }
}
