package com.beltemex.report.video;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.report.api.ReportService;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the plays on a small-video page for the anti-cheat check of the video reward: each play
 * from its start to its end (with the length and played time the page reports), the touches on
 * the video and coin events. A play that ends is reported; an end without a start is ignored.
 */
public class SmallVideoTracker {

    private final MotionEventMonitor monitor;
    private String pageUrl;
    private int pageFrom;
    private String channelType;
    private String newsId;
    private String videoUrl;
    private String videoTitle;
    private long playStart;
    private int touchCount;
    private boolean paidCoin;

    public SmallVideoTracker(MotionEventMonitor monitor) {
        this.monitor = monitor;
    }

    public void bind(String pageUrl, int pageFrom, String channelType, INewsItemModel itemModel) {
        this.pageUrl = pageUrl;
        this.pageFrom = pageFrom;
        this.channelType = channelType;
        this.newsId = itemModel != null ? itemModel.iGetNewsId() : null;
    }

    public void onPlayStart(String videoUrl, String title) {
        this.videoUrl = videoUrl;
        this.videoTitle = title;
        playStart = SystemClock.elapsedRealtime();
        touchCount = 0;
        paidCoin = false;
    }

    /**
     * duration and playDuration as the page reports them (0 when it gave none).
     */
    public void onPlayEnd(String videoUrl, long duration, long playDuration) {
        if (playStart <= 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("newsId", newsId);
        data.put("pageUrl", pageUrl);
        data.put("pageFrom", pageFrom);
        data.put("channelType", channelType);
        data.put("videoUrl", videoUrl == null || videoUrl.isEmpty() ? this.videoUrl : videoUrl);
        data.put("title", videoTitle);
        data.put("duration", duration);
        data.put("playDuration", playDuration);
        data.put("stayTime", SystemClock.elapsedRealtime() - playStart);
        data.put("touchCount", touchCount);
        data.put("payCoin", paidCoin);
        data.put("motionId", monitor != null ? monitor.getMotionId() : null);
        playStart = 0;
        NewsApiCreator.getInstance().create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildEventLog("small_video_anti_cheat", null, null, data))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }

    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        touchCount++;
        MotionEventMonitorFactory.recordEvent(monitor, event);
    }

    public void onPayCoin() {
        paidCoin = true;
    }
}
