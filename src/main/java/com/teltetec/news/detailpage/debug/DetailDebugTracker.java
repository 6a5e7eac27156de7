package com.teltetec.news.detailpage.debug;

/**
 * Keeps what the debug panel of the news pages shows: the media id of the channel page last
 * opened.
 */
public class DetailDebugTracker {

    private static final DetailDebugTracker INSTANCE = new DetailDebugTracker();

    private volatile String mediaId;

    public static DetailDebugTracker getInstance() {
        return INSTANCE;
    }

    public void recordMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
