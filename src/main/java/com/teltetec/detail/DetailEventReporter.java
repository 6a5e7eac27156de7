/*
 * Sends the video page's events through NewsAnalytics, each as an event name plus one string
 * value.
 */
package com.teltetec.detail;

import com.beltemex.absservice.news.NewsAnalytics;
import com.teltetec.share.api.NewsShareMedia;

/**
 * The video page's analytics events: share, like state and page errors.
 */
public class DetailEventReporter {

    public static void reportShare(NewsShareMedia media) {
        // Any other medium, null included, is reported as "wechat".
        NewsAnalytics.onEvent("video_detail_share", media == NewsShareMedia.WECHAT_CIRCLE ? "wechat_circle" : "wechat");
    }

    public static void reportLikeState(boolean liked) {
        NewsAnalytics.onEvent("video_detail_like", liked ? "like" : "unlike");
    }

    public static void reportError(String message) {
        NewsAnalytics.onEvent("video_detail_error", message);
    }
}
