package com.teltetec.news.detailpage.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.teltetec.news.detailpage.model.DetailModelBuilder;

/**
 * Keeps what the debug panel of the news pages shows: the media id of the channel page last
 * opened and the arguments of the detail page last opened. The panel opens only in a debuggable
 * build.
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

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()
                || (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("debug")
                .setMessage("channel mediaId=" + mediaId + "\n" + detailArgs)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
