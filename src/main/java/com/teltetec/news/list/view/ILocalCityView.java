/*
 * Contract for a city-selection screen: it takes the hot cities and the full city list, switches
 * between the waiting, error and content layouts, and reports whether list data is already held.
 */
package com.teltetec.news.list.view;

import com.teltetec.news.list.bean.local.CityInfoModel;

import java.util.List;

public interface ILocalCityView {

    /**
     * 获取热门城市以及城市列表
     */
    void updateCityInfo(List<CityInfoModel> hotCity, List<CityInfoModel> cityList);

    /**
     * 显示进度条等待频道页面
     */
    void showWaitLayout();

    /**
     * 隐藏进度条等待页面
     */
    void hideWaitLayout();

    /**
     * 显示错误页面
     */
    void showErrorLayout();

    /**
     * 隐藏错误页面
     */
    void hideErrorLayout();

    /**
     * 显示城市内容列表
     */
    void showContentLayout();

    /**
     * 隐藏城市内容列表
     */
    void hideContentLayout();

    /**
     * 热门城市以及城市列表数据是否存在
     * @return true 存在/ false 不存在
     */
    boolean isExistListData();
}
