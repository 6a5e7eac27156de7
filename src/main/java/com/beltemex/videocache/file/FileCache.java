/*
 * Holds one url's bytes on disk behind a RandomAccessFile. A new cache opens the temporary file
 * read-write and grows by append, while readers read at any offset. complete closes the file,
 * renames it and reopens it read-only. Only the current file name tells whether the cache is
 * complete, so the name and the open handle must change together; that is why each public method
 * takes the object's lock. Each open and each completion touches the disk usage, which may delete
 * other files in the folder.
 */
package com.beltemex.videocache.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One url's cache file. It fills as "name.download" and is renamed to its own name once the whole
 * source is in it; a file under its own name is complete.
 */
public class FileCache {

    private static final String TEMP_POSTFIX = ".download";

    private final DiskUsage diskUsage;
    private File file;
    private RandomAccessFile dataFile;

    public FileCache(File fileForCache, DiskUsage diskUsage) throws IOException {
        this.diskUsage = diskUsage;
        File dir = fileForCache.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Directory " + dir + " can't be created");
        }
        // An existing final file is a download finished earlier, so it is opened read-only and
        // append will refuse it.
        boolean completed = fileForCache.exists();
        file = completed ? fileForCache : getTempFile(fileForCache);
        dataFile = new RandomAccessFile(file, completed ? "r" : "rw");
        try {
            diskUsage.touch(file);
        } catch (Throwable e) {
            // Closes the handle just opened, so a failing touch leaves no file open.
            close();
            throw e;
        }
    }

    public static File getTempFile(File fileForCache) {
        return new File(fileForCache.getParentFile(), fileForCache.getName() + TEMP_POSTFIX);
    }

    public synchronized long available() throws IOException {
        return dataFile.length();
    }

    public synchronized int read(byte[] buffer, long offset, int length) throws IOException {
        dataFile.seek(offset);
        return dataFile.read(buffer, 0, length);
    }

    public synchronized void append(byte[] data, int length) throws IOException {
        if (isCompleted()) {
            throw new IOException("Error append cache: cache file " + file + " is completed!");
        }
        // Seeking to the current length makes each append land at the end, wherever a read left
        // the file pointer.
        dataFile.seek(dataFile.length());
        dataFile.write(data, 0, length);
    }

    public synchronized void complete() throws IOException {
        if (isCompleted()) {
            return;
        }
        dataFile.close();
        String name = file.getName();
        // Drops the postfix, so "abc.mp4.download" becomes "abc.mp4".
        File completedFile = new File(file.getParentFile(), name.substring(0, name.length() - TEMP_POSTFIX.length()));
        if (!file.renameTo(completedFile)) {
            throw new IOException("Error renaming file " + file + " to " + completedFile);
        }
        file = completedFile;
        dataFile = new RandomAccessFile(file, "r");
        diskUsage.touch(file);
    }

    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }

    public synchronized File getFile() {
        return file;
    }

    public synchronized void close() {
        try {
            dataFile.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
