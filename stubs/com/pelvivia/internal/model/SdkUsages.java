// Stand-in for the analytics SDK's stored settings (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkUsages {

    private static final String GLOBAL_PREF = "wlb_global";

    public static Pref getGlobalPref(Context context) {
        return new Pref(context.getSharedPreferences(GLOBAL_PREF, Context.MODE_PRIVATE));
    }

    public static class Pref {
        private final SharedPreferences mPrefs;

        Pref(SharedPreferences prefs) {
            mPrefs = prefs;
        }

        public String getString(String key, String def) {
            return mPrefs.getString(key, def);
        }

        public void putString(String key, String value) {
            mPrefs.edit().putString(key, value).apply();
        }
    }
}
