/*
 * Collects per-video interaction flags set by the on* callbacks and writes them in one analytics
 * event when onReportComplete runs. The flags stay set until onReportFinished clears them, so a
 * caller reports and then finishes once per video. onVideoSwitched only records the previous id
 * for the debug log.
 */
package com.beltemex.monitor.complete;

import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.beltemex.absservice.news.NewsAnalytics;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Gathers what happened while one feed video played (shared, coins paid, full screen) and reports
 * it with the play time when the video's record is reported; then starts over for the next one.
 */
public class CompleteMonitor {
    private static final String TAG = "CompleteMonitor";

    private final MotionEventMonitor motionEventMonitor;
    private boolean shared;
    private boolean paidCoin;
    private boolean fullScreen;
    private String previousNewsId;

    public CompleteMonitor(MotionEventMonitor motionEventMonitor) {
        this.motionEventMonitor = motionEventMonitor;
    }

    public void onShare() {
        shared = true;
    }

    public void onPayCoin() {
        paidCoin = true;
    }

    public void onFullScreen() {
        fullScreen = true;
    }

    public void onVideoSwitched(String previousNewsId) {
        this.previousNewsId = previousNewsId;
    }

    public void onReportComplete(INewsItemModel model, long playTime) {
        if (model == null) {
            return;
        }
        String newsId = model.iGetNewsId();
        // Without a monitor the motion id is empty; the id goes only to the debug log.
        String motionId = motionEventMonitor != null ? motionEventMonitor.getMotionId() : "";
        CommonLogger.logDebugWithTag(TAG, "complete " + newsId + " after " + previousNewsId + " play " + playTime
                + " share " + shared + " pay " + paidCoin + " full " + fullScreen + " " + motionId);
        // The event name carries whole seconds played, so 45300 ms gives video_complete_45. The
        // value joins s, p and f for shared, paid and full screen, then :id when the id is known;
        // shared plus full screen on id n1 gives sf:n1.
        NewsAnalytics.onEvent("video_complete_" + playTime / 1000,
                (shared ? "s" : "") + (paidCoin ? "p" : "") + (fullScreen ? "f" : "") + (TextUtils.isEmpty(newsId) ? "" : ":" + newsId));
    }

    public void onReportFinished() {
        shared = false;
        paidCoin = false;
        fullScreen = false;
        previousNewsId = null;
    }
}
