/*
 * Sends a one-way history report for an item's news id on the IO scheduler and leaves the result
 * to ReportCallback.
 */
package com.teltetec.news.detailpage.helper;

import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.teltetec.news.detailpage.api.HistoryService;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Adds an item the user read or watched to their history on the server (HistoryService).
 */
public class WatchHistoryHelper {

    public static void record(INewsItemModel model) {
        // Null items and empty ids send nothing, so each call makes exactly one request or none.
        if (model == null || TextUtils.isEmpty(model.iGetNewsId())) {
            return;
        }
        NewsApiCreator.getInstance().create(HistoryService.class)
                .reportHistory(NewsRequestParams.buildNewsPassParams(model.iGetNewsId()))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }
}
