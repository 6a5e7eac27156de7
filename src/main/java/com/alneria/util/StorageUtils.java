/*
 * Resolves app-private storage directories, creating them when missing, and reports the total and
 * free bytes of the filesystem that holds a path, using StatFs. A null context or an unavailable
 * external directory gives an empty string rather than null.
 */
package com.alneria.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    public static String getInternalFilesDir(Context context, String dir) {
        if (context == null) {
            return "";
        }
        String filesDir = context.getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(dir)) {
            // A null or empty dir returns the files root itself; otherwise the subdirectory is
            // created if it is missing, and the result of mkdirs is not checked.
            filesDir += File.separator + dir;
            File file = new File(filesDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return filesDir;
    }

    public static String getExternalFilesDir(Context context, String dir) {
        if (context == null) {
            return "";
        }
        File externalFilesDir = context.getExternalFilesDir(dir);
        if(externalFilesDir == null) return "";
        String filesDir = "";
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        filesDir = externalFilesDir.getAbsolutePath();
        return filesDir;
    }
    public static long getTotalSize(String path) {
        try {
            File pathFile = new File(path);
            StatFs stat = new StatFs(pathFile.getPath());
            // Uses the long getters from API 18 on and widens the int getters before that. The
            // product is in bytes: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000.
            long blockSize = android.os.Build.VERSION.SDK_INT < 18 ? stat.getBlockSize() :
                    stat.getBlockSizeLong();
            long totalBlocks = android.os.Build.VERSION.SDK_INT < 18 ?
                    stat.getBlockCount() : stat.getBlockCountLong();
            return blockSize * totalBlocks;
        } catch (Exception e) {
            return 0l;
        }
    }

    /**
     * Same arithmetic over available blocks, but without a try, so a path StatFs rejects throws to
     * the caller instead of returning 0.
     */
    public static long getAvailableSize(String path) {
        File pathFile = new File(path);
        StatFs stat = new StatFs(pathFile.getPath());
        long blockSize = android.os.Build.VERSION.SDK_INT < 18 ? stat.getBlockSize() :
                stat.getBlockSizeLong();
        long availableBlocks = android.os.Build.VERSION.SDK_INT < 18 ?
                stat.getAvailableBlocks() : stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }
}
