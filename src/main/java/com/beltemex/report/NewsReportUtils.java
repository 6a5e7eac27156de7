package com.beltemex.report;

import android.graphics.Rect;
import android.view.View;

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

    /**
     * Group of the feed page last loaded; reports are counted in it.
     */
    public static String groupId;

    private NewsReportUtils() {
    }

    public static void sendReportEvent(int reportType, ReportEvent event) {
        if (event == null) {
            return;
        }
        event.setReportType(reportType);
        ReportEvent.Data data = event.toReportData();
        data.groupId = groupId;
        if (reportType == TYPE_EXPOSURE) {
            ReportManager.getInstance().enqueueNews(data);
        } else {
            ReportManager.getInstance().enqueueClick(data);
        }
    }

    /**
     * A video started playing: counted as a click on it.
     */
    public static void reportPlayStart(ReportEvent event) {
        sendReportEvent(TYPE_CLICK, event);
    }

    /**
     * A video's play ended: its stay and play times are reported.
     */
    public static void reportPlayComplete(ReportEvent event) {
        sendReportEvent(TYPE_STAY, event);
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

    /**
     * How much of the view is on screen, in percent of its height (0 when it is not shown).
     */
    public static int getVisiblePercent(View view) {
        if (view == null || view.getHeight() <= 0 || !view.isShown()) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / view.getHeight();
    }

    /**
     * A like (or its undoing: status) of a feed item, by its id and title.
     */
    public static void reportLike(String mediaId, String newsId, String title, String url, String sdkDataBox,
                                  String dataBox, String status, String channelType) {
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setNewsId(newsId).setReason(title)
                .setAction(status).setChannelType(channelType));
    }

    /**
     * The praise button of a feed item was tapped.
     */
    public static void reportPraise(String mediaId, INewsItemModel item, String action) {
        if (item == null) {
            return;
        }
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setNewsItem(item)
                .setAction(action == null ? "praise" : action));
    }

    /**
     * An exposure a web page reports about its own content (pageType tells which page).
     */
    public static void reportExposure(String mediaId, int pageType, String eventId, String cataNameId, int cataPos,
                                      long startTime, String extrasInfo) {
        sendReportEvent(TYPE_EXPOSURE, new ReportEvent().setMediaId(mediaId).setPageType(pageType).setNewsId(eventId)
                .setChannelType(cataNameId).setPosition(cataPos).setStayTime(String.valueOf(startTime))
                .setReason(extrasInfo));
    }

    /**
     * A feed or detail item was added to the favourites (url: the page it was added from).
     */
    public static void reportFavorite(String mediaId, INewsItemModel item, String title, String url, String channelType) {
        if (item == null) {
            return;
        }
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setNewsItem(item)
                .setReason(title).setAction("favorite").setChannelType(channelType));
    }

    /**
     * A detail page closed: reportType tells where it was opened from (3 feed, 5 in-page link,
     * ...); read and play time travel as stay and play time.
     */
    public static void reportDetailPage(int reportType, com.beltemex.report.model.ReportParams params) {
        if (params == null) {
            return;
        }
        sendReportEvent(reportType, new ReportEvent().setMediaId(params.mediaId).setNewsItem(params.itemModel)
                .setCurrentItem(params.originItemModel).setChannelType(params.channelType)
                .setPageNum(params.pageNum).setPosition(params.position).setFrom(params.pageFrom)
                .setStayTime(params.readTime).setPlayTime(params.videoPlayTime).setReason(params.title)
);
    }

    /**
     * The user reported a page's content as errorType (low quality, error, illegal, copied).
     */
    public static void reportContent(String pageId, String errorType, String reportTag, String reportSource,
                                     String newsId, String sdkDataBox, String dataBox, String channelType) {
        sendReportEvent(TYPE_CLICK, new ReportEvent().setNewsId(newsId).setChannelType(channelType)
                .setPageName(pageId).setReason(errorType).setAction("content_report"));
    }

    /**
     * A detail page was opened (title and url of the page, the item it shows).
     */
    public static void reportDetailEnter(String mediaId, String title, String url, INewsItemModel item,
                                         String channelType, String reportTag) {
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setNewsItem(item)
                .setChannelType(channelType).setReason(title).setAction("detail_enter"));
    }

    /**
     * A detail page was left.
     */
    public static void reportDetailExit(String mediaId, String newsId, String title, String url) {
        sendReportEvent(TYPE_STAY, new ReportEvent().setMediaId(mediaId).setNewsId(newsId).setReason(title)
                .setAction("detail_exit"));
    }

    /**
     * A related search word of a detail page was tapped.
     */
    public static void reportSearchWordClick(String mediaId, String word, INewsItemModel item) {
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setCurrentItem(item)
                .setReason(word).setAction("search_word"));
    }

    /**
     * A related search word of a detail page was shown.
     */
    public static void reportSearchWordShow(String mediaId, String word, INewsItemModel item) {
        sendReportEvent(TYPE_EXPOSURE, new ReportEvent().setMediaId(mediaId).setCurrentItem(item)
                .setReason(word).setAction("search_word"));
    }

    /**
     * A word was searched from the search screen (typed, from history or a suggestion).
     */
    public static void reportSearchWordClick(String searchWord) {
        sendReportEvent(TYPE_CLICK, new ReportEvent().setReason(searchWord).setAction("search"));
    }

    /**
     * A result of a search was tapped (newsIdFrom: the detail page the search started from).
     */
    public static void reportItemClick(int pageFrom, String mediaId, INewsItemModel item, int pageNum, int position,
                                       String newsIdFrom, String searchWord, int searchType) {
        if (item == null) {
            return;
        }
        sendReportEvent(TYPE_CLICK, new ReportEvent().setMediaId(mediaId).setNewsItem(item).setPageNum(pageNum)
                .setPosition(position).setFrom(pageFrom).setNewsId(newsIdFrom).setReason(searchWord)
                .setPageType(searchType));
    }
}
