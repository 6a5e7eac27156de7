package com.veltetor.browser.webframe;

import java.io.File;

/**
 * Sizes the WebView's application cache from the free space of the disk holding it.
 */
public class WebStorageSizeManager {
    /** The cache may take a quarter of the free space, and never more than this. */
    private static final long APPCACHE_MAXSIZE_CAP = 8 * 1024 * 1024;

    private final WebStorageCacheDir cacheDir;
    private final WebStorageDbDir dbDir;

    public WebStorageSizeManager(WebStorageCacheDir cacheDir, WebStorageDbDir dbDir) {
        this.cacheDir = cacheDir;
        this.dbDir = dbDir;
    }

    public long getAppCacheMaxSize() {
        return Math.min(cacheDir.getFreeSpace() / 4, APPCACHE_MAXSIZE_CAP);
    }

    public static class WebStorageCacheDir {
        private final String path;

        public WebStorageCacheDir(String path) {
            this.path = path;
        }

        long getFreeSpace() {
            return new File(path).getFreeSpace();
        }
    }

    public static class WebStorageDbDir {
        private final String path;

        public WebStorageDbDir(String path) {
            this.path = path;
        }
    }
}
