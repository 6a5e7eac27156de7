package com.beltemex.videocache.file;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the cache folder within its limit: every file used is touched, and the least recently
 * used files go when the folder is over the limit.
 */
public interface DiskUsage {

    void touch(File file) throws IOException;

    /** Files the watch reports in use are never deleted to make room. */
    void registerFileWatch(FileWatch fileWatch);

    interface FileWatch {
        boolean isWatching(File file);
    }
}
