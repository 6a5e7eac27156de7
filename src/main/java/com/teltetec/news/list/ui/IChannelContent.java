package com.teltetec.news.list.ui;

import androidx.fragment.app.Fragment;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;

/**
 * 一个channel的容器
 *
 */

public interface IChannelContent {
    /**
     * @return 返回channelmodel
     */
    ChannelNewsDataModel getContentChannelModel();

    /**
     * 更新channel内部的对应Model
     *
     * @param channelModel
     */
    void updateContentChannelModel(ChannelNewsDataModel channelModel);


    /**
     * 更新切换城市时view对应变化
     */
    void updateCityInfo(CityInfoModel cityInfo);


    /**
     * 获取ContentFragment
     *
     * @return Fragment
     */
    Fragment getContentFragment();
}
