/*
 * Contract for a channel screen: it takes the channel list for display, shows and hides the
 * loading and error pages, takes a new city for the local channel and the data from a successful
 * channel news load, and hands out a LocalChannelHelper for managing the local channel.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.local.LocalChannelHelper;

import java.util.List;

public interface INewsChannelView {

    /**
     * 刷新频道列表
     * @param channelData 频道列表数据
     */
    void updateChannelUi(List<ChannelNewsDataModel> channelData);

    /**
     * 显示进度条等待频道页面
     */
    void onShowLoadingPage();

    /**
     * 隐藏进度条等待页面
     */
    void onHideLoadingPage();

    /**
     * 显示错误页面
     */
    void onShowErrorPage();

    /**
     * 隐藏错误页面
     */
    void onHideErrorPage();

    /**
     * 更改本地频道数据
     * @param cityInfoModel 城市信息
     */
    void updateCurChannelCity(CityInfoModel cityInfoModel);

    /**
     * 加载频道资讯数据成功
     * @param channelNewsData 频道资讯数据信息
     */
    void onLoadDataSuccess(List<ChannelNewsDataModel> channelNewsData);

    /**
     * 获取本地频道管理专用
     */
    LocalChannelHelper getLocalChannelHelper();

}
