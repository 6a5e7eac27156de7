package com.teltetec.news.detailpage.debug;

import android.app.Activity;

import com.alneria.util.ToastUtils;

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

    /**
     * Shows what the panel keeps (the media id last recorded) over the given page.
     */
    public void openDebugPanel(Activity activity) {
        if (activity != null) {
            ToastUtils.showToast(activity, "mediaId: " + mediaId);
        }
    }
}
