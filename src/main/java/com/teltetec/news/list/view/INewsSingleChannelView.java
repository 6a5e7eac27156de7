/*
 * Contract for one channel: it takes that channel's refreshed news data or shows an error page.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;

public interface INewsSingleChannelView {

    /**
     * 请求单个频道成功，刷新首页1个频道
     * @param channelModel 单个频道的资讯数据
     */
    void onRefreshSingleChannelNews(ChannelNewsDataModel channelModel);

    /**
     * 显示错误页面
     */
    void onShowErrorPage();
}
