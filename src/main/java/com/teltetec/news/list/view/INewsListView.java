/*
 * Contract for a news list screen: it takes cached items, gives a time tag, adds a footer view,
 * and gets fetch results as either success with a count of newly inserted items or an error with a
 * message, both tagged by an int type; it also handles request locking and small-video checks.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public interface INewsListView {
    /**
     * 获取所有的list
     */
    void onTransformCache(List<INewsItemModel> newsItemList);

    /**
     * 获取时间标记
     */
    String getTimeTag();


    /**
     * 开启刷新，添加刷新View（第一条/最后一条对应频道设置）
     */
    void onAddFooterView(List<INewsItemModel> newsItemList);

    /**
     * 请求资讯成功，显示新加载资讯条数
     */
    void onFetchNewsSuccess(int type, List<INewsItemModel> newsList, int refreshInsertNewsCount);

    /**
     * 请求资讯失败
     */
    void onFetchNewsError(int type, String message);

    /**
     * 前端页面锁定请求
     */
    void onFetchLock();

    /**
     * 小视频是否可用，不合法删除所有
     */
    void ensureSmallVideo(boolean smallVideoEnable);

    /**
     * 小视频转图文
     */
    void replaceSmallVideo(int position, INewsItemModel model);

    /**
     *判断是否是小视频
     */
    boolean isSmallVideo();

}
