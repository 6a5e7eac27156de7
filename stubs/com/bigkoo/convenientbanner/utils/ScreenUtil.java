/*
 * Stand-in for ConvenientBanner's screen helper (com.bigkoo.convenientbanner, not served): the
 * dp-to-pixel conversion the sign-in dialog rounds its banner corners with.
 */
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
