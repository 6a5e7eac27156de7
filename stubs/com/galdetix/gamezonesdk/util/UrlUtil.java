/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * adds a query parameter to a url.
 */
package com.galdetix.gamezonesdk.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }
}
