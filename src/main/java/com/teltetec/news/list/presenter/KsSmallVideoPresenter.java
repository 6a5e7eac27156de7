/*
 * Turns Kuaishou content-page callbacks into analytics events whose names carry either the item
 * kind or a whole number of seconds. An item with materialType 2 counts as an ad, and any other
 * item as a video. Durations arrive in milliseconds and are cut down to whole seconds, so 2500 ms
 * becomes the suffix 2.
 */
package com.teltetec.news.list.presenter;

import com.beltemex.absservice.news.NewsAnalytics;
import com.kwad.sdk.api.KsContentPage;
import com.teltetec.news.list.contact.KsSmallVideoContract;

/**
 * Reports the Kuaishou channel's items: shown, played, read (seconds on the item) and the time the
 * channel was looked at.
 */
public class KsSmallVideoPresenter implements KsSmallVideoContract.Presenter {

    private KsSmallVideoContract.View view;

    @Override
    public void bind(KsSmallVideoContract.View view) {
        this.view = view;
    }

    @Override
    public void unbind() {
        view = null;
    }

    @Override
    public void reportClick(KsContentPage.ContentItem contentItem) {
        if (contentItem != null) {
            NewsAnalytics.onEvent("ks_item_click", itemKind(contentItem));
        }
    }

    @Override
    public void reportExposure(KsContentPage.ContentItem contentItem) {
        if (contentItem != null) {
            NewsAnalytics.onEvent("ks_item_show", itemKind(contentItem));
        }
    }

    @Override
    public void reportReadCompleteForList(String duration, String channelId) {
        // A duration string that is null or not a number gives "ks_channel_stay_0" instead of
        // throwing.
        NewsAnalytics.onEvent("ks_channel_stay_" + toSeconds(duration), channelId);
    }

    @Override
    public void reportReadComplete(KsContentPage.ContentItem contentItem, long duration) {
        // A duration of zero or less sends nothing. A duration under one second still sends an
        // event, for example 800 ms gives "ks_item_read_0".
        if (contentItem != null && duration > 0) {
            NewsAnalytics.onEvent("ks_item_read_" + duration / 1000, itemKind(contentItem));
        }
    }

    private static String itemKind(KsContentPage.ContentItem contentItem) {
        return contentItem.materialType == 2 ? "ad" : "video";
    }

    private static long toSeconds(String durationMillis) {
        try {
            return Long.parseLong(durationMillis) / 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
