package com.teltetec.news.detailpage.debug;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.alneria.util.ToastUtils;
import com.teltetec.news.detailpage.model.DetailModelBuilder;

/**
 * Keeps what the debug panel of the news pages shows: the media id of the channel page last
 * opened and the arguments of the detail page last opened. The debug page stops the recording while
 * it shows what is kept, and starts it again.
 */
public class DetailDebugTracker {

    private static final DetailDebugTracker INSTANCE = new DetailDebugTracker();

    private volatile String mediaId;
    private volatile String detailArgs;
    private volatile boolean enabled = true;

    public static DetailDebugTracker getInstance() {
        return INSTANCE;
    }

    public void recordMediaId(String mediaId) {
        if (!enabled) {
            return;
        }
        this.mediaId = mediaId;
    }

    public void recordDetailArgs(Context context, DetailModelBuilder builder) {
        if (!enabled) {
            return;
        }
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
            ToastUtils.showToast(activity, getDebugInfo());
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * What the panel shows: the media id last recorded and the last detail page's arguments.
     */
    public String getDebugInfo() {
        return "mediaId: " + mediaId + (detailArgs == null ? "" : "\n" + detailArgs);
    }

    /**
     * Records again and shows what is kept in the given view.
     */
    public void openDebug(TextView view) {
        enabled = true;
        view.setText(getDebugInfo());
    }
}
