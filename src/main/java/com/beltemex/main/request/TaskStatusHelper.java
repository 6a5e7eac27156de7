/*
 * Loads task-related data for the main screen through five tagged requests and sends each result
 * to a different consumer. Every request first cancels its own tag, runs on the IO scheduler and
 * delivers on the main thread. There, the result is dropped if the stored activity fails the check
 * or the body is null. Task status and novice reward are posted on the event bus, while home top
 * scroll, box reward and box remind go to the presenter. Failures are only passed to the error
 * reporter with the endpoint path, so no caller is told. cancelAll cancels all five tags.
 */
package com.beltemex.main.request;

import android.app.Activity;

import com.alneria.http.HttpRequestManager;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.pop.ApiErrorReporter;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.beltemex.main.bean.BoxRemindEntity;
import com.beltemex.main.bean.BoxTaskBean;
import com.beltemex.main.bean.HomeTopScrollBean;
import com.beltemex.main.bean.NoviceTaskBean;
import com.beltemex.main.bean.TaskStatusBean;
import com.beltemex.main.mvp.IMainPresenter;

import java.util.List;

public class TaskStatusHelper {

    private static final String TAG = "TaskStatusHelper";
    private static final String TAG_TASK_STATUS = "tag_get_task_status";
    private static final String TAG_NOVICE_TASK_REWARD = "tag_get_novice_task_reward";
    private static final String TAG_BOX_REMIND = "tag_get_box_remind_data";
    private static final String TAG_BOX_REWARD = "tag_get_box_reward_data";
    private static final String TAG_HOME_TOP_SCROLL = "tag_home_top_scroll_data";
    /**
     * Kept for the helper's lifetime and checked in every success handler, so results are not
     * delivered to an activity that fails the check.
     */
    private Activity activity;
    private IMainPresenter presenter;

    public TaskStatusHelper(Activity activity, IMainPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }


    public void loadTaskStatus() {
        // Each loader cancels its own tag before building the request, so repeated calls to one
        // loader do not touch the others.
        HttpRequestManager.getInstance().cancel(TAG_TASK_STATUS);
        EncryptionConfig.getInstance().create(ApiTaskStatus.class).requestTaskStatus()
                .compose(ThreadSchedulers.subscribeOnIo())
                .compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<TaskStatusBean>(TAG_TASK_STATUS) {
                    @Override
                    public void onSuccess(TaskStatusBean result) {
                        if (!ContextUtils.checkActivity(activity)) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        CommonLogger.logDebugWithTag(TAG, "TaskStatusBean: " + result);
                        // Posted as the bean itself, so subscribers receive it by the
                        // TaskStatusBean type.
                        EventBusHelper.postEvent(result);
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        // Failure only reaches the error reporter; nothing is posted or shown.
                        ApiErrorReporter.reportApiException("/apiv1/task/homePage", apiException);
                    }
                });
    }

    /**
     * 获取新手任务奖励进度
     */
    public void loadNoviceTaskReward() {
        HttpRequestManager.getInstance().cancel(TAG_NOVICE_TASK_REWARD);
        EncryptionConfig.getInstance().create(ApiTaskStatus.class)
                .requestNoviceTaskRewardStatus()
                .compose(ThreadSchedulers.subscribeOnIo())
                .compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<NoviceTaskBean>(TAG_NOVICE_TASK_REWARD) {
                    @Override
                    public void onSuccess(NoviceTaskBean result) {
                        if (!ContextUtils.checkActivity(activity)) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        CommonLogger.logDebugWithTag(TAG, "NoviceTaskRewardBean: " + result);
                        // Same path as task status: subscribers for NoviceTaskBean receive it.
                        EventBusHelper.postEvent(result);
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        ApiErrorReporter.reportApiException("/apiv1/task/newTaskReward", apiException);
                    }
                });
    }

    public void loadHomeTopScroll() {
        HttpRequestManager.getInstance().cancel(TAG_HOME_TOP_SCROLL);
        EncryptionConfig.getInstance().create(ApiTaskStatus.class)
                .requestHomeScrollData()
                .compose(ThreadSchedulers.subscribeOnIo())
                .compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<HomeTopScrollBean>(TAG_HOME_TOP_SCROLL) {
                    @Override
                    public void onSuccess(HomeTopScrollBean result) {
                        if (!ContextUtils.checkActivity(activity)) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        CommonLogger.logDebugWithTag(TAG, "HomeTopScrollBean: " + result);
                        // With a null presenter the data is logged and then dropped.
                        if (presenter != null) {
                            presenter.showHomeTopScrollData(result);
                        }
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        // The path comes from a constant on ApiTaskStatus rather than a literal.
                        ApiErrorReporter.reportApiException(ApiTaskStatus.URL_HOME_TOP_SCROLL, apiException);
                    }
                });
    }

    /**
     * 获取宝箱领取和完成收益数据
     */
    public void loadBoxReward() {
        HttpRequestManager.getInstance().cancel(TAG_BOX_REWARD);
        EncryptionConfig.getInstance().create(ApiTaskStatus.class)
                .requestBoxRewardData()
                .compose(ThreadSchedulers.subscribeOnIo())
                .compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<BoxTaskBean>(TAG_BOX_REWARD) {
                    @Override
                    public void onSuccess(BoxTaskBean result) {
                        if (!ContextUtils.checkActivity(activity)) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        CommonLogger.logDebugWithTag(TAG, "BoxTaskBean: " + result);
                        if (presenter != null) {
                            // Goes only to the presenter; nothing is posted on the event bus.
                            presenter.showBoxRewardWind(result);
                        }
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        ApiErrorReporter.reportApiException("/apiv1/task/boxTaskReward", apiException);
                    }
                });
    }

    public void loadBoxRemind() {
        // Uses its own tag, separate from loadBoxReward, so the two box requests do not cancel
        // each other.
        HttpRequestManager.getInstance().cancel(TAG_BOX_REMIND);
        EncryptionConfig.getInstance().create(ApiTaskStatus.class)
                .requestBoxRemindData(2)
                .compose(ThreadSchedulers.subscribeOnIo())
                .compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<BoxTaskBean>(TAG_BOX_REMIND) {
                    @Override
                    public void onSuccess(BoxTaskBean result) {
                        if (!ContextUtils.checkActivity(activity)) {
                            return;
                        }
                        // Checked before the cache flag is written, so a null body leaves the flag
                        // unset.
                        if (result == null) {
                            return;
                        }

                        //记录宝箱提醒已弹出
                        PopNewsCacheUtil.putBoolean("box_task_remind_show", true);

                        // The flag above is written before the presenter and list checks, so it is
                        // set even when nothing is shown.
                        CommonLogger.logDebugWithTag(TAG, "BoxTaskBean: " + result);
                        if (presenter != null) {
                            List<BoxRemindEntity> boxRemindList = result.boxRemindList;
                            // Example: a list of three entries shows only the entry at index 0,
                            // and a null or empty list shows nothing.
                            if (boxRemindList == null || boxRemindList.isEmpty()) {
                                //弹框数据为空
                                return;
                            }
                            //只展示第一条宝箱进度提醒
                            presenter.showBoxRemindWind(result.boxRemindList.get(0));
                        }
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        // Reports the same path as loadBoxReward, so failures of both box requests
                        // appear under one endpoint.
                        ApiErrorReporter.reportApiException("/apiv1/task/boxTaskReward", apiException);
                    }
                });
    }

    /**
     * Cancels each of the five request tags used by the loaders above.
     */
    public void cancelAll() {
        HttpRequestManager.getInstance().cancel(TAG_TASK_STATUS);
        HttpRequestManager.getInstance().cancel(TAG_NOVICE_TASK_REWARD);
        HttpRequestManager.getInstance().cancel(TAG_BOX_REMIND);
        HttpRequestManager.getInstance().cancel(TAG_BOX_REWARD);
        HttpRequestManager.getInstance().cancel(TAG_HOME_TOP_SCROLL);
    }
}
