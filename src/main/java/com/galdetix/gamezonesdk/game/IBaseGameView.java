/*
 * View contract for the series game list: the caller shows and hides the error and waiting
 * indicators, and hands loaded list data to updateUiForServer for display.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.SeriesInfo;

import java.util.List;

public interface IBaseGameView {

    /**
     * 显示错误提醒
     */
    void showSeriesGameListError();

    /**
     * Counterpart of showSeriesGameListError, called to clear the error state.
     */
    void hideSeriesGameListError();

    /**
     * 显示等待框
     */
    void showSeriesGameListWait();

    /**
     * 隐藏等待框
     */
    void hideSeriesGameListWait();


    /**
     * 系列游戏列表加载成功后更新UI的信息
     *
     * @param items 系列游戏列表的网络数据
     */
    void updateUiForServer(List<SeriesInfo> items);
}
