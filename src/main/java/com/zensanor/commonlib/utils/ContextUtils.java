package com.zensanor.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Checks that a context or activity can still be used for UI work.
 */
public class ContextUtils {

    /**
     * A non-null context; when it is (or wraps) an activity, that activity must be neither
     * finishing nor destroyed.
     */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        return activity == null || checkActivity(activity);
    }

    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A live activity whose lifecycle has reached STARTED, i.e. it is on screen.
     */
    public static boolean isActivityVisible(Activity activity) {
        if (!checkActivity(activity)) {
            return false;
        }
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
