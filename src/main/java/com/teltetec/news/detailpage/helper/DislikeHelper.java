/*
 * Keeps a set of news ids in memory. The set is loaded from PopNewsCacheUtil under
 * "news_dislike_ids" on first use, and after each call that actually adds or removes an id the
 * whole set is written back. Public methods are synchronized on the single instance, and null or
 * empty ids are ignored.
 */
package com.teltetec.news.detailpage.helper;

import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the items the user marked down (反赞), kept across launches.
 */
public class DislikeHelper {

    public static final DislikeHelper INSTANCE = new DislikeHelper();

    private static final String KEY = "news_dislike_ids";

    private Set<String> ids;

    private DislikeHelper() {
    }

    private synchronized Set<String> ids() {
        if (ids == null) {
            // Copied into a new HashSet, so changes here never touch the set that PopNewsCacheUtil
            // returned.
            ids = new HashSet<>(PopNewsCacheUtil.getStringSet(KEY, new HashSet<>()));
        }
        return ids;
    }

    public synchronized void addDislike(String newsId) {
        // A duplicate add returns false and skips the write.
        if (!TextUtils.isEmpty(newsId) && ids().add(newsId)) {
            PopNewsCacheUtil.putStringSet(KEY, new HashSet<>(ids));
        }
    }

    public synchronized void removeDislike(String newsId) {
        if (!TextUtils.isEmpty(newsId) && ids().remove(newsId)) {
            PopNewsCacheUtil.putStringSet(KEY, new HashSet<>(ids));
        }
    }

    public synchronized boolean contains(String newsId) {
        return !TextUtils.isEmpty(newsId) && ids().contains(newsId);
    }
}
