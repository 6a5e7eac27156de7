/*
 * Keeps an in-memory set of opened article ids, backed by one string set in private shared
 * preferences. The set is filled lazily on the first isRead or markRead call, and markRead writes
 * the whole set back only when the id is new. Both public methods are synchronized on the
 * instance, so a check never interleaves with an addition.
 */
package com.teltetec.news.list.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the articles the user has opened, kept across starts, so the feed greys their titles.
 */
public class ReadStatusRepository {

    private static final String PREF_NAME = "news_read_status";
    private static final String KEY_READ_IDS = "read_ids";

    private static volatile ReadStatusRepository instance;

    private final Set<String> readIds = new HashSet<>();
    private boolean loaded;

    public static ReadStatusRepository getInstance() {
        if (instance == null) {
            synchronized (ReadStatusRepository.class) {
                if (instance == null) {
                    instance = new ReadStatusRepository();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        if (CommonUtil.getApplication() == null) {
            return null;
        }
        return CommonUtil.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Loading is marked done only once preferences are reachable, so while the application is null
     * each call tries again and the set keeps what it has.
     */
    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            readIds.addAll(prefs.getStringSet(KEY_READ_IDS, new HashSet<String>()));
            loaded = true;
        }
    }

    public synchronized boolean isRead(String newsId) {
        if (TextUtils.isEmpty(newsId)) {
            return false;
        }
        ensureLoaded();
        return readIds.contains(newsId);
    }

    public synchronized void markRead(String newsId) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        ensureLoaded();
        // add returns false for an id already held, which skips the write for repeat opens.
        if (readIds.add(newsId)) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                // A copy of the set is stored, not readIds itself, so later additions to readIds
                // do not touch the object handed to preferences.
                prefs.edit().putStringSet(KEY_READ_IDS, new HashSet<>(readIds)).apply();
            }
        }
    }
}
