/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: its debug
 * log, written only while PermissionConstants.debug is on.
 */
package com.zensanor.permissionlibrary;

import android.util.Log;

public class PermissionLog {

    private static final String TAG = "PermissionSDK";

    public static void d(String message) {
        if (PermissionConstants.debug) {
            Log.d(TAG, message);
        }
    }

    public static void log(String message) {
        d(message);
    }
}
