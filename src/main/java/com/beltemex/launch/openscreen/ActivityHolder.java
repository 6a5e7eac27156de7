/*
 * Holds one process-wide weak reference to the last Activity passed to setActivity. getActivity
 * returns null before the first set, or after that Activity has been garbage-collected.
 */
package com.beltemex.launch.openscreen;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    private static ActivityHolder instance = new ActivityHolder();
    private WeakReference<Activity> activityRef;

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
