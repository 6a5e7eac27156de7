package com.beltemex.main.mvp;

import android.graphics.Rect;

import com.beltemex.main.bean.MainPageConfigEntity;
import com.beltemex.main.bean.MainStartUpConfigEntity;
import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.widget.HomeTabView;

import java.util.List;

/**
 * What the presenter asks of the main screen.
 */
public interface IMainView {
    String getCurTabTag();

    Rect getTabVisible(String tabTag);

    void updateMainPageUi(MainPageConfigEntity entity);

    void newUserRedPackGuide(List<MainStartUpConfigEntity.NewRedPacket> redPackets);

    void newUserInstallGuide(MainStartUpConfigEntity.NewRedPacket installReward);

    void updateRewardUi(TaskInforEntity taskInfo);

    void refreshCountDownAd(boolean fromTaskRequest);

    /**
     * The speed-up config has come: the headline tab offers the speed-up when it is open.
     */
    void speedUpConfig();

    void clearTabs();

    void addHomeTab(HomeTabView tabView);
}
