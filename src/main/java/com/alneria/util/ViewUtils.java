package com.alneria.util;

import android.view.View;

public class ViewUtils {

    /**
     * Makes the bar's root take its own touches, so taps on it do not reach the views beneath.
     */
    public static void setupRootView(View rootView) {
        if (rootView != null) {
            rootView.setClickable(true);
        }
    }
}
