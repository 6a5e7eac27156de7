/*
 * Callback fired when the detail-page reading guide goes away.
 */
package com.beltemex.absservice.task.nestask.interfaze;

/**
 * 详情页阅读引导消失回调
 */
public interface DetailGuideDismissListener {
    void onGuideDismiss();
}
