package com.beltemex.bean;

import android.text.TextUtils;

import com.beltemex.main.daily.bean.DailyVideoItemEntity;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.model.ReportEvent;

/**
 * Report items of the news beans of the hot list and the daily page.
 */
public class NewsReportHelper {

    /**
     * An exposure report item of the bean (its id, title, link, media, channel and report data);
     * callers fill in where it was shown.
     */
    public static ReportEvent.Data createReportEvent(BaseNewsBean bean) {
        ReportEvent.Data data = new ReportEvent.Data();
        data.type = NewsReportUtils.TYPE_EXPOSURE;
        data.newsId = bean.newsId;
        data.itemNewsId = bean.newsId;
        data.title = bean.title;
        data.url = bean.newsUrl;
        data.mediaId = bean.mediaId;
        data.channelType = bean.channelType;
        data.itemType = bean.viewType;
        if (bean.report != null) {
            data.dataBox = bean.report.dataBox;
            data.sdkDataBox = bean.report.sdkDataBox;
        }
        data.time = System.currentTimeMillis();
        return data;
    }

    /**
     * A short video: an item that plays its own clip in the list.
     */
    public static boolean isShortVideo(BaseNewsBean bean) {
        return bean instanceof ShortVideoBean;
    }

    /**
     * A video item: a short video with a clip, a video entry or a small video.
     */
    public static boolean isVideo(BaseNewsBean bean) {
        if (bean instanceof ShortVideoBean) {
            return !TextUtils.isEmpty(((ShortVideoBean) bean).getSwipeVideo());
        }
        return bean instanceof DailyVideoItemEntity || bean instanceof SmallVideoBean;
    }
}
