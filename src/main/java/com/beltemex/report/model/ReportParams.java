/*
 * Mutable holder of what a closing detail page reports, filled through chained setters or straight
 * through its public fields. NewsReportUtils.reportDetailPage reads it once. The media id, both
 * items, channel, page number, position and source go into the event as they are; readTime and
 * videoPlayTime become stay and play time, and title becomes the reason. A null holder sends
 * nothing.
 */
package com.beltemex.report.model;

import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * What a detail page reports when it closes (NewsReportUtils.reportDetailPage): the item, where
 * it was opened from, read and play time, and the slides made on it.
 */
public class ReportParams {
    /**
     * Copied to the event's channel type.
     */
    public String channelType;
    /**
     * The item the report is about; ReportEvent takes its news id, title, url, data boxes, item
     * type and global position from it.
     */
    public INewsItemModel itemModel;
    /**
     * Becomes the event's current item, so only its news id is sent, as currentNewsId.
     */
    public INewsItemModel originItemModel;
    public String mediaId;
    public int pageNum;
    public int position;
    /**
     * Sent as the event's from value; the report type passed beside the holder, not this value,
     * picks the upload queue.
     */
    public int pageFrom;
    public String loadStartTime;
    /**
     * Text sent unchanged as the stay time; null leaves the stay time unset.
     */
    public String readTime;
    /**
     * Sent unchanged as the play time, also as text.
     */
    public String videoPlayTime;
    /**
     * Each entry is one slide, with its direction, duration and page and finger distances.
     */
    public List<NewsDetailSlidingModel> slideUpList;
    public List<NewsDetailSlidingModel> slideDownList;
    public int sortIndex;
    public long slideDuration;
    public long slidePageDistance;
    public long slideDistance;
    /**
     * Sent in the event's reason slot, the slot a dislike uses for its reason.
     */
    public String title;
    public String reportTag;
    public String url;
    public int searchType;
    public int actionType;
    public String searchWord;
    public String newsIdFrom;

    /**
     * Each setter stores one value and returns this, so a page can fill the whole holder in one
     * chain before it is reported.
     */
    public ReportParams setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    public ReportParams setItemModel(INewsItemModel itemModel) {
        this.itemModel = itemModel;
        return this;
    }

    public ReportParams setOriginItemModel(INewsItemModel originItemModel) {
        this.originItemModel = originItemModel;
        return this;
    }

    public ReportParams setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ReportParams setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ReportParams setPosition(int position) {
        this.position = position;
        return this;
    }

    public ReportParams setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    public ReportParams setLoadStartTime(String loadStartTime) {
        this.loadStartTime = loadStartTime;
        return this;
    }

    public ReportParams setReadTime(String readTime) {
        this.readTime = readTime;
        return this;
    }

    public ReportParams setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
        return this;
    }

    public ReportParams setSlideUpList(List<NewsDetailSlidingModel> slideUpList) {
        this.slideUpList = slideUpList;
        return this;
    }

    public ReportParams setSlideDownList(List<NewsDetailSlidingModel> slideDownList) {
        this.slideDownList = slideDownList;
        return this;
    }

    public ReportParams setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
        return this;
    }

    public ReportParams setSlideDuration(long slideDuration) {
        this.slideDuration = slideDuration;
        return this;
    }

    public ReportParams setSlidePageDistance(long slidePageDistance) {
        this.slidePageDistance = slidePageDistance;
        return this;
    }

    public ReportParams setSlideDistance(long slideDistance) {
        this.slideDistance = slideDistance;
        return this;
    }

    public ReportParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public ReportParams setReportTag(String reportTag) {
        this.reportTag = reportTag;
        return this;
    }

    public ReportParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public ReportParams setSearchType(int searchType) {
        this.searchType = searchType;
        return this;
    }

    public ReportParams setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public ReportParams setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    public ReportParams setNewsIdFrom(String newsIdFrom) {
        this.newsIdFrom = newsIdFrom;
        return this;
    }
}
