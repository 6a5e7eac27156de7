package com.beltemex.bean;

import android.app.Activity;

import com.beltemex.main.daily.DailyNewsMapper;
import com.beltemex.widget.recycler.manager.IMultipleType;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the news items of the hot list and the daily page: its view type, and whether its
 * showing has been reported; the item's identity (type, id, link), where it was shown (media,
 * channel, from cache or fresh) and its report data.
 */
public class BaseNewsBean implements IMultipleType, Serializable {

    private transient boolean reported;

    /** Item style the list draws it with. */
    public int viewType;

    public int newsType;

    public String newsId;

    public String newsUrl;

    public String title;

    public List<NewsImageBean> newsCover;

    /** Video length, ms. */
    public long duration;

    public ReportInfo report;

    /** 1 shown from the stored copy, 2 fresh from the server. */
    public int newsCache;

    public String channelType;

    public String mediaId;

    public String shareUrl;

    /**
     * How a video item opens: 1 as a list item, 4 in the native video page. Starts at 1, as the
     * list model's does, when the item's json has none.
     */
    public int videoDisplayType = 1;

    public String getChannelType() {
        return channelType;
    }

    /**
     * Opens the item the way a feed item opens (detail, video page, jokes page, browser), from the
     * list model it maps to.
     */
    public void onClick(Activity activity, int pos, int pageNum, int pageFrom, int taskPageFrom) {
        DailyNewsMapper.toNewsListDataModel(this).iHandlerClick(activity, null, mediaId, channelType,
                pageNum, pos, pageFrom, taskPageFrom, null, null);
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public boolean iIsReport() {
        return reported;
    }

    @Override
    public void iSetIsReport(boolean isReport) {
        this.reported = isReport;
    }

    public void setReport(ReportInfo report) {
        this.report = report;
    }

    /** Picture layout named in reports. */
    public String getReportImgTypeString() {
        return "";
    }

    /** Picture kind named in reports. */
    public String getReportPicString() {
        return "";
    }

    /**
     * The report data the server gives with an item, handed back with its events.
     */
    public static class ReportInfo implements Serializable {
        public String dataBox;
        public String sdkDataBox;
        public String slotId;
    }
}
