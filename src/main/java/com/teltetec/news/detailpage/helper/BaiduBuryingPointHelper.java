/*
 * Turns click-monitor URLs reported by video players into analytics events and task-tracking
 * calls. Each public handler first checks the Activity with ContextUtils.checkContext. It then
 * uses isBaiduClickUrl to accept only the SOURCE_BAIDU or SOURCE_BAIDU_VIDEO sources whose URL
 * contains BAIDU_CLICK_HOST, parses the query with UrlQuerySanitizer and dispatches on its
 * event_id parameter. handleBaiduVideoEvent drives the task monitor manager's start and pause
 * calls. handleSmallVideoEvent drives the small-video task manager and an optional
 * OnVideoPlayListener. isBaiduNews separately classifies feed items by third-party source and feed
 * type.
 */
package com.teltetec.news.detailpage.helper;

import android.app.Activity;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * 百度埋点 辅助工具类
 */
public class BaiduBuryingPointHelper {

    /**
     * event_id values handled by handleBaiduVideoEvent: EVENT_BAIDU_VIDEO_START always counts as a
     * start, while EVENT_BAIDU_VIDEO needs the type parameter to choose between start and pause.
     */
    private static final String EVENT_BAIDU_VIDEO_START = "100042";

    private static final String EVENT_BAIDU_VIDEO = "100046";

    /**
     * Values of the type query parameter; TYPE_RCMD_CLOSE is treated as a start, like TYPE_PLAY,
     * and only in handleBaiduVideoEvent.
     */
    private static final String TYPE_PLAY = "play";
    private static final String TYPE_PAUSE = "pause";
    private static final String TYPE_RCMD_CLOSE = "rcmdClose";

    /**
     * Query parameter names read from the monitor URL through getQueryValue.
     */
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_CONTENT_ID = "content_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_PLAY_DURATION = "play_duration";

    /**
     * event_id values that handleSmallVideoEvent routes to click, begin, end and replay handling.
     */
    private static final String EVENT_SMALL_VIDEO_CLICK = "100071";
    private static final String EVENT_SMALL_VIDEO_BEGIN = "100072";
    private static final String EVENT_SMALL_VIDEO_END = "100073";
    private static final String EVENT_SMALL_VIDEO_CYCLE = "100074";

    /**
     * 百度的视频点击 监测地址的域名
     */
    private static final String BAIDU_CLICK_HOST = "caclick.baidu.com";

    /**
     * 百度的视频来源标识
     */
    public static final String SOURCE_BAIDU_VIDEO = "baidu_video";

    /**
     * 百度的普通来源标识
     */
    public static final String SOURCE_BAIDU = "baidu";


    /**
     * Does nothing unless the Activity passes checkContext and the URL is an accepted click URL.
     * Example: event_id equal to EVENT_BAIDU_VIDEO with type=pause calls onVideoPause with
     * content_id, or with "" when content_id is missing; any other type only logs the analytics
     * event.
     */
    public static void handleBaiduVideoEvent(Activity activity, String source, String url) {
        if(!ContextUtils.checkContext(activity)){
            return;
        }
        if (isBaiduClickUrl(source, url)) {
            //上报百度的视频播放事件
            UrlQuerySanitizer query = parseUrlQuery(url);
            String eventId = getQueryValue(query, KEY_EVENT_ID);
            String contentId = getQueryValue(query, KEY_CONTENT_ID);
            String duration = getQueryValue(query, KEY_DURATION);
            String playDuration = getQueryValue(query, KEY_PLAY_DURATION);

            if (!TextUtils.isEmpty(eventId)) {
                if (TextUtils.equals(EVENT_BAIDU_VIDEO, eventId)) {
                    //百度的视频播放事件上报
                    NewsAnalytics.onEvent("bd_video", EVENT_BAIDU_VIDEO);
                    //判断开始还是暂停
                    String type = getQueryValue(query, KEY_TYPE);
                    if (TextUtils.equals(TYPE_PLAY, type) || TextUtils.equals(TYPE_RCMD_CLOSE, type)) {
                        //开始
                        if (TaskServiceProxy.getTaskMonitorManager() != null) {
                            TaskServiceProxy.getTaskMonitorManager().onVideoStart(TextUtils.isEmpty(contentId) ? "" : contentId);
                        }
                    } else if (TextUtils.equals(TYPE_PAUSE, type)) {
                        //暂停
                        if (TaskServiceProxy.getTaskMonitorManager() != null) {
                            TaskServiceProxy.getTaskMonitorManager().onVideoPause(TextUtils.isEmpty(contentId) ? "" : contentId);
                        }
                    }
                } else if (TextUtils.equals(EVENT_BAIDU_VIDEO_START, eventId)) {
                    NewsAnalytics.onEvent("bd_video", EVENT_BAIDU_VIDEO_START);
                    // The start event needs no type parameter; it reports onVideoStart whenever a
                    // task monitor manager exists.
                    if (TaskServiceProxy.getTaskMonitorManager() != null) {
                        TaskServiceProxy.getTaskMonitorManager().onVideoStart(TextUtils.isEmpty(contentId) ? "" : contentId);
                    }
                }
            }
        }
    }


    /**
     * 处理 百度小视频 事件
     *
     * @param source   来源标识
     * @param clickUrl 监测连接
     */
    public static void handleSmallVideoEvent(Activity activity, String source, String clickUrl, OnVideoPlayListener listener) {
        if(!ContextUtils.checkContext(activity)){
            return;
        }
        if (isBaiduClickUrl(source, clickUrl)) {
            UrlQuerySanitizer query = parseUrlQuery(clickUrl);
            String eventId = getQueryValue(query, KEY_EVENT_ID);
            String contentId = getQueryValue(query, KEY_CONTENT_ID);
            // Both event_id and content_id must be present and the small-video task manager must
            // exist; otherwise not even the analytics event is logged.
            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(contentId)) {
                if (TaskServiceProxy.getSmallVideoTaskManager() == null) {
                    return;
                }
                // For click events, only type play or pause reaches the manager; any other or
                // missing type just logs smallvideo_click.
                if (eventId.equals(EVENT_SMALL_VIDEO_CLICK)) {
                    NewsAnalytics.onEvent("smallvideo_click");
                    String type = getQueryValue(query, KEY_TYPE);
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals(TYPE_PLAY)) {
                            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoClickPlay();
                        } else if (type.equals(TYPE_PAUSE)) {
                            TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoClickPause();
                        }
                    }
                } else if (eventId.equals(EVENT_SMALL_VIDEO_BEGIN)) {
                    //普通 视频 开始回调
                    NewsAnalytics.onEvent("smallvideo_begin");
                    TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoStartPlay(contentId);

                    // The listener is optional; when it is null, only the manager is told.
                    if (null != listener) {
                        listener.onVideoPlayStart(contentId);
                    }
                } else if (eventId.equals(EVENT_SMALL_VIDEO_END)) {
                    //普通 视频 完成播放回调
                    NewsAnalytics.onEvent("smallvideo_finish");
                    // Durations go to the listener as raw query strings, null when missing; they
                    // are not parsed into numbers here.
                    String videoDuration = getQueryValue(query, KEY_DURATION);
                    String viewDuration = getQueryValue(query, KEY_PLAY_DURATION);
                    TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay(contentId);

                    if (null != listener) {
                        listener.onVideoPlayEnd(contentId, videoDuration, viewDuration);
                    }
                } else if (eventId.equals(EVENT_SMALL_VIDEO_CYCLE)) {
                    //普通 视频 循环播放回调
                    NewsAnalytics.onEvent("smallvideo_cycle");
                    TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoReplay(contentId);
                }

            }
        }
    }

    /**
     * Callback for handleSmallVideoEvent, called synchronously on the begin and end events only;
     * click and replay events never reach it.
     */
    public interface OnVideoPlayListener {
        void onVideoPlayStart(String contentId);

        void onVideoPlayEnd(String contentId, String videoDuration, String viewDuration);
    }


    /**
     * 判断 是否是 百度 click-url
     *
     * @param source   来源标识
     * @param clickUrl 监测连接
     */
    private static boolean isBaiduClickUrl(String source, String clickUrl) {
        // An empty source returns false before the URL is examined.
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        if (TextUtils.equals(source, SOURCE_BAIDU_VIDEO) || TextUtils.equals(source, SOURCE_BAIDU)) {
            if (!TextUtils.isEmpty(clickUrl)) {
                // Only the part before the first '?' is searched for the host, so a URL whose
                // query string merely mentions BAIDU_CLICK_HOST is rejected.
                int qIndex = clickUrl.indexOf("?");
                if (qIndex > 0) {
                    String realUrl = clickUrl.substring(0, qIndex);
                    if (!TextUtils.isEmpty(realUrl)) {
                        return realUrl.contains(BAIDU_CLICK_HOST);
                    }
                }
                // Reached when there is no '?' or it is the first character; then the whole string
                // is searched.
                return clickUrl.contains(BAIDU_CLICK_HOST);
            }
        }
        return false;
    }

    /**
     * 解析 查询参数
     */
    private static UrlQuerySanitizer parseUrlQuery(String url) {
        // Returns null for an empty URL, which getQueryValue treats as having no parameters.
        if (!TextUtils.isEmpty(url)) {
            return new UrlQuerySanitizer(url);
        }
        return null;
    }


    /**
     * 获取 url中的 指定 key 对应的 查询参数
     */
    private static String getQueryValue(UrlQuerySanitizer query, String key) {
        // Returns null for a null sanitizer, an empty key, a missing parameter or any exception
        // from the lookup, so callers only need an emptiness check.
        String result = null;
        try {
            if (query != null && !TextUtils.isEmpty(key)) {
                result = query.getValue(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 是否是 百度 渠道新闻
     */
    public static boolean isBaiduNews(INewsItemModel model) {
        // All three conditions are needed: a non-null model, a third source exactly equal to
        // SOURCE_BAIDU (SOURCE_BAIDU_VIDEO does not count), and a feed type that
        // FeedItemTypeHelper.isBaiduFeed accepts.
        if (null != model
                && !TextUtils.isEmpty(model.iGetThirdSource())
                && TextUtils.equals(SOURCE_BAIDU, model.iGetThirdSource())
                && FeedItemTypeHelper.isBaiduFeed(model)) {
            return true;
        }

        return false;
    }

}
