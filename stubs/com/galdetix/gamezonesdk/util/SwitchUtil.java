/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the SDK's on switch; the stand-in is always on.
 */
package com.galdetix.gamezonesdk.util;

import android.content.Context;

public class SwitchUtil {
    public static boolean isEnabled(Context context) {
        return true;
    }
}
