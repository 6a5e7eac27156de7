package com.teltetec.detail;

import com.teltetec.news.list.model.INewsItemModel;

/**
 * Posted when an item's like state changes on one page, so the lists showing it can copy the new
 * state.
 */
public class LikeStatusEvent {

    private final INewsItemModel newsItem;

    public LikeStatusEvent(INewsItemModel newsItem) {
        this.newsItem = newsItem;
    }

    public INewsItemModel getNewsItem() {
        return newsItem;
    }
}
