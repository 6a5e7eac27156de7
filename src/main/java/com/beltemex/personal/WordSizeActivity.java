/*
 * Page whose static helpers give other code the private preference store named word_size. The
 * store is reached through the application, so no instance of this page is needed.
 */
package com.beltemex.personal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.zensanor.commonlib.CommonUtil;

/**
 * The word-size settings page; its store holds the news pages' word-size flags.
 */
public class WordSizeActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "word_size";

    public static SharedPreferences getPrefs() {
        return CommonUtil.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        // apply writes to disk in the background, while the store returns the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }
}
