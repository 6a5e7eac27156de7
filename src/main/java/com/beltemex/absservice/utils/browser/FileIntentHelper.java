/*
 * Both helpers add read permission to an intent, and write permission too when writable is set.
 * setDataAndType also points the intent at the file's content URI from FileProvider under the
 * given authority.
 */
package com.beltemex.absservice.utils.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents that hand one of the app's files to another app through the app's file provider.
 */
public class FileIntentHelper {

    public static void setDataAndType(Context context, Intent intent, String mimeType, String authority, File file,
                                      boolean writable) {
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | (writable ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0));
    }

    /**
     * The grant flags act on the URIs the intent itself carries as data or clip data; a null uri
     * leaves the intent unchanged.
     */
    public static void grantUriPermission(Context context, Intent intent, Uri uri, boolean writable) {
        if (uri == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | (writable ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0));
    }
}
