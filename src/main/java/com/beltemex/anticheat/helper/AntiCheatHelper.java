/*
 * One helper lives with a page and keeps counters for each article. init and onReshow reset them,
 * and the event methods raise them as the page reports touches, scrolls, resumes, full screen,
 * share and coin payment. reportAntiCheatData sends a snapshot as a read_anti_cheat event log
 * through the news API. Nothing resets after a report, so a second report without init repeats and
 * extends the same counts.
 */
package com.beltemex.anticheat.helper;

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
 * Watches how a detail page is read for the anti-cheat check of the read reward: the touches
 * (through the page's MotionEventMonitor), the furthest scroll, full screen, share and coin
 * events, and sends them with the read and play time when the read is reported.
 */
public class AntiCheatHelper {

    /**
     * Shared with the page's touch recording; its motion id goes into every report.
     */
    private final MotionEventMonitor monitor;
    private String url;
    private String title;
    private int pageFrom;
    private String channelType;
    private String newsId;
    private int maxScroll;
    private int touchCount;
    private int resumeCount;
    private boolean fullScreen;
    private boolean shared;
    private boolean paidCoin;

    public AntiCheatHelper(MotionEventMonitor monitor) {
        this.monitor = monitor;
    }

    public void init(String url, int pageFrom, String channelType, INewsItemModel itemModel) {
        this.url = url;
        this.pageFrom = pageFrom;
        this.channelType = channelType;
        this.newsId = itemModel != null ? itemModel.iGetNewsId() : null;
        // The title is set only by onReceiveTitle, so a new article starts without one.
        this.title = null;
        maxScroll = 0;
        touchCount = 0;
        resumeCount = 0;
        fullScreen = false;
        shared = false;
        paidCoin = false;
    }

    /**
     * The page is shown again for another article: counting starts over.
     */
    public void onReshow(String url, int pageFrom, String channelType, INewsItemModel itemModel) {
        init(url, pageFrom, channelType, itemModel);
    }

    public void onResume() {
        resumeCount++;
    }

    public void onFullScreen() {
        fullScreen = true;
    }

    public void onShare() {
        shared = true;
    }

    public void onPayCoin() {
        paidCoin = true;
    }

    /**
     * Replaces the url and page source along with the title, so a report uses the page's latest
     * values rather than those from init.
     */
    public void onReceiveTitle(String url, String title, int pageFrom) {
        this.url = url;
        this.title = title;
        this.pageFrom = pageFrom;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void onScroll(int scrollY) {
        // Keeps the deepest offset seen, so scrolling back up never lowers it; for example, 800
        // then 300 leaves 800.
        maxScroll = Math.max(maxScroll, scrollY);
    }

    public void dispatchTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        // Every event passed in is counted, not each gesture; recordEvent skips recording when the
        // monitor is null, but the count still grows.
        touchCount++;
        MotionEventMonitorFactory.recordEvent(monitor, event);
    }

    public void reportAntiCheatData(long readTime, long videoPlayTime) {
        Map<String, Object> data = new HashMap<>();
        data.put("newsId", newsId);
        data.put("url", url);
        data.put("title", title);
        data.put("pageFrom", pageFrom);
        data.put("channelType", channelType);
        data.put("readTime", readTime);
        data.put("videoPlayTime", videoPlayTime);
        data.put("maxScroll", maxScroll);
        data.put("touchCount", touchCount);
        data.put("resumeCount", resumeCount);
        data.put("fullScreen", fullScreen);
        data.put("share", shared);
        data.put("payCoin", paidCoin);
        data.put("motionId", monitor != null ? monitor.getMotionId() : null);
        // The report is subscribed on an IO scheduler and ReportCallback handles its result;
        // nothing comes back to the caller.
        NewsApiCreator.getInstance().create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildEventLog("read_anti_cheat", null, null, data))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }
}
