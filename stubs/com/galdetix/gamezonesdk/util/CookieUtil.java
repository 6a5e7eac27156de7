/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the login cookie in the form a game url carries it (URL-safe Base64).
 */
package com.galdetix.gamezonesdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CookieUtil {
    public static String encode(String cookie) {
        if (cookie == null || cookie.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(cookie.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
