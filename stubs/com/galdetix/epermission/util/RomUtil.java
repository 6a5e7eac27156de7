/*
 * Stand-in for the EPermission SDK (outside code, not served): tells the phone maker from
 * Build.MANUFACTURER.
 */
package com.galdetix.epermission.util;

import android.os.Build;

public class RomUtil {

    private static boolean is(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker);
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }
}
