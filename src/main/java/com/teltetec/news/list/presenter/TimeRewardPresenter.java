package com.teltetec.news.list.presenter;

import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.main.request.TaskRequestHelper;
import com.teltetec.news.list.view.ITimeRewardView;

/**
 * Loads the video tab's task info (time reward and its count ads) and hands it to the view.
 */
public class TimeRewardPresenter {

    private final ITimeRewardView view;
    private final TaskRequestHelper taskRequestHelper = new TaskRequestHelper();

    public TimeRewardPresenter(ITimeRewardView view) {
        this.view = view;
    }

    /**
     * @param forced true skips the request interval of TaskRequestHelper
     */
    public void refreshTimeReward(boolean forced) {
        taskRequestHelper.loadVideoTaskInfo(new TaskRequestHelper.TaskInfoCallback() {
            @Override
            public void onSuccess(TaskInforEntity taskInfoEntity) {
                if (view != null) {
                    view.updateRewardUi(taskInfoEntity);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void refreshCountDownAd() {
                if (view != null) {
                    view.refreshCountDownAd(true);
                }
            }
        }, forced);
    }
}
