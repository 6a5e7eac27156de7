/*
 * Controls the reward progress circle shown while reading or watching. It covers visibility,
 * progress between a start and end time, gold-coin tips and animations, the speed-up view, and the
 * coin dialog built from a DoTaskDataModel.
 */
package com.beltemex.absservice.task.nestask.interfaze;

import android.app.Activity;

import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;

/**
 * 阅读/视频奖励进度圈
 */
public interface IProgressViewManagerDelegator {
    void setVisibilityGone();

    void setVisibilityVisible();

    void setActivityWeak(Activity activity);

    /**
     * Takes the start and end times of the progress span; updateProgress then reports the current
     * time within that span.
     */
    void showProgress(long startTime, long endTime);

    void updateProgress(long currentTime);

    void showGoldTip(CharSequence goldCoin);

    void updatePacketView(String url);

    void initProgressView(int taskType);

    void hideProgress();

    void showGoldAnimation(int goldExpected);

    void showSpeedGoldAnimation(int goldSpeedUpExpected);

    void removeSpeedView();

    void updateRoundBonusLocation();

    void showCoinDialog(DoTaskDataModel doTaskDataModel, int from);
}
