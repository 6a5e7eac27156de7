/*
 * Set on the small-video task through setTaskGuideListener, with one method per guide outcome.
 */
package com.beltemex.absservice.task.nestask.interfaze;

/**
 * 小视频任务引导的结果
 */
public interface ITaskGuideListener {
    void dontNeedShowGuide();

    void guideDismiss();
}
