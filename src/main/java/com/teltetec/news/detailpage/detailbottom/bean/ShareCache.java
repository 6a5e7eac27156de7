package com.teltetec.news.detailpage.detailbottom.bean;

/**
 * The share configuration the detail pages read: the script, per news source, that a page hands
 * to StarNewsCommonJsBridge.fetchedShareContent to fetch its share summary. Empty until a
 * configuration is put.
 */
public class ShareCache {

    public static final ShareCache INSTANCE = new ShareCache();

    private volatile ShareConfigEntity config;

    private ShareCache() {
    }

    public void put(ShareConfigEntity config) {
        this.config = config;
    }

    /**
     * The script for the source, "" when there is none.
     */
    public String get(String source) {
        ShareConfigEntity current = config;
        return current == null || source == null ? "" : current.getJsBySource(source);
    }
}
