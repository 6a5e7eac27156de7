package com.alneria.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Makes the bar's root take its own touches, so taps on it do not reach the views beneath.
     */
    public static void setupRootView(View rootView) {
        if (rootView != null) {
            rootView.setClickable(true);
        }
    }

    /**
     * Inflates a row layout for the given parent, not attached to it.
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
