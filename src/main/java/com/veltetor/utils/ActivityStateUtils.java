package com.veltetor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * State checks the browser's pages and services need before they act.
 */
public class ActivityStateUtils {

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /** Starts a service; false when the system refuses (e.g. the app is in the background). */
    public static boolean startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** True on the main (UI) thread, where views may be touched directly. */
    public static boolean isForeground() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
