package com.beltemex.absservice.arouter;

import android.net.Uri;

import com.alneria.util.CommonLogger;

/**
 * Notes a scheme link that reached SchemeFilterActivity before it goes on to the launch page.
 */
public class SchemeUriHandler {

    public static void handle(Uri uri) {
        CommonLogger.logDebugWithTag(SchemeFilterActivity.TAG, "scheme uri: " + uri);
    }
}
