package com.teltetec.news.detailpage.helper;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.teltetec.news.detailpage.api.LikeService;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Tells the server that the user liked an item or took the like back (LikeService); the pages
 * update the item's own state and count themselves.
 */
public class NewsPraiseHelper {

    public static void praise(INewsItemModel model) {
        if (model == null) {
            return;
        }
        NewsApiCreator.getInstance().create(LikeService.class)
                .like(NewsRequestParams.buildNewsPassParams(model.iGetNewsId()))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }

    public static void cancelPraise(INewsItemModel model) {
        if (model == null) {
            return;
        }
        NewsApiCreator.getInstance().create(LikeService.class)
                .unLike(NewsRequestParams.buildNewsPassParams(model.iGetNewsId()))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }
}
