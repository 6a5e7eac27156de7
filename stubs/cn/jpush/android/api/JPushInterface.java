/*
 * Stand-in for the JPush SDK's entry (cn.jpush, outside service): no push server is reachable
 * here, so init registers locally, handing this install a registration id that is kept across
 * starts.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class JPushInterface {

    private static final String PREFS = "jpush_sdk";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * Registers this install; returns its registration id.
     */
    public static String init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            Random random = new Random();
            registrationId = String.format("%03x%s%013x", random.nextInt(0x1000), "0",
                    random.nextLong() & 0xFFFFFFFFFFFFFL);
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        return registrationId;
    }

    /**
     * The registration id, "" before the first init.
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
