/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the SDK's own preferences.
 */
package com.galdetix.gamezonesdk.util;

import android.content.Context;

import com.galdetix.gamezonesdk.GameSdkManager;

public class PrefsUtil {
    private static final String NAME = "game_sdk_prefs";

    public static String getString(String key, String defaultValue) {
        return GameSdkManager.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
