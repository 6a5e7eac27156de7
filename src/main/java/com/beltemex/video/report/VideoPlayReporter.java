/*
 * Measures how long one video plays, adding up each span from a start to the next pause or end,
 * and sends the total in whole seconds as an analytics event when the play ends. Starting the same
 * id again keeps the running total, so a resume after a pause adds to it. A different id resets
 * it. The monitor's motion id only goes into the debug log.
 */
package com.beltemex.video.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.beltemex.absservice.news.NewsAnalytics;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;

/**
 * Times one video play at a time (pauses left out) and reports the seconds played when it ends,
 * with the touch recording of the page.
 */
public class VideoPlayReporter {
    private static final String TAG = "VideoPlayReporter";

    private final MotionEventMonitor motionEventMonitor;
    private String videoId;
    private String source;
    /**
     * Zero means no span is open. Otherwise it holds the elapsed-realtime mark of the last start.
     */
    private long startTime;
    private long playedMillis;

    public VideoPlayReporter(MotionEventMonitor motionEventMonitor) {
        this.motionEventMonitor = motionEventMonitor;
    }

    public void reportPlayStart(String videoId, String source) {
        if (!TextUtils.equals(this.videoId, videoId)) {
            playedMillis = 0;
        }
        this.videoId = videoId;
        this.source = source;
        startTime = SystemClock.elapsedRealtime();
    }

    public void reportPause() {
        // A second pause, or a pause with no start, adds nothing.
        if (startTime > 0) {
            playedMillis += SystemClock.elapsedRealtime() - startTime;
            startTime = 0;
        }
    }

    /**
     * An empty id ends whatever play is open.
     */
    public void reportPlayEnd(String videoId, long position, long duration) {
        reportPause();
        // An empty id falls back to the open play.
        String endedId = TextUtils.isEmpty(videoId) ? this.videoId : videoId;
        if (!TextUtils.isEmpty(endedId) && playedMillis > 0) {
            String motionId = motionEventMonitor != null ? motionEventMonitor.getMotionId() : "";
            CommonLogger.logDebugWithTag(TAG, "play end " + endedId + " " + playedMillis + "ms " + motionId);
            // Integer division drops the remainder: 12,500 ms gives "video_play_time_12", and
            // anything under 1000 ms gives "_0". Without a source, the id is sent instead.
            NewsAnalytics.onEvent("video_play_time_" + playedMillis / 1000, TextUtils.isEmpty(source) ? endedId : source);
        }
        // Cleared even when nothing was reported, so the next start counts from zero.
        this.videoId = null;
        playedMillis = 0;
    }
}
