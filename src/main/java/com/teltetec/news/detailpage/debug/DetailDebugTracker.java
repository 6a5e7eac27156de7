package com.teltetec.news.detailpage.debug;

import android.app.Activity;
import android.content.Context;

import com.alneria.util.ToastUtils;
import com.teltetec.news.detailpage.model.DetailModelBuilder;

/**
 * Keeps what the debug panel of the news pages shows: the media id of the channel page last
 * opened and the arguments of the detail page last opened.
 */
public class DetailDebugTracker {

    private static final DetailDebugTracker INSTANCE = new DetailDebugTracker();

    private volatile String mediaId;
    private volatile String detailArgs;

    public static DetailDebugTracker getInstance() {
        return INSTANCE;
    }

    public void recordMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void recordDetailArgs(Context context, DetailModelBuilder builder) {
        if (builder == null) {
            detailArgs = null;
            return;
        }
        detailArgs = "mediaId=" + builder.mediaId + "\nopenType=" + builder.openType + "\npageFrom="
                + builder.pageFrom + "\nchannelType=" + builder.channelType + "\nurl=" + builder.url;
    }

    /**
     * Shows what the panel keeps (the media id last recorded) over the given page.
     */
    public void openDebugPanel(Activity activity) {
        if (activity != null) {
            ToastUtils.showToast(activity, "mediaId: " + mediaId + (detailArgs == null ? "" : "\n" + detailArgs));
        }
    }
}
