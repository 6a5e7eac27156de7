package com.beltemex.favorite.check;

import com.teltetec.news.list.model.INewsItemModel;

/**
 * Stores and reports the favourite state shown by an IFavoriteCheckView.
 */
public interface IFavoriteCheckPresenter {

    void report(boolean isChecked);

    void requestChangeFavorite(boolean isChecked);

    void setNewsModel(INewsItemModel newsModel);

    void setReportDataModel(INewsItemModel model);
}
