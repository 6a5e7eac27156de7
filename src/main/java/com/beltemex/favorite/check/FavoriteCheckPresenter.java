/*
 * Holds the news item behind a favorite toggle and turns toggle changes into a local
 * favorite-store update, a server favorite or unfavorite call, and an analytics report.
 * setNewsModel must run first, because the other methods do nothing for an unset newsModel. It
 * also pushes the starting checked state into the view. A model set through setReportDataModel
 * takes the place of newsModel as the server request target.
 */
package com.beltemex.favorite.check;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.favorite.api.FavoriteService;
import com.beltemex.favoritehelper.FavoriteHelper;
import com.beltemex.report.NewsReportUtils;
import com.teltetec.news.list.model.INewsItemModel;

public class FavoriteCheckPresenter implements IFavoriteCheckPresenter {

    /**
     * Copied from the news item in setNewsModel and passed on with favorite reports. It stays
     * empty until then.
     */
    private String channelType = "";
    private FavoriteService service;
    private IFavoriteCheckView view;
    private INewsItemModel newsModel;
    private INewsItemModel reportModel;

    public FavoriteCheckPresenter(IFavoriteCheckView view) {
        this.view = view;
        service = NewsApiCreator.getInstance().create(FavoriteService.class);
    }

    @Override
    public void report(boolean isChecked) {
        // Only a change to checked is reported, so unchecking sends nothing.
        if(newsModel != null && isChecked) {
            NewsReportUtils.reportFavorite(null,newsModel,newsModel.iGetTitle(),newsModel.iGetUrl(), channelType);
        }
    }

    @Override
    public void requestChangeFavorite(boolean isChecked) {
        if(newsModel != null) {
            // The local store is updated before the server request is even sent, so it does not
            // wait on the server's result.
            FavoriteHelper.getInstance().updateFavorite(isChecked, newsModel, true);
        }
        // Falls back to newsModel only while unset. The fallback is not stored, so a later
        // setNewsModel changes the request target.
        INewsItemModel target = reportModel != null ? reportModel : newsModel;
        if(target != null) {
            if(isChecked) {
                // The call is only subscribed on IO, with no switch back to the main thread, and
                // its result goes to a fresh ReportCallback.
                service.favorite(FavoriteHelper.getInstance().buildRequestParams(target))
                        .compose(ThreadSchedulers.subscribeOnIo())
                        .subscribe(new ReportCallback());
            } else {
                service.unfavorite(FavoriteHelper.getInstance().buildRequestParams(target))
                        .compose(ThreadSchedulers.subscribeOnIo())
                        .subscribe(new ReportCallback());
            }
        }
    }

    @Override
    public void setNewsModel(INewsItemModel newsModel) {
        // With a null view the model is not stored, so every later request does nothing. A null
        // newsModel would throw at the next line, so it must be non-null.
        if(view == null) {
            return;
        }
        this.newsModel = newsModel;
        this.channelType = newsModel.iGetChannelType();
        // The item counts as favorited if it says so itself or if the local store knows it by
        // title and id. The toggle is always shown.
        if(newsModel.iGetIsFav()) {
            view.setCheck(true,true);
        } else {
            if(FavoriteHelper.getInstance().isFavoriteByIdAndTitle(newsModel.iGetTitle(), newsModel.iGetNewsId())) {
                view.setCheck(true,true);
            } else {
                view.setCheck(false,true);
            }
        }
    }

    @Override
    public void setReportDataModel(INewsItemModel model) {
        this.reportModel = model;
    }

    private static final String TAG = "FavoriteCheckPresenter";
}
