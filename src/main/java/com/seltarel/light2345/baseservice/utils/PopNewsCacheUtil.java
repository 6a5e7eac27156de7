/*
 * Key-value storage on MMKV, with one cached handle per cache id. init must run first: it
 * initializes MMKV, records the default cache id and, once per install, moves legacy
 * SharedPreferences data into the default cache. Each overload without an MMKV argument forwards
 * to the default cache. The MMKV-taking overloads ignore writes to a null instance and return the
 * caller's default on reads. The per-user keep and remove caches are named from the registration
 * user id.
 */
package com.seltarel.light2345.baseservice.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.JsonObject;
import com.seltarel.light2345.baseservice.service.RegistrationProvider;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PopNewsCacheUtil {

    private static final String TAG = "PopNewsCacheUtil";

    /**
     * Maps a cache id to its opened MMKV handle, so mmkvWithID runs once per id until the entry is
     * removed.
     */
    private static HashMap<String, MMKV> instanceCache = new HashMap<>(16);

    /**
     * Stays empty until init runs. While it is empty getCache returns null, so default-cache reads
     * give their defaults and writes are dropped.
     */
    private static String defaultCacheId = "";


    public static String getDefaultString(String key) {
        return getStringOrEmpty(getDefaultCache(), key);
    }

    public static void putInt(String key, int value) {
        putInt(getDefaultCache(), key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(getDefaultCache(), key, value);
    }

    public static void putLong(String key, long value) {
        putLong(getDefaultCache(), key, value);
    }

    public static void putFloat(String key, float value) {
        putFloat(getDefaultCache(), key, value);
    }

    public static void putDouble(String key, double value) {
        putDouble(getDefaultCache(), key, value);
    }

    public static void putBytes(String key, byte[] value) {
        putBytes(getDefaultCache(), key, value);
    }

    public static void putString(String key, String value) {
        putString(getDefaultCache(), key, value);
    }

    public static void putStringMap(String key, HashMap<String, String> map) {
        putStringMap(getDefaultCache(), key, map);
    }

    public static void putStringSet(String key, Set<String> value) {
        putStringSet(getDefaultCache(), key, value);
    }

    public static void putParcelable(String key, Parcelable value) {
        putParcelable(getDefaultCache(), key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(getDefaultCache(), key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getInt(getDefaultCache(), key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(getDefaultCache(), key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getFloat(getDefaultCache(), key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        return getDouble(getDefaultCache(), key, defaultValue);
    }

    public static byte[] getBytes(String key, byte[] defaultValue) {
        return getBytes(getDefaultCache(), key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getString(getDefaultCache(), key, defaultValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getStringSet(getDefaultCache(), key, defaultValue);
    }

    public static <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return decodeParcelable(getDefaultCache(), key, tClass);
    }

    public static void remove(String key) {
        remove(getDefaultCache(), key);
    }

    public static boolean containsKey(String key) {
        return contains(getDefaultCache(), key);
    }

    public static void clearDefaultCache() {
        clear(getDefaultCache());
    }

    public static void clearRemovedCache() {
        // The id comes from the current user id; with no user id it is null and nothing is
        // cleared.
        String cacheId = getRemoveKey();
        if (!TextUtils.isEmpty(cacheId)) {
            clear(getRemoveCache());
            if (instanceCache != null) {
                // Dropping the handle makes the next getRemoveCache call open the store again
                // through mmkvWithID.
                instanceCache.remove(cacheId);
            }
        }
    }

    public static MMKV getDefaultCache() {
        return getCache(defaultCacheId);
    }

    public static MMKV getRemoveCache() {
        return getCache(getRemoveKey());
    }

    public static MMKV getKeepCache() {
        return getCache(getKeepKey());
    }

    public static MMKV getCache(String cacheId) {
        // A null or empty id yields a null instance, which every MMKV-taking helper treats as
        // absent.
        if (TextUtils.isEmpty(cacheId)) {
            return null;
        }
        MMKV mmkv = null;
        if (instanceCache == null) {
            instanceCache = new HashMap<>(16);
        } else {
            mmkv = instanceCache.get(cacheId);
        }
        if (mmkv == null) {
            // Multi-process mode lets several processes share the store. getCacheId is passed as
            // MMKV's third argument, its crypt key. A handle is cached per id, so a later change
            // of that value does not reach an already opened id.
            mmkv = MMKV.mmkvWithID(cacheId, MMKV.MULTI_PROCESS_MODE, getCacheId());
            instanceCache.put(cacheId, mmkv);
        }
        return mmkv;
    }


    public static void putInt(MMKV mmkv, String key, int value) {
        if (mmkv != null) {
            mmkv.putInt(key, value);
        }
    }

    public static void putBoolean(MMKV mmkv, String key, boolean value) {
        if (mmkv != null) {
            mmkv.putBoolean(key, value);
        }
    }

    public static void putLong(MMKV mmkv, String key, long value) {
        if (mmkv != null) {
            mmkv.putLong(key, value);
        }
    }

    public static void putFloat(MMKV mmkv, String key, float value) {
        if (mmkv != null) {
            mmkv.putFloat(key, value);
        }
    }

    public static void putDouble(MMKV mmkv, String key, double value) {
        if (mmkv != null) {
            // SharedPreferences has no putDouble, so MMKV's encode is used; getDouble reads it
            // back with decodeDouble.
            mmkv.encode(key, value);
        }
    }

    public static void putBytes(MMKV mmkv, String key, byte[] value) {
        if (mmkv != null) {
            mmkv.putBytes(key, value);
        }
    }

    public static void putString(MMKV mmkv, String key, String value) {
        if (mmkv != null) {
            mmkv.putString(key, value);
        }
    }

    public static void putStringMap(MMKV mmkv, String key, HashMap<String, String> map) {
        // The map is stored as JSON text and read back by getStringMap.
        String strMap = JsonUtils.toJsonOrNull(map);
        putString(mmkv, key, strMap);
    }

    public static HashMap<String, String> getStringMap(MMKV mmkv, String key) {
        // A missing key defaults to "{}", which parses to an empty object and returns an empty
        // map.
        String mapStr = getString(mmkv, key, "{}");
        HashMap<String, String> map = new HashMap<>(16);
        JsonObject jsonObject = JsonUtils.parseJsonObject(mapStr);
        // jsonObject is also null when the stored text is not a JSON object.
        if (jsonObject == null || jsonObject.size() == 0) {
            return map;
        }

        try {
            for (String key1 : jsonObject.keySet()) {
                // Numbers are turned into text by getAsString, while a nested object or array
                // throws. The map then keeps only the entries read before that value.
                map.put(key1, jsonObject.get(key1).getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void putStringSet(MMKV mmkv, String key, Set<String> value) {
        if (mmkv != null) {
            mmkv.putStringSet(key, value);
        }
    }

    public static void putParcelable(MMKV mmkv, String key, Parcelable value) {
        if (mmkv != null) {
            // A Parcelable goes through encode and must be read with decodeParcelable and the same
            // class.
            mmkv.encode(key, value);
        }
    }

    public static boolean getBoolean(MMKV mmkv, String key, boolean defaultValue) {
        return mmkv == null ? defaultValue : mmkv.getBoolean(key, defaultValue);
    }

    public static int getInt(MMKV mmkv, String key, int defaultValue) {
        return mmkv == null ? defaultValue : mmkv.getInt(key, defaultValue);
    }

    public static long getLong(MMKV mmkv, String key, long defaultValue) {
        return mmkv == null ? defaultValue : mmkv.getLong(key, defaultValue);
    }

    public static float getFloat(MMKV mmkv, String key, float defaultValue) {
        return mmkv == null ? defaultValue : mmkv.getFloat(key, defaultValue);
    }

    public static double getDouble(MMKV mmkv, String key, double defaultValue) {
        return mmkv == null ? defaultValue : mmkv.decodeDouble(key, defaultValue);
    }

    public static byte[] getBytes(MMKV mmkv, String key, byte[] defaultValue) {
        return mmkv == null ? defaultValue : mmkv.getBytes(key, defaultValue);
    }

    public static String getString(MMKV mmkv, String key, String defaultValue) {
        if (mmkv != null) {
            return mmkv.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static Set<String> getStringSet(MMKV mmkv, String key, Set<String> defValue) {
        return mmkv == null ? defValue : mmkv.getStringSet(key, defValue);
    }

    public static <T extends Parcelable> T decodeParcelable(MMKV mmkv, String key, Class<T> tClass) {
        return mmkv == null ? null : mmkv.decodeParcelable(key, tClass);
    }

    public static void remove(MMKV mmkv, String key) {
        if (mmkv != null) {
            mmkv.remove(key);
        }
    }

    public static boolean contains(MMKV mmkv, String key) {
        return mmkv == null ? false : mmkv.contains(key);
    }

    public static void clear(MMKV mmkv) {
        if (mmkv != null) {
            mmkv.clear();
        }
    }

    public static String getStringOrEmpty(MMKV mmkv, String key) {
        return getString(mmkv, key, "");
    }

    private static String getKeepKey() {
        // For example, user id "42" gives "42_keep". An empty id gives null, which getCache turns
        // into a null instance.
        String spKey = RegistrationProvider.getUserId();
        if (TextUtils.isEmpty(spKey)) {
            return null;
        }
        return spKey + SEPARATOR + KEEP_SUFFIX;
    }

    private static String getRemoveKey() {
        String spKey = RegistrationProvider.getUserId();
        if (TextUtils.isEmpty(spKey)) {
            return null;
        }
        // For example, user id "42" gives "42_remove".
        return spKey + SEPARATOR + REMOVE_SUFFIX;
    }

    private static final String SEPARATOR = "_";

    private static final String KEEP_SUFFIX = "keep";

    private static final String REMOVE_SUFFIX = "remove";

    public static String appendUserId(String key, boolean needSeparator) {
        // Key "name" with user "42" gives "name_42" when needSeparator is true and "name42" when
        // false. An empty or null key is returned unchanged, and a null user id is appended as the
        // text "null".
        return !TextUtils.isEmpty(key)
                ? key + (needSeparator ? SEPARATOR : "")
                + RegistrationProvider.getUserId() : key;
    }

    public static String prependUserId(String key, boolean needSeparator) {
        // The mirror of appendUserId: key "name" with user "42" gives "42_name".
        return !TextUtils.isEmpty(key)
                ? RegistrationProvider.getUserId()
                + (needSeparator ? SEPARATOR : "") + key : key;
    }

    public static String appendUserIdWithSeparator(String key) {
        return appendUserId(key, true);
    }

    public static String prependUserIdWithSeparator(String key) {
        return prependUserId(key, true);
    }

    private static String getCacheId() {
        return RegistrationProvider.getUserCacheId();
    }

    public static void init(
            CacheConfigListener listener
    ) {
        // Without an application, init logs and returns, leaving MMKV uninitialized and
        // defaultCacheId unchanged.
        if (listener == null || listener.getApplication() == null) {
            CommonLogger.logDebugWithTag(TAG, "application is null,init failed");
            return;
        }
        Application application = listener.getApplication();
        defaultCacheId = listener.getDefaultCacheId();
        // On API 19 (Android 4.4), MMKV's native library is loaded through ReLinker, with the
        // listener's path as the root directory. Other versions use the default initialize.
        if (Build.VERSION.SDK_INT == 19) {
            MMKV.initialize(listener.getLegacyVersionPath(), libName -> ReLinker.loadLibrary(application, libName));
        } else {
            MMKV.initialize(application);
        }
        // If getDefaultCacheId was empty, mmkv is null here: the flag reads false and the import
        // throws. That exception is caught and logged as a failure on every start.
        MMKV mmkv = getDefaultCache();
        String key = listener.getUpdateKey();
        // The update key holds the migration flag in the default cache; once it is true, later
        // starts skip the import.
        if (!getBoolean(mmkv, key, false)) {
            //需要从SP导入数据到MMKV中
            try {
                List<String> spNames = listener.getLegacySpNameList();
                for (String spName : spNames) {
                    SharedPreferences sp = application.getSharedPreferences(spName, Context.MODE_PRIVATE);
                    mmkv.importFromSharedPreferences(sp);
                    // Each file is emptied right after its import. A retry after a failure
                    // therefore imports only the files that were not reached.
                    sp.edit().clear().apply();
                }
                listener.customMigrate(mmkv);
                // The flag is set only after every import and customMigrate succeed; an exception
                // leaves it false, so the next init retries.
                putBoolean(mmkv, key, true);
                CommonLogger.logDebugWithTag(TAG, "importFromSharedPreferences success");
            } catch (Exception e) {
                CommonLogger.logDebugWithTag(TAG, "importFromSharedPreferences fail");
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplies init's inputs. A null list from getLegacySpNameList throws inside the try and is
     * logged as a failed import.
     */
    public interface CacheConfigListener {

        Application getApplication();

        String getDefaultCacheId();

        String getLegacyVersionPath();

        String getUpdateKey();

        List<String> getLegacySpNameList();

        void customMigrate(MMKV mmkv);
    }
}
