package com.veltetor.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * File extensions and mime types of each other.
 */
public class MimeUtil {

    /** The extension with its dot (".apk") for a mime type, or "" when unknown. */
    public static String getFileExtension(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return TextUtils.isEmpty(extension) ? "" : "." + extension;
    }

    /** The mime type for a file's extension, or null. */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path) || path.lastIndexOf('.') < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                path.substring(path.lastIndexOf('.') + 1).toLowerCase());
    }
}
