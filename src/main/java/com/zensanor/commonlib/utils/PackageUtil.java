/*
 * Reads package metadata through the PackageManager. This app's version comes from the Application
 * that CommonUtil holds, so it reads as "" or 0 until CommonUtil.init has run, while getAppName
 * uses the caller's context. A lookup of an absent package throws NameNotFoundException, which
 * these methods turn into "", false or null instead of propagating.
 */
package com.zensanor.commonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zensanor.commonlib.CommonUtil;

/**
 * This app's version, and the names and presence of installed packages.
 */
public class PackageUtil {

    public static String getVersionName() {
        PackageInfo info = getOwnPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getOwnPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The label of an installed package; "" when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        if (context == null || packageName == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = CommonUtil.getApplication();
        // An empty name is refused here rather than passed to getPackageInfo.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Only whether the lookup throws matters, and the returned PackageInfo is discarded.
            // On Android 11 and later, packages hidden by the package visibility rules also throw,
            // so they read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo getOwnPackageInfo() {
        Context context = CommonUtil.getApplication();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
