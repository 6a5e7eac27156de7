package com.beltemex.videocache.file;

/**
 * Least recently used files are deleted while the cache folder holds more than maxCount files.
 */
public class FileCountDiskUsage extends LruDiskUsage {

    private final int maxCount;

    public FileCountDiskUsage(int maxCount) {
        super(Long.MAX_VALUE);
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max count must be positive number!");
        }
        this.maxCount = maxCount;
    }

    @Override
    protected boolean accept(long totalSize, int totalCount) {
        return totalCount <= maxCount;
    }
}
