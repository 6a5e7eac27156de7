/*
 * Picks the folder where video cache files live: the external cache when asked for and storage is
 * mounted, otherwise the internal cache, with a fixed subfolder made on demand.
 */
package com.beltemex.videocache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class CacheDirectories {

    private static final String VIDEO_CACHE_DIR = "video-cache";

    private CacheDirectories() {
    }

    /** The app's cache folder (the external one when preferred and mounted) plus "video-cache". */
    static File getCacheDirectory(Context context, boolean preferExternal) {
        File root = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null, which falls back to the internal cache.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, VIDEO_CACHE_DIR);
        dir.mkdirs();
        return dir;
    }
}
