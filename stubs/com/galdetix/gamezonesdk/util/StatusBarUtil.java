/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the game screen's status bar: a view of its height at the top of the content.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {
    public static void setup(Activity activity, boolean cover) {
    }

    public static void addStatusBarCover(View root) {
        if (root == null) {
            return;
        }
        int id = root.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? root.getResources().getDimensionPixelSize(id) : 0;
        root.setPadding(root.getPaddingLeft(), height, root.getPaddingRight(), root.getPaddingBottom());
    }

    public static void reset(Activity activity) {
    }
}
