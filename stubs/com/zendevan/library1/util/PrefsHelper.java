/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the SDK's own
 * preferences file (cookie, last phone).
 */
package com.zendevan.library1.util;

import android.content.Context;

public class PrefsHelper {

    private static final String PREFS_NAME = "usercenter";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
