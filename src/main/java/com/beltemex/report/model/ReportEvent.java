package com.beltemex.report.model;

import com.teltetec.news.list.model.INewsItemModel;

/**
 * One report about a feed or detail item (shown, clicked, played, ...), built with the chained
 * setters and sent with NewsReportUtils.sendReportEvent.
 */
public class ReportEvent {

    private int reportType;
    private String mediaId;
    private String channelType;
    private INewsItemModel newsItem;
    private INewsItemModel currentItem;
    private String newsId;
    private int pageNum;
    private int position;
    private int from;
    private String sessionId;
    private String stayTime;
    private String playTime;
    private String pageName;
    private int pageType;
    private String reason;
    private String action;
    private boolean videoFeed;

    public ReportEvent setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public ReportEvent setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ReportEvent setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    /** The item the report is about. */
    public ReportEvent setNewsItem(INewsItemModel newsItem) {
        this.newsItem = newsItem;
        return this;
    }

    /** The page's own item, when the report is about an item shown on another item's page. */
    public ReportEvent setCurrentItem(INewsItemModel currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    public ReportEvent setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public ReportEvent setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ReportEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    /** Where the page was opened from. */
    public ReportEvent setFrom(int from) {
        this.from = from;
        return this;
    }

    public ReportEvent setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ReportEvent setStayTime(String stayTime) {
        this.stayTime = stayTime;
        return this;
    }

    public ReportEvent setPlayTime(String playTime) {
        this.playTime = playTime;
        return this;
    }

    public ReportEvent setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public ReportEvent setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    /** Why the user acted (the dislike reason ...). */
    public ReportEvent setReason(String reason) {
        this.reason = reason;
        return this;
    }

    /** What the user did, when the report type leaves it open (disliked, undid a dislike ...). */
    public ReportEvent setAction(String action) {
        this.action = action;
        return this;
    }

    /** The report comes from the vertical video feed. */
    public ReportEvent setVideoFeed(boolean videoFeed) {
        this.videoFeed = videoFeed;
        return this;
    }

    public int getReportType() {
        return reportType;
    }

    /**
     * The item in the form the report upload sends.
     */
    public Data toReportData() {
        Data data = new Data();
        data.type = reportType;
        data.mediaId = mediaId;
        data.channelType = channelType;
        data.pageNum = pageNum;
        data.position = position;
        data.from = from;
        data.sessionId = sessionId;
        data.stayTime = stayTime;
        data.playTime = playTime;
        data.pageName = pageName;
        data.pageType = pageType;
        data.reason = reason;
        data.action = action;
        data.videoFeed = videoFeed;
        data.time = System.currentTimeMillis();
        data.newsId = newsId;
        if (newsItem != null) {
            if (data.newsId == null) {
                data.newsId = newsItem.iGetNewsId();
            }
            data.itemNewsId = newsItem.iGetNewsId();
            data.title = newsItem.iGetTitle();
            data.url = newsItem.iGetUrl();
            data.dataBox = newsItem.iGetDataBox();
            data.sdkDataBox = newsItem.iGetSdkDataBox();
            data.itemType = newsItem.iGetItemType();
            data.globalPosition = newsItem.iGetGlobalPosition();
        }
        if (currentItem != null) {
            data.currentNewsId = currentItem.iGetNewsId();
        }
        return data;
    }

    /**
     * A report item as uploaded.
     */
    public static class Data extends NewsReportModel.ReportData {
        public int type;
        public String mediaId;
        public String channelType;
        public String newsId;
        public String itemNewsId;
        public String currentNewsId;
        public String title;
        public String url;
        public String dataBox;
        public String sdkDataBox;
        public int itemType;
        /** Picture layout of the item: "words" (no picture), "one_mini" (one small picture). */
        public String coverType;
        public int globalPosition;
        public int pageNum;
        public int position;
        public int from;
        public String sessionId;
        public String stayTime;
        public String playTime;
        public String pageName;
        public int pageType;
        public String reason;
        public String action;
        public boolean videoFeed;
        public long time;
    }
}
