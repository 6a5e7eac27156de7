package com.beltemex.absservice.task.nestask.interfaze;

import android.app.Activity;

/**
 * 详情页阅读引导
 */
public interface IReadGuidManagerDelegator {
    /**
     * 阅读引导是否已经展示过
     */
    boolean hasShowDetailGuide();

    /**
     * 阅读引导是否正在展示
     */
    boolean isDetailGuideShowing();

    /**
     * 隐藏阅读引导
     */
    void hideDetailReadGuide(Activity activity);
}
