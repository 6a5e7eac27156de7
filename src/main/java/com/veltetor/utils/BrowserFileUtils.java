package com.veltetor.utils;

import android.text.TextUtils;

/**
 * File-name helpers of the browser.
 */
public class BrowserFileUtils {

    /**
     * The last part of a path ("rules/adblock/abp_rules" gives "abp_rules").
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
