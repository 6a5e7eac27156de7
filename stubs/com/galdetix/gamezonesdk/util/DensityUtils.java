/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * dp to pixels and strings from the SDK's context.
 */
package com.galdetix.gamezonesdk.util;

import com.galdetix.gamezonesdk.GameSdkManager;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * GameSdkManager.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int resId) {
        return GameSdkManager.getContext().getString(resId);
    }
}
