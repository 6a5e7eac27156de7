/*
 * Declares what a parent screen can ask of a news fragment: scrolling to the top or to a channel,
 * passing on visibility and hidden changes and key presses, refreshing the list, and setting
 * callbacks and city data.
 */
package com.teltetec.news.list.ui;

import android.view.KeyEvent;

public interface IStarNewsFragment {

    void scrollTop();

    void setUserVisibleHintFromParent(boolean isVisibleToUser);

    void onHiddenChangedFromParent(boolean hidden);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void scrollToFirstChannelNoSmoothScroll();

    void scrollToFirstChannel();
    /**
     * @param type 跳转对应ChannelType
     */
    void scrollToChannel(String type);
    void refreshCurrentNewsList();

    void registerCommonCallback(String key, CommonCallback callback);

    void setLocalCityData(String cityData);

    /**
     * 当前是否是快手的fragment
     */
    boolean isKuaiShouFragment();
}
