package com.veltetor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloads can go: the shared storage, or null when none is mounted.
 */
public class StorageUtils {

    public static File getSdcardDirectory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }
}
