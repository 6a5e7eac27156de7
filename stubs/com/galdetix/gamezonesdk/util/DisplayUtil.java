/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the screen's size and orientation.
 */
package com.galdetix.gamezonesdk.util;

import com.galdetix.gamezonesdk.GameSdkManager;

public class DisplayUtil {
    public static int getScreenWidth() {
        return GameSdkManager.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return GameSdkManager.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getOrientation() {
        return GameSdkManager.getContext().getResources().getConfiguration().orientation;
    }
}
