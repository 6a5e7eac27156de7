/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the SDK screens a login
 * flow opened on top of its login screen; they close together.
 */
package com.zendevan;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {

    private static final List<Activity> STACK = new ArrayList<>();

    /** Whether a flow screen is open. */
    public static synchronized boolean isActive() {
        return !STACK.isEmpty();
    }

    public static synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(STACK)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        STACK.clear();
    }

    public static synchronized void clear() {
        STACK.clear();
    }
}
