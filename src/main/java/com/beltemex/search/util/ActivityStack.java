/*
 * Keeps a process-wide list of activities behind a lazily created singleton: callers add one with
 * pushActivity and remove it with popActivity. hasActivities reports whether any remain, and
 * AppUtils.isAppInBackground checks it.
 */
package com.beltemex.search.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static volatile ActivityStack instance;
    private List<Activity> activities;

    private ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public boolean hasActivities() {
        return activities.size() > 0;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
