/*
 * Detail-page hooks for the push-news read reward: task start, page load progress and scroll
 * position.
 */
package com.beltemex.absservice.task.nestask.interfaze;

import com.beltemex.absservice.base.IBaseDetailFragment;

/**
 * 推送新闻阅读奖励
 */
public interface IPushManagerDelegator {
    void onStartTask(String url, IBaseDetailFragment fragment);

    void onWebProgressChange(IBaseDetailFragment fragment, int progress);

    void onScroll(int scrollY);
}
