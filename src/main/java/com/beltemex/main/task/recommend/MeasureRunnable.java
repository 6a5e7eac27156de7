/*
 * Measures the manager's recommend view at screen width after a successful load, stores the height
 * on the manager and reports it with status 1 to the notifier's task.
 */
package com.beltemex.main.task.recommend;

import android.view.View;

import com.alneria.util.CommonLogger;

class MeasureRunnable implements Runnable {
    final RecommendNotifier notifier;

    MeasureRunnable(RecommendNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        // The view is re-read here because release or init may have cleared it during the posting
        // delay.
        View view = notifier.manager.recommendView;
        if (view != null) {
            notifier.manager.measureView(view);
            notifier.manager.viewHeight = notifier.manager.recommendView.getMeasuredHeight();
            CommonLogger.logDebugWithTag("RecommendTask", "mRecommendView[height:" + notifier.manager.viewHeight + "]");
            notifier.manager.notifyTaskViewInfo(notifier.task, 1, notifier.manager.viewHeight);

        }
    }
}
