/*
 * View contract for a deep-link game screen: error and loading layouts are toggled around a
 * request, a retry hook loads the game again, and the fetched game address is delivered for
 * display.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.GameUrlBean;

public interface IDeepLinkGameView {

    /**
     * 显示错误提醒
     */
    void showErrorLayout();

    void hideErrorLayout();

    /**
     * 显示等待框
     */
    void showLoadingLayout();

    /**
     * 隐藏等待框
     */
    void hideLoadingLayout();

    /**
     * 再次加载DeepLink游戏
     */
    void tryLoadDeepLinkGameUrlForError();

    /**
     * 加载游戏地址
     * @param gameUrlBean 游戏地址
     */
    void updateUiForServer(GameUrlBean gameUrlBean);
}
