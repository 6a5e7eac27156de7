package com.teltetec.news.list.view;

import com.beltemex.main.bean.TaskInforEntity;

/**
 * The time-reward corner of the video tab: fed by TimeRewardPresenter.
 */
public interface ITimeRewardView {

    void refreshCountDownAd(boolean isLogin);

    void updateRewardUi(TaskInforEntity taskInfoEntity);
}
