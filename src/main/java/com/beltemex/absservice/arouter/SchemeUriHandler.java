package com.beltemex.absservice.arouter;

import android.net.Uri;

/**
 * Keeps the scheme link the app was last opened with from outside.
 */
public class SchemeUriHandler {

    private static Uri lastUri;

    public static void handle(Uri uri) {
        lastUri = uri;
    }
}
