package com.teltetec.detail.ui;

import com.teltetec.news.list.adapter.viewholder.JokesFeedTextItem;

/**
 * The feed row of a detail item (type 2107): shown as the joke text row, with the item's joke body
 * (jokeInfo) as its text; a tap opens its detail page through the row callback.
 */
public class DetailFeedItem extends JokesFeedTextItem {

    public DetailFeedItem(ItemBindCallback callback) {
        super(callback);
    }
}
