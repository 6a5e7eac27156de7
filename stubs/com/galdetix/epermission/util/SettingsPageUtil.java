/*
 * Stand-in for the EPermission SDK (outside code, not served): hooks around opening the settings
 * page.
 */
package com.galdetix.epermission.util;

import android.app.Activity;
import android.util.Log;

public class SettingsPageUtil {
    private static final String TAG = "SettingsPageUtil";

    /**
     * The default settings page needs no preparation in this stand-in.
     */
    public static void prepareDefaultSettings(Activity activity) {
    }

    public static void onOpenSettingsFailed(Activity activity) {
        Log.w(TAG, "settings page could not be opened from " + activity);
    }
}
