package com.zensanor.commonlib.utils;

import android.os.Environment;

public class PlantStorageUtil {

    /**
     * Root of the shared external storage, e.g. /storage/emulated/0.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
