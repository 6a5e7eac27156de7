/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * opens a scheme url (game://...) in the screen that declares it.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SchemeRouter {
    /** True when a screen took the url. */
    public static boolean route(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
