package com.teltetec.news.list.contact;

import com.kwad.sdk.api.KsContentPage;
import com.teltetec.news.list.mvp.IPresenter;
import com.teltetec.news.list.mvp.IView;

public interface KsSmallVideoContract {

    interface View extends IView<Presenter> {

    }

    /**
     * Reporting hooks for content items of the kwad SDK content page; the View adds nothing beyond
     * IView.
     */
    interface Presenter extends IPresenter<View> {

        void reportClick(KsContentPage.ContentItem contentItem);

        void reportExposure(KsContentPage.ContentItem contentItem);

        /**
         * Unlike reportReadComplete, takes the duration as a String plus a channel id instead of a
         * content item.
         */
        void reportReadCompleteForList(String duration, String channelId);

        void reportReadComplete(KsContentPage.ContentItem contentItem, long duration);
    }
}
