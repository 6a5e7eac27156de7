package com.veltetor.browser.webframe;

import android.net.Uri;

/**
 * Where the browser's stored tab thumbnails live (a content uri per kind of browser data).
 */
public final class BrowserContract {
    public static final String AUTHORITY = "com.veltetor.browser";

    private BrowserContract() {
    }

    public static final class Thumbnails {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/thumbnails");

        private Thumbnails() {
        }
    }
}
