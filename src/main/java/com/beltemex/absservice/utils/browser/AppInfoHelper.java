package com.beltemex.absservice.utils.browser;

import android.content.Context;

import com.zensanor.commonlib.utils.PackageUtil;

/**
 * Facts about this app for the browser's pages and dialogs.
 */
public class AppInfoHelper {

    public static String getAppName(Context context) {
        return PackageUtil.getAppName(context, context.getPackageName());
    }
}
