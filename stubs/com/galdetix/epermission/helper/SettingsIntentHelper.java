/*
 * Stand-in for the EPermission SDK (outside code, not served): intents to the app's settings
 * page. The stand-in knows no maker's own permission screen, so every maker gets Android's
 * application-details page.
 */
package com.galdetix.epermission.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsIntentHelper {

    public static Intent defaultIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static Intent huaweiIntent(Context context) {
        return defaultIntent(context);
    }

    public static Intent xiaomiIntent(Context context) {
        return defaultIntent(context);
    }

    public static Intent oppoIntent(Context context) {
        return defaultIntent(context);
    }

    public static Intent vivoIntent(Context context) {
        return defaultIntent(context);
    }

    public static Intent meizuIntent(Context context) {
        return defaultIntent(context);
    }
}
