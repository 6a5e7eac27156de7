package com.teltetec.news.list.utils;

import android.text.TextUtils;

import com.beltemex.absservice.news.NewsAnalytics;
import com.teltetec.news.detailpage.helper.DislikeHelper;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.ReadStatusRepository;

/**
 * Feed bookkeeping around taps, dislikes and page requests.
 */
public class NewsListUtil {

    private NewsListUtil() {
    }

    /**
     * Counts an analytics event with one value.
     */
    public static void reportEvent(String event, String value) {
        NewsAnalytics.onEvent(event, value == null ? "" : value);
    }

    /**
     * After a feed item was opened: it counts as read, and the tap is counted by kind and channel.
     */
    public static void reportItemClick(INewsItemModel item, String channelType, String mediaId) {
        if (item == null) {
            return;
        }
        ReadStatusRepository.getInstance().markRead(item.iGetNewsId());
        String kind;
        if (FeedItemTypeHelper.isAdItem(item)) {
            kind = "ad";
        } else if (FeedItemTypeHelper.isVideoItem(item) || FeedItemTypeHelper.isSmallVideoItem(item)) {
            kind = "video";
        } else if (FeedItemTypeHelper.isJokesItem(item)) {
            kind = "jokes";
        } else {
            kind = "news";
        }
        NewsAnalytics.onEvent("news_item_click_" + kind, TextUtils.isEmpty(channelType) ? "" : channelType);
    }

    /**
     * The user said they don't want the item: it is kept as disliked and counted per channel.
     */
    public static void recordDislike(INewsItemModel item, String channelType) {
        if (item == null) {
            return;
        }
        DislikeHelper.INSTANCE.addDislike(item.iGetNewsId());
        NewsAnalytics.onEvent("news_dislike", TextUtils.isEmpty(channelType) ? "" : channelType);
    }

    /**
     * Drops the item's thumbs-down mark, the item having left the feed.
     */
    public static void clearDislikeRecord(INewsItemModel item) {
        if (item == null) {
            return;
        }
        DislikeHelper.INSTANCE.removeDislike(item.iGetNewsId());
    }

    /**
     * Counts a page request of a channel by its mode (refresh, load more ...).
     */
    public static void recordRequest(int requestMode, String channelTypeKey) {
        NewsAnalytics.onEvent("news_list_request_" + requestMode, TextUtils.isEmpty(channelTypeKey) ? "" : channelTypeKey);
    }
}
