/*
 * Callbacks a native news detail screen implements to receive load results: top ads,
 * recommendations with a data box style, next-page availability, search words and middle ads, each
 * with a success and an error form, plus a lock notice.
 */
package com.teltetec.news.detailpage.view;

import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * 新闻原生详情页接口
 */
public interface INewsNativeDetailView {

    void onFetchTopAdSuccess(List<INewsItemModel> data);

    void onFetchTopAdError(String msg);

    void onFetchLock();

    void onFetchRecommendSuccess(List<INewsItemModel> dataList,int dataBoxStyle);

    void onFetchRecommendError(String msg);

    void onFetchNextPage(boolean hasNext);

    void onFetchSearchWordSuccess(List<String> wordTitleList);

    void onFetchSearchWordError(String msg);

    void onFetchMiddleAdSuccess(List<INewsItemModel> dataList);

    void onFetchMiddleAdError(String msg);
}
