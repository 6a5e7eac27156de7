/*
 * Persists objects on disk under the MD5 of a caller key. put opens an editor for that hashed key,
 * serializes the value into value slot 0 and commits, aborting the edit on any error. get opens a
 * snapshot, deserializes slot 0 and returns null on a miss or a read failure. getObject and
 * getLong are typed wrappers over get. The holder class creates the one instance on the first
 * getInstance call, and its constructor opens the cache once.
 */
package com.seltarel.light2345.baseservice.utils;

import com.jakewharton.disklrucache.DiskLruCache;

import android.content.Context;
import android.os.Environment;

import com.zensanor.commonlib.utils.MD5;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Singleton over a DiskLruCache in the app cache folder, storing values with Java serialization. If
 * opening fails, every put does nothing and every get returns null.
 */
public class DiskCache {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; past this size DiskLruCache evicts least recently used
     * entries.
     */
    private static final int MAX_SIZE_BYTES = 10 * 1024 * 1024;
    private DiskLruCache diskCache;
    private String cacheDirName = "popnews_cache";

    private DiskLruCache.Snapshot openSnapshot(String key) {
        // openEditor hashes with the same function, so put and get for one caller key reach the
        // same entry.
        String keyMd5 = MD5.getMd5(key);
        try {
            if (diskCache != null) {
                return diskCache.get(keyMd5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private InputStream openInputStream(String key) {
        DiskLruCache.Snapshot snapshot = openSnapshot(key);
        if (snapshot == null) {
            return null;
        }
        // Index 0 is the only slot, because the cache is opened with one value per entry.
        return snapshot.getInputStream(0);
    }

    private DiskLruCache.Editor openEditor(String key) {
        try {
            if (diskCache != null) {
                String keyMd5 = MD5.getMd5(key);
                // DiskLruCache returns null here while another edit of the same key is open, and
                // put then silently does nothing.
                return diskCache.edit(keyMd5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private File getCacheDirectory(Context context, String uniqueName) {
        String cachePath;
        // External cache storage is used only when it is mounted and getExternalCacheDir is
        // non-null. Otherwise, for example with no mounted storage, the path is
        // getCacheDir()/popnews_cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static DiskCache getInstance() {
        return DiskCacheHolder.INSTANCE;
    }

    private static class DiskCacheHolder {
        private static final DiskCache INSTANCE = new DiskCache();
    }

    public void put(String key, Object value) {
        DiskLruCache.Editor editor = null;
        OutputStream fileOut = null;
        ObjectOutputStream oout = null;
        try {
            editor = openEditor(key);
            if (editor == null) {
                return;
            }
            fileOut = editor.newOutputStream(0);
            oout = new ObjectOutputStream(fileOut);
            oout.writeObject(value);
            oout.flush();
            // commit runs after flush so the buffered serialized bytes are in the entry file
            // before the entry is published.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (editor != null) {
                    // Aborting discards a partly written value, so a later get finds the previous
                    // entry or nothing rather than truncated data.
                    editor.abort();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            if (oout != null) {
                try {
                    oout.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public Object get(String key) {
        InputStream is = openInputStream(key);
        if (is == null) {
            return null;
        }
        ObjectInputStream in = null;
        Object result = null;
        try {
            in = new ObjectInputStream(is);
            // If a stored object can't be deserialized, for example because its class no longer
            // matches, the trace is printed and null is returned.
            result = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    public <T> T getObject(String key) {
        Object object = get(key);
        if (object != null) {
            // The cast is unchecked: a stored value of another type fails with ClassCastException
            // at the caller's assignment, not here.
            return (T) object;
        }
        return null;
    }

    public long getLong(String key) {
        Object object = get(key);
        // A missing key, an Integer or any other non-Long value all give 0.
        if (object instanceof Long) {
            return (Long) object;
        }
        return 0L;
    }

    private DiskCache() {
        try {
            if (diskCache != null) {
                diskCache.close();
                diskCache = null;
            }
            // App version 1 and one value per entry, which matches the index 0 used by reads and
            // writes. The application must already be set in BaseApplicationLike when getInstance
            // is first called.
            diskCache = DiskLruCache.open(getCacheDirectory(BaseApplicationLike.getInstance().getApplication(), cacheDirName), 1, 1, MAX_SIZE_BYTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
