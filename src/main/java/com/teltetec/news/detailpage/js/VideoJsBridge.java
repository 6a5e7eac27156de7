/*
 * JavaScript interface for an H5 video page, registered under JS_BRIDGE_NAME, that forwards slide,
 * playback and recommended-video messages to a VideoJsBridgeListener. Each message is a JSON
 * string. Slide and playback calls extract videoid with parseVideoId on the calling thread, then
 * post to the main thread, where the listener is called if it is present. Slide events also end
 * the current small-video play monitoring before notifying the listener. onRecommendVideoInfo
 * validates h5_url and reports each failure both to NewsAnalytics and to the server through a
 * ReportService created once in the constructor.
 */
package com.teltetec.news.detailpage.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.alneria.util.ThreadUtils;
import com.alneria.http.ThreadSchedulers;
import com.google.gson.internal.LinkedTreeMap;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.report.api.ReportService;

import org.json.JSONObject;

/**
 * H5视频推荐提供给js调用的接口（发送的消息固定为json串，会通过json解析后再去比对）
 */

public class VideoJsBridge {

    public static final String JS_BRIDGE_NAME = "YlJsBridge";

    /**
     * May be null; every posted task checks it before use.
     */
    private VideoJsBridgeListener listener;

    private static final String KEY_H5_URL = "h5_url";

    private ReportService reportService;

    public VideoJsBridge(VideoJsBridgeListener listener) {
        this.listener = listener;
        // Created once per bridge and reused for every error report in onRecommendVideoInfo.
        reportService = NewsApiCreator.getInstance().create(ReportService.class);
    }

    /**
     * Returns "" for empty input, malformed JSON or a missing videoid, since getString throws and
     * the exception is caught; for example, {"videoid":"123456"} gives "123456".
     */
    private String parseVideoId(String jsonValue) {
        String videoId = "";
        if (!TextUtils.isEmpty(jsonValue)) {
            try {
                JSONObject object = new JSONObject(jsonValue);
                videoId = object.getString("videoid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoId;
    }

    /**
     * <p>下滑事件
     * <p>
     * {"videoid":"123456"}
     */
    @JavascriptInterface
    public void downSlide(final String jsonValue) {
        // Parsing happens on the calling thread; only the task-manager and listener calls are
        // posted to the main thread.
        final String videoId = parseVideoId(jsonValue);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                //结束当前小视频的播放监测
                if (TaskServiceProxy.getSmallVideoTaskManager() != null) {
                    // Passes "" rather than videoId, so ending the monitoring does not depend on
                    // the id the page sent.
                    TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay("");
                }
                if (listener != null) {
                    listener.downSlide(videoId);
                }
            }
        });
    }

    /**
     * <p>上滑事件
     * <p>
     * {"videoid":"123456"}
     */
    @JavascriptInterface
    public void upSlide(final String jsonValue) {
        final String videoId = parseVideoId(jsonValue);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Same end-of-monitoring step as downSlide, done before the listener is notified.
                if (TaskServiceProxy.getSmallVideoTaskManager() != null) {
                    TaskServiceProxy.getSmallVideoTaskManager().monitoringSmallVideoEndPlay("");
                }

                if (listener != null) {
                    listener.upSlide(videoId);
                }
            }
        });

    }

    /**
     * <p>开始播放
     * <pre>
     * {
     * "videoid":"123456"
     * }
     * </pre>
     */
    @JavascriptInterface
    public void onVideoStart(final String jsonValue) {
        final String videoId = parseVideoId(jsonValue);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the slide events, playback events only notify the listener and leave the
                // small-video task manager untouched.
                if (listener != null) {
                    listener.onVideoStart(videoId);
                }
            }
        });
    }

    /**
     * <p>暂停播放
     * <pre>
     * {
     * "videoid":"123456"
     * }
     * </pre>
     */
    @JavascriptInterface
    public void onVideoPause(final String jsonValue) {
        final String videoId = parseVideoId(jsonValue);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoPause(videoId);
                }
            }
        });
    }

    /**
     * <p>继续播放
     * <pre>
     * {
     * "videoid":"123456"
     * }
     * </pre>
     */
    @JavascriptInterface
    public void onVideoReStart(final String jsonValue) {
        final String videoId = parseVideoId(jsonValue);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoRestart(videoId);
                }
            }
        });
    }

    /**
     * <p>视频播放完成
     * <pre>
     * {
     * "videoid":"123456"
     * }
     * </pre>
     */
    @JavascriptInterface
    public void onVideoFinish(final String jsonValue) {
        final String videoId = parseVideoId(jsonValue);
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoFinish(videoId);
                }
            }
        });
    }

    /**
     * <p>返回推荐视频播放信息
     * <pre>
     * {
     * "h5_url":"https://video.example/demo.mp4",
     * }
     * </pre>
     * h5_url=视频链接
     */
    @JavascriptInterface
    public void onRecommendVideoInfo(final String jsonValue) {
        // Unlike the other handlers, this one parses inside the posted task, so validation and
        // error reporting both start on the main thread.
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Object parsed = JsonUtils.fromJson(jsonValue, Object.class);
                // Any parsed result other than a LinkedTreeMap, such as an array or a plain value,
                // is treated as a format error.
                LinkedTreeMap<String, Object> data = parsed instanceof LinkedTreeMap
                        ? (LinkedTreeMap<String, Object>) parsed : null;
                // Rejects a missing key and also a value that is not a string; for example,
                // {"h5_url":123} fails here.
                if (data == null || !data.containsKey(KEY_H5_URL) || !(data.get(KEY_H5_URL) instanceof String)) {
                    //消息格式不对
                    NewsAnalytics.onEvent("news2345_detail_video_recommend_error",
                            "deve_msg_format_error");
                    // Each error is sent twice, once as a local analytics event and once to the
                    // server, subscribed on the IO scheduler with ReportCallback receiving the
                    // result.
                    reportService.reportDataToServer(NewsRequestParams.buildSimpleEventLog(
                            "news2345_detail_video_recommend_error",
                            null,
                            "deve_msg_format_error"))
                            .compose(ThreadSchedulers.subscribeOnIo())
                            .subscribe(new ReportCallback());
                    return;
                }

                String h5Url = (String) data.get(KEY_H5_URL);
                // URLUtil.isValidUrl accepts only the URL schemes Android recognises; anything
                // else is reported as a URL check error.
                if (!URLUtil.isValidUrl(h5Url)) {
                    //链接不对
                    NewsAnalytics.onEvent("news2345_detail_video_recommend_error",
                            "deve_url_check_error");
                    reportService.reportDataToServer(NewsRequestParams.buildSimpleEventLog(
                            "news2345_detail_video_recommend_error",
                            null,
                            "deve_url_check_error"))
                            .compose(ThreadSchedulers.subscribeOnIo())
                            .subscribe(new ReportCallback());
                    return;
                }

                // A missing listener is reported as an error here, whereas the other handlers
                // silently skip it.
                if (listener != null) {
                    listener.onRecommendVideoInfo(h5Url);
                } else {
                    //上报错误
                    NewsAnalytics.onEvent("news2345_detail_video_recommend_error",
                            "deve_fragment_is_null");
                    reportService.reportDataToServer(NewsRequestParams.buildSimpleEventLog(
                            "news2345_detail_video_recommend_error",
                            null,
                            "deve_fragment_is_null"))
                            .compose(ThreadSchedulers.subscribeOnIo())
                            .subscribe(new ReportCallback());
                }
            }
        });
    }

    /**
     * Receives every bridge event; each method is called from a task posted with
     * ThreadUtils.postToMainThread.
     */
    public interface VideoJsBridgeListener {
        /**
         * 手动下滑
         */
        void downSlide(String videoId);

        /**
         * 手动上滑
         */
        void upSlide(String videoId);

        /**
         * 开始播放
         */
        void onVideoStart(String videoId);

        /**
         * 暂停播放
         */
        void onVideoPause(String videoId);

        /**
         * 恢复播放
         */
        void onVideoRestart(String videoId);

        /**
         * 完整播放完毕
         */
        void onVideoFinish(String videoId);

        /**
         * 返回视频信息
         */
        void onRecommendVideoInfo(String h5Url);
    }

}
