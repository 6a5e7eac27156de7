package com.beltemex.report;

import com.beltemex.report.model.ReportEvent;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Reports about news items: each is a ReportEvent queued in ReportManager, which uploads the
 * queues once a second (shows with the news queue, the rest with the click queue).
 */
public class NewsReportUtils {

    public static final int TYPE_EXPOSURE = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_DOWNLOAD_CLICK = 3;
    public static final int TYPE_DISLIKE = 4;
    public static final int TYPE_REQUEST = 5;
    public static final int TYPE_STAY = 6;

    /**
     * Count of small-video items shown, across feeds; each gets the next number.
     */
    public static int globalPosition;

    private NewsReportUtils() {
    }

    public static void sendReportEvent(int reportType, ReportEvent event) {
        if (event == null) {
            return;
        }
        event.setReportType(reportType);
        if (reportType == TYPE_EXPOSURE) {
            ReportManager.getInstance().enqueueNews(event.toReportData());
        } else {
            ReportManager.getInstance().enqueueClick(event.toReportData());
        }
    }

    /**
     * A feed item was shown.
     */
    public static void reportNewsExposure(String mediaId, INewsItemModel item, int pageNum, int position,
                                          String channelType, int pageFrom) {
        if (item == null) {
            return;
        }
        sendReportEvent(TYPE_EXPOSURE, new ReportEvent().setMediaId(mediaId).setNewsItem(item)
                .setPageNum(pageNum).setPosition(position).setChannelType(channelType).setFrom(pageFrom));
    }

    /**
     * A feed item was tapped.
     */
    public static void reportNewsClick(String mediaId, INewsItemModel item, int pageNum, int position,
                                       String channelType, int pageFrom) {
        if (item == null) {
            return;
        }
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setNewsItem(item)
                .setPageNum(pageNum).setPosition(position).setChannelType(channelType).setFrom(pageFrom));
    }

    /**
     * The user said they don't want the item, for the given reason; action tells a dislike from
     * its undoing where the caller knows it.
     */
    public static void reportDislike(String mediaId, INewsItemModel item, String reason, String action) {
        if (item == null) {
            return;
        }
        sendReportEvent(TYPE_DISLIKE, new ReportEvent().setMediaId(mediaId).setNewsItem(item)
                .setReason(reason).setAction(action));
    }

    /**
     * A feed page request and how it went (state), by direction (down / up) and mode (auto /
     * manual).
     */
    public static void reportRequest(String pageName, String state, String direction, String mode, String channelType) {
        sendReportEvent(TYPE_REQUEST, new ReportEvent().setPageName(pageName).setChannelType(channelType)
                .setReason(state).setAction(direction + "_" + mode));
    }

    /**
     * How long (ms, as text) a feed page was shown.
     */
    public static void reportStayTime(String channelType, String stayTime, String pageName) {
        sendReportEvent(TYPE_STAY, new ReportEvent().setChannelType(channelType).setStayTime(stayTime)
                .setPageName(pageName));
    }
}
