// Stand-in for ImmersionBar 2's OSUtils (com.gyf.barlibrary): the ROM check BaseActivity calls.
package com.gyf.barlibrary;

import android.os.Build;

public class OSUtils {

    /**
     * Flyme names itself in the build's display id ("Flyme OS 4.x ...").
     */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY;
        if (display == null || !display.toLowerCase().contains("flyme")) {
            return false;
        }
        String digits = display.replaceAll("[^0-9.]", " ").trim();
        if (digits.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(digits.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
