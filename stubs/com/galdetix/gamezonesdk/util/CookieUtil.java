/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the login cookie as it travels in a game url's query.
 */
package com.galdetix.gamezonesdk.util;

import android.net.Uri;

public class CookieUtil {
    public static String encode(String cookie) {
        return cookie == null ? "" : Uri.encode(cookie);
    }
}
