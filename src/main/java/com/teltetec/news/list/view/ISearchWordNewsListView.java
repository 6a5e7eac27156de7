/*
 * Contract for a hot-word news list: it shows and hides a loading view and takes either the
 * fetched items or an error.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public interface ISearchWordNewsListView {
    /**
     * 热词资讯列表请求界面
     */
    void showLoadingView();

    /**
     * 热词资讯列表隐藏界面
     */
    void hideLoadingView();

    /**
     * 资讯热刺成功
     */
    void onFetchNewsSuccess(List<INewsItemModel> newsList);

    /**
     * 资讯热词失败
     */
    void onFetchNewsError();
}
