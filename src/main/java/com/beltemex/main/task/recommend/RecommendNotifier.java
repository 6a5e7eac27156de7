/*
 * Callback that RecommendTaskManager.init passes to the recommend API, tying load results to the
 * manager and the task to inform. Both outcomes set manager.state to 2, the value isStatusReady
 * accepts. A failure reports status 0 and height 0 at once.
 */
package com.beltemex.main.task.recommend;

import com.alneria.util.CommonLogger;
import com.galdetix.business.task.protocol.recommend.IRecommendNotifier;

class RecommendNotifier implements IRecommendNotifier {

    final RecommendTaskManager manager;
    final IRecommendTask task;

    RecommendNotifier(RecommendTaskManager manager,IRecommendTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void notifyFailed() {
        CommonLogger.logDebugWithTag("RecommendTask", "notifyFailed");
        manager.state = 2;
        manager.viewHeight = 0;
        manager.notifyTaskViewInfo(task, 0, manager.viewHeight);
    }


    @Override
    public void notifySuccess() {
        CommonLogger.logDebugWithTag("RecommendTask", "notifySuccess");
        manager.state = 2;
        if (manager.recommendView != null) {
            // Success defers measuring by 100 ms. Once release has nulled the handler, nothing is
            // measured or reported.
            if (manager.handler != null) {
                manager.handler.postDelayed(new MeasureRunnable(this), 100);
            }
        } else {
            manager.viewHeight = 0;
            manager.notifyTaskViewInfo(task, 0, manager.viewHeight);
        }
    }
}
