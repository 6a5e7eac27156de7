/*
 * Enforces a byte limit on the folder of each touched file. touch stamps the file's modified time
 * with now, then lists the files beside it and deletes the oldest by that time until accept
 * passes. The modified time is the only record of use, so a file never touched keeps whatever time
 * the file system gave it. Subclasses change the limit by overriding accept.
 */
package com.beltemex.videocache.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Least recently used files are deleted while the cache folder holds more than maxSize bytes.
 */
public class LruDiskUsage implements DiskUsage {

    private final long maxSize;
    private volatile FileWatch fileWatch;

    public LruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public void registerFileWatch(FileWatch fileWatch) {
        this.fileWatch = fileWatch;
    }

    @Override
    public synchronized void touch(File file) throws IOException {
        if (file.exists()) {
            long now = System.currentTimeMillis();
            if (!file.setLastModified(now)) {
                throw new IOException("Error setting last modified date of " + file);
            }
        }
        File dir = file.getParentFile();
        // A file with no parent, or a folder that can't be listed, skips trimming.
        File[] listed = dir == null ? null : dir.listFiles();
        if (listed != null) {
            trim(new ArrayList<>(Arrays.asList(listed)));
        }
    }

    /** Whether the folder may keep all it holds: totalSize bytes in totalCount files. */
    protected boolean accept(long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }

    private void trim(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int totalCount = files.size();
        // The watch is read once, so the whole pass uses one watch even if another is registered
        // meanwhile.
        FileWatch watch = fileWatch;
        for (File f : files) {
            if (accept(totalSize, totalCount)) {
                break;
            }
            if (watch != null && watch.isWatching(f)) {
                continue;
            }
            long length = f.length();
            // The totals drop only when a delete succeeds, so a file that can't be deleted stays
            // counted and the pass moves on to newer files.
            if (f.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
    }
}
