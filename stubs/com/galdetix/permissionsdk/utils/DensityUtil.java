/*
 * Stand-in for the maker's permission SDK (outside code, not served): dp to pixels.
 */
package com.galdetix.permissionsdk.utils;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
