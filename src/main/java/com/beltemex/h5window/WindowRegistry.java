/*
 * Keeps a process-wide map from an activity key to that activity's window controller, so each
 * activity reuses one controller. Keys come from keyOf, the activity's hash code as a string.
 * Controllers put themselves in on construction and take themselves out on release. Lookups with
 * an empty key or on an empty map return null.
 */
package com.beltemex.h5window;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.h5window.controller.FragmentWindowController;
import com.beltemex.h5window.controller.WindowController;

import java.util.concurrent.ConcurrentHashMap;

public class WindowRegistry {
    public static final int MAX_WINDOWS = 5;
    private static ConcurrentHashMap<String, WindowController> activeWindows = new ConcurrentHashMap<>();

    public static void unregister(String key) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        if (activeWindows != null && !activeWindows.isEmpty()) {
            activeWindows.remove(key);
        }
    }

    public static void register(String desKey, WindowController controller) {
        if (TextUtils.isEmpty(desKey)){
            return;
        }
        if (activeWindows == null) {
            activeWindows = new ConcurrentHashMap<>();
        }
        // ConcurrentHashMap.contains tests values, not keys, so a controller already stored under
        // any key is not added again.
        if (activeWindows.contains(controller)) {
            return;
        }
        activeWindows.put(desKey, controller);
    }

    public static WindowController findForActivity(FragmentActivity activity) {
        if (activity == null || activeWindows == null || activeWindows.isEmpty()) {
            return null;
        }
        String key = keyOf(activity);
        return lookup(key);
    }

    /**
     * Returns the registered controller or builds a new one, which registers itself in its
     * constructor, so a second call for the same activity gets the same instance.
     */
    public static WindowController obtain(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        WindowController existing = WindowRegistry.findForActivity(activity);
        if (existing != null) {
            return existing;
        }
        return new FragmentWindowController(activity);
    }

    /**
     * A null activity maps to the empty key, which register and lookup both ignore.
     */
    public static String keyOf(Activity activity) {
        return activity == null ? "" : String.valueOf(activity.hashCode());
    }

    public static WindowController lookup(String desKey) {
        if (!TextUtils.isEmpty(desKey)&& activeWindows!= null && !activeWindows.isEmpty()) {
            return activeWindows.get(desKey);
        }
        return null;
    }
}
