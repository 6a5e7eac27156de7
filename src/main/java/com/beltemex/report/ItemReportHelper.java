/*
 * Builds a ReportEvent for a list row that came into view and hands it to
 * NewsReportUtils.sendReportEvent, which stamps the type and the current group and queues it.
 */
package com.beltemex.report;

import com.beltemex.report.model.ReportEvent;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * The feed list's item reports (shows of rows, of video rows), sent as report events beside the
 * news reports of NewsReportUtils.
 */
public class ItemReportHelper {

    /**
     * Page type 1 marks a plain row, and 2 marks a video row.
     */
    public static final int PAGE_TYPE_ITEM = 1;
    public static final int PAGE_TYPE_VIDEO = 2;

    /**
     * The caller picks the report type, so the event goes to the news queue only for TYPE_EXPOSURE
     * and to the click queue for any other type.
     */
    public static void reportShow(int reportType, String pageName, INewsItemModel item, int pageNum, int position,
                                  String channelType) {
        // A null item queues nothing.
        if (item == null) {
            return;
        }
        NewsReportUtils.sendReportEvent(reportType, new ReportEvent().setPageName(pageName).setNewsItem(item)
                .setPageNum(pageNum).setPosition(position).setChannelType(channelType).setPageType(PAGE_TYPE_ITEM));
    }

    public static void reportVideoShow(String pageName, INewsItemModel item, int pageNum, int position,
                                       String channelType) {
        if (item == null) {
            return;
        }
        // Always TYPE_EXPOSURE, so a video show always lands in the news queue.
        NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_EXPOSURE, new ReportEvent().setPageName(pageName)
                .setNewsItem(item).setPageNum(pageNum).setPosition(position).setChannelType(channelType)
                .setPageType(PAGE_TYPE_VIDEO));
    }
}
