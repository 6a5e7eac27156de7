package com.beltemex.absservice.utils.browser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import android.content.Context;

import com.zensanor.commonlib.utils.PackageUtil;

/**
 * Facts about this app for the browser's pages and dialogs.
 */
public class AppInfoHelper {

    public static String getAppName(Context context) {
        return PackageUtil.getAppName(context, context.getPackageName());
    }

    /**
     * Opens a downloaded file (an apk: the installer) with the app for its type, through the file
     * provider of the given authority. Nothing happens when the path names no file.
     */
    public static void installApk(Context context, String authority, String path, String mimeType) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
        if (!file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, file), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
