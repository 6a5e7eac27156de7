package com.teltetec.news.detailpage.model;

import com.teltetec.news.list.model.INewsItemModel;

import java.io.Serializable;

/**
 * Read-only view of detail page parameters. Serializable so implementations can be carried in an
 * Intent or Bundle.
 */
public interface IDetailModel extends Serializable {
    /**
     * 获取url参数
     *
     * @return 返回url
     */
    String getUrl();

    /**
     * 获取newsIdFrom
     *
     * @return 返回newsIdFrom
     */
    String getNewsIdFrom();

    /**
     * 举报时使用的页面类型
     */
    String getReportOpenType();

    /**
     * 页面打开类型
     *
     * @return openType
     */
    int getPageOpenType();

    /**
     * 新闻页的来源
     *
     * @return pageFrom
     */
    int getPageFrom();

    int getTaskPageFrom();

    /**
     * 第n页
     *
     * @return pageNum
     */
    int getPageNum();

    /**
     * 获取当前新闻实体
     */
    INewsItemModel getCurNewsItemModel();

    /**
     * 点击当前model 的位置
     */
    int getPosition();

    /**
     * 新闻描述
     */
    String getNewsDesc();

    /**
     * 是否需要二次跳转
     */
    boolean jumpSecond();

    /**
     * 获取 Channel type
     */

    String getChannelType();

    /**
     * 当前channel type 对应的城市名
     */

    String getChannelCityName();


    /**
     * 是否收藏
     */
    boolean getIsFav();


    /**
     * 搜索类型
     */
    int getSearchType();

    /**
     * 搜索词
     */
    String getSearchWord();

    /**
     * 媒体id
     */
    String getMediaId();

    /**
     * Origin counterpart of getCurNewsItemModel. Pages opened by newsId set both to the same data.
     */
    INewsItemModel getOriginNewsItemModel();
}
