/*
 * Contract for the small-video reward wheel. Setters give it the progress view manager, detail
 * fragment, media id, task support flag and guide listener; the monitoring methods report play
 * events, most of them by content id; initSmallVideoTask, onPause, onResume and onExitDetail
 * follow the page.
 */
package com.beltemex.absservice.task.nestask.interfaze;

import com.beltemex.absservice.base.IBaseDetailFragment;

/**
 * 小视频奖励转盘
 */
public interface ISmallVideoTaskManagerDelegator {
    void setProgressViewManagerWeakReference(IProgressViewManagerDelegator progressViewManager);

    void setBaseDetailFragmentWeak(IBaseDetailFragment fragment);

    void setMediaId(String mediaId);

    void setSupportTask(boolean supportTask);

    void setTaskGuideListener(ITaskGuideListener listener);

    void monitoringSmallVideoStartPlay(String contentId);

    void monitoringSmallVideoClickPlay();

    void monitoringSmallVideoClickPause();

    void monitoringSmallVideoReplay(String contentId);

    void monitoringSmallVideoEndPlay(String contentId);

    void monitoringSmallVideoEndPlayForImmersive(String contentId);

    void initSmallVideoTask();

    void onExitDetail(IProgressViewManagerDelegator progressViewManager);

    void onPause();

    void onResume();
}
