/*
 * Reads the package name of an apk file and hands an apk to the system installer.
 */
package com.beltemex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.beltemex.R;
import com.zensanor.commonlib.CommonUtil;

import java.io.File;

/**
 * Reads and installs downloaded apk files.
 */
public class ApkUtils {

    public static String getApkPackageName(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            return null;
        }
        // getPackageArchiveInfo gives null for a file it cannot parse, and null is returned then
        // too.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null ? info.packageName : null;
    }

    /**
     * Opens the system installer for the file; from Android 7 on through the app's FileProvider.
     */
    public static void installApk(File file) {
        Context context = CommonUtil.getApplication();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getString(R.string.provider_file_authorities), file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK because the application context is not an activity; the read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app handles the intent, the exception is printed and nothing else happens.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
