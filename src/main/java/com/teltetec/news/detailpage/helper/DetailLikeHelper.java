package com.teltetec.news.detailpage.helper;

import com.teltetec.detail.LikeStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Like states that detail pages hand to the lists: a logout drops the one still waiting, as it was
 * the user's.
 */
public class DetailLikeHelper {

    public static void reset() {
        EventBus.getDefault().removeStickyEvent(LikeStatusEvent.class);
    }
}
