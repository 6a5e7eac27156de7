// Stand-in for the analytics SDK's device-wide property store (com.pelvivia, an outside
// analytics-upload SDK); here the values live in the app's own preferences.
package com.pelvivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class WlbSystemProp {

    private static final String PREF = "wlb_system_prop";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Writes the value only when the key holds none yet.
     */
    public static void putStringNoOverlay(Context context, String key, String value) {
        SharedPreferences prefs = prefs(context);
        if (TextUtils.isEmpty(prefs.getString(key, null))) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
