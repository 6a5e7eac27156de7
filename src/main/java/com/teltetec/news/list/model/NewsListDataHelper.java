/*
 * Bridges news events raised from web pages into native reporting and navigation, and maps numeric
 * style codes to page codes. The bridge's news methods parse the JSON model and extra strings,
 * drop the call when the model fails to parse, and then post the work to the main thread, where
 * exposure and click reports and item click handling run. Missing extra data falls back to empty
 * ids and zero numbers. onClickPhoto sends an analytics event and opens the photo viewer on the
 * main thread. The three map methods are pure lookups with fixed results for unknown inputs.
 */
package com.teltetec.news.list.model;

import android.app.Activity;
import android.content.Context;

import com.alneria.util.ThreadUtils;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.model.ReportEvent;
import com.beltemex.webview.CommonJsBridge;
import com.beltemex.widget.photoviewer.ui.PhotoViewerActivity;
import com.teltetec.news.detailpage.PhotoViewerCallback;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.utils.NewsListUtil;

/**
 * 新闻列表数据的统计上报及页面编码映射
 */
public class NewsListDataHelper {

    /**
     * Shared single instance with no state of its own; each call parses its own arguments, so
     * calls do not affect one another.
     */
    public static final CommonJsBridge.ICommonJsBridgeNews newsJsBridge = new CommonJsBridge.ICommonJsBridgeNews() {
        @Override
        public void newsExposure(Activity activity, String modelStr, String extra) {
            // Parsing happens on the calling thread and only the reporting is posted to the main
            // thread. A null model ends the call before anything is posted, while a null extra is
            // allowed.
            NewsListDataModel model = JsonUtils.fromJson(modelStr, NewsListDataModel.class);
            NewsJsExtraBean tempExtra = JsonUtils.fromJson(extra, NewsJsExtraBean.class);
            if (model == null) {
                return;
            }
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Defaults used when the extra string is missing or did not parse: empty media
                    // id and channel type, and zero page number, position and page source.
                    String mediaId = "";
                    String channelType = "";
                    int pageNum = 0;
                    int position = 0;
                    int pageFrom = 0;
                    if (tempExtra != null) {
                        // A parsed extra that lacks mediaId or channeType passes null on here, not
                        // the empty default.
                        mediaId = tempExtra.mediaId;
                        channelType = tempExtra.channeType;
                        pageNum = tempExtra.pageNum;
                        position = tempExtra.position;
                        pageFrom = tempExtra.pageFrom;
                    }
                    NewsReportUtils.reportNewsExposure(mediaId, model, pageNum, position, channelType, pageFrom);
                }
            });
        }

        @Override
        public void onClickPhoto(Context context, String sourceId, String sourceTag, String content) {
            NewsAnalytics.onEvent("viewpic_click", "normal");
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The photo source id, tag and content are passed through unchanged, with the
                    // fixed kind "news" and a fresh callback for each opening.
                    PhotoViewerActivity.start(context, sourceId, "news", new PhotoViewerCallback(), sourceTag, content);
                }
            });

        }

        @Override
        public void onNewsClick(Activity activity, String modelStr, String extra) {
            NewsListDataModel model = JsonUtils.fromJson(modelStr, NewsListDataModel.class);
            NewsJsExtraBean tempExtra = JsonUtils.fromJson(extra, NewsJsExtraBean.class);
            if (model == null) {
                return;
            }
            ThreadUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    String mediaId = "";
                    String channelType = "";
                    int pageNum = 0;
                    int position = 0;
                    int pageFrom = 0;
                    // Only the click path reads taskPageFrom; exposure ignores it.
                    int taskPageFrom = 0;
                    if (tempExtra != null) {
                        mediaId = tempExtra.mediaId;
                        channelType = tempExtra.channeType;
                        pageNum = tempExtra.pageNum;
                        position = tempExtra.position;
                        pageFrom = tempExtra.pageFrom;
                        taskPageFrom = tempExtra.taskPageFrom;
                    }
                    // The item handles its own click first, with the extra values and no view; the
                    // reports below run after it, whatever kind of item it is.
                    model.iHandlerClick(activity, null, mediaId, channelType, pageNum, position, pageFrom, taskPageFrom, "", null);
                    // Small videos are reported only through NewsReportUtils.sendReportEvent and their own event.
                    // They never go through NewsReportUtils.reportNewsClick.
                    if (FeedItemTypeHelper.isSmallVideoItem(model)) {
                        // 小视频点击上报
                        ReportEvent event = new ReportEvent();
                        event.setChannelType(channelType)
                                .setNewsItem(model)
                                .setMediaId(mediaId)
                                .setPageNum(pageNum)
                                .setPosition(position);

                        NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_CLICK, event);

                        NewsAnalytics.onEvent("smallvideo_item_click", channelType);

                    } else {
                        // Star news ads get an extra analytics event on top of the normal click
                        // report.
                        if (model.iIsStarNewsAd()) {
                            NewsAnalytics.onEvent("hotnews_ad_click", channelType);
                        }
                        NewsReportUtils.reportNewsClick(mediaId, model, pageNum, position, channelType, pageFrom);
                        // Health top items add a data report event after the normal click report.
                        if (model.iGetInfoType() == INewsItemModel.INFO_TYPE_HEALTH_TOP) {
                            NewsAnalytics.onEvent("datareport_click", channelType);
                        }
                    }

                    // Runs for every parsed item, small video or not, after the type-specific
                    // reports.
                    NewsListUtil.reportItemClick(model, channelType, mediaId);
                }
            });
        }
    };

    /**
     * 频道类型映射为页面编码，未知类型返回1000
     */
    public static int mapChannelTypeCode(int itemStyle) {

        // The codes do not follow the inputs in order: 2 maps to 1003 and 3 to 1002, and 14 maps
        // to 1015, leaving 1014 unused. Inputs 21, 29 and 30 leave the 10xx range (2105, 2107,
        // 6001). -1 and any unlisted value, such as 22, give 1000.
        if (itemStyle == 1) {
            return 1001;
        } else if (itemStyle == 2) {
            return 1003;
        } else if (itemStyle == 3) {
            return 1002;
        } else if (itemStyle == 4) {
            return 1005;
        } else if (itemStyle == 5) {
            return 1006;
        } else if (itemStyle == 6) {
            return 1004;
        } else if (itemStyle == 7) {
            return 1007;
        } else if (itemStyle == -1) {
            return 1000;
        } else if (itemStyle == 8) {
            return 1008;
        } else if (itemStyle == 9) {
            return 1009;
        } else if (itemStyle == 10) {
            return 1010;
        } else if (itemStyle == 13) {
            return 1013;
        } else if (itemStyle == 11) {
            return 1011;
        } else if (itemStyle == 12) {
            return 1012;
        } else if (itemStyle == 14) {
            return 1015;
        } else if (itemStyle == 15) {
            return 1016;
        } else if (itemStyle == 16) {
            return 1017;
        } else if (itemStyle == 17) {
            return 1018;
        } else if (itemStyle == 18) {
            return 1019;
        } else if (itemStyle == 19) {
            return 1020;
        } else if (itemStyle == 20) {
            return 1021;
        } else if (itemStyle == 28) {
            return 1022;
        } else if (itemStyle == 21) {
            return 2105;
        } else if (itemStyle == 29) {
            return 2107;
        } else if (itemStyle == 30) {
            return 6001;
        }
        return 1000;
    }

    /**
     * 任务来源映射为页面编码，未知来源返回1000
     */
    public static int mapTaskCode(int adStyle) {

        // Outputs for 4 and 5 are swapped: 4 gives 2005 and 5 gives 2004. Any other value,
        // including 0, falls to 1000.
        if (adStyle == 1) {
            return 2001;
        } else if (adStyle == 2) {
            return 2002;
        } else if (adStyle == 3) {
            return 2003;
        } else if (adStyle == 4) {
            return 2005;
        } else if (adStyle == 5) {
            return 2004;
        }

        return 1000;
    }

    /**
     * Only subtype 1 has a code, 2020; every other value returns 0 rather than the 1000 that the
     * other two maps return.
     */
    public static int mapAdCode(int adSubType) {
        if (adSubType == 1) {
            return 2020;
        }

        return 0;
    }

    /**
     * Gson target for the extra JSON sent from web pages; each field is bound by its serialized
     * name, so the JSON key for the channel type must be spelled channeType. Missing keys leave
     * strings null and numbers zero.
     */
    @NotProguard
    public class NewsJsExtraBean {
        @SerializedName("mediaId")
        public String mediaId;
        @SerializedName("channeType")
        public String channeType;
        @SerializedName("pageNum")
        public int pageNum;
        @SerializedName("position")
        public int position;
        @SerializedName("pageFrom")
        int pageFrom;
        @SerializedName("taskPageFrom")
        int taskPageFrom;
    }
}
