/*
 * Turns the outcome of a video task's finish request into analytics, a server event log, on-screen
 * tips and local reward bookkeeping for the VideoTaskMonitor it is bound to. The monitor's request
 * subscriber sends each non-null response to one handler chosen by its sub code, and calls
 * onFinish when the stream completes. Most failure handlers follow one pattern: record a
 * task_video_error analytics event, post the same event through the monitor's taskService on the
 * io-to-main schedulers, then show the server's message or a default. The handlers read and write
 * the monitor's package-private fields, so both classes share that state.
 */
package com.beltemex.taskmodule.newstask.monitor;

import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.helper.StarTaskHelper;
import com.beltemex.taskmodule.newstask.helper.TaskRewardHelper;
import com.beltemex.taskmodule.newstask.helper.TaskStatHelper;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.task.database.StarTaskDao;

class RewardCallback extends BaseMonitor.StarRewardCallbackAdapter {
    final VideoTaskMonitor videoTaskMonitor;

    RewardCallback(VideoTaskMonitor videoTaskMonitor) {
        // StarRewardCallbackAdapter is an inner class of BaseMonitor, so this qualified call makes
        // the given monitor its enclosing instance; the same monitor is also kept in a field for
        // direct access to its package-private state.
        videoTaskMonitor.super();
        this.videoTaskMonitor = videoTaskMonitor;
    }

    /**
     * Falls back to a bundled default string when the server message is null or empty, so a tip is
     * shown whenever a listener exists; a null listener makes this do nothing.
     */
    private void showRewardTip(BaseMonitor.ProgressViewListener listener, String tipMessage) {
        if (listener != null) {
            listener.showTips(TextUtils.isEmpty(tipMessage)
                    ? CommonUtil.getApplication().getString(
                        R.string.news2345_all_task_tips_int_null_tips) : tipMessage);
        }
    }

    @Override
    public void onAntiCheatBlock(DoTaskBean model) {
        super.onAntiCheatBlock(model);
        if (model != null) {
            // The sub code is appended to an empty string to form the event label, e.g. a sub code
            // 10011 gives "10011"; the same label goes into the server log below, whose response
            // ReportCallback consumes.
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                showRewardTip(listener, model.subMsg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        NewsAnalytics.onEvent("task_video_error", "on_error");
        // The server log is sent only when there is a throwable, because its message fills the
        // log; the analytics event above and the tip below are issued even when e is null.
        if (null != e) {
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", null, e.getMessage()))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
        }
        BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
        if (listener != null) {
            listener.showTips(CommonUtil.getApplication().getString(R.string
                    .news2345_network_fail_receive_fail));
        }
    }

    @Override
    public void onFinish() {
        // Runs when the finish request stream completes: it moves the monitor from finished back
        // to ready so a new request can be sent, then clears the session values and played ids.
        videoTaskMonitor.setReady();
        videoTaskMonitor.resetSession();
        // If this runs on the main thread, resetSession has already cleared playedIds, so
        // re-adding lastPlayedId leaves it as the only played id for the next round; the restart
        // still goes through every check in tryStartTimer.
        if (videoTaskMonitor.pendingReward && videoTaskMonitor.active) {
            if (videoTaskMonitor.playedIds != null && !TextUtils.isEmpty(videoTaskMonitor
                    .lastPlayedId)) {
                videoTaskMonitor.playedIds.add(videoTaskMonitor.lastPlayedId);
            }
            videoTaskMonitor.tryStartTimer();
        }
    }

    @Override
    public void onOtherState(DoTaskBean model) {
        super.onOtherState(model);
        if (model != null) {
            // Sub code 10015 also sets the task list's master switch status to 2 before the common
            // error reporting.
            if (10015 == model.subCode) {
                TaskListDataManager.getInstance().setMasterSwitchStatus(2);
            }
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                showRewardTip(listener, model.subMsg);
            }
        }
    }

    @Override
    public void onReachCountLimit(DoTaskBean model) {
        super.onReachCountLimit(model);
        if (model != null) {
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                showRewardTip(listener, model.subMsg);
            }
        }
        // Runs even when model is null, so reaching the count limit always marks this monitor's
        // rule type finished in the task list manager.
        TaskListDataManager.getInstance().markTaskFinished(videoTaskMonitor.ruleType);
    }

    @Override
    public void onReachSingleNewsCountLimit(DoTaskBean model) {
        if (model != null) {
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            if (listener != null) {
                // reachedLimit lets this tip appear once per monitor; onSuccess sets the same flag
                // when its own limit check trips, so whichever comes first suppresses the other
                // tip.
                if (!videoTaskMonitor.isReachedLimit()) {
                    videoTaskMonitor.setReachedLimit(true);
                    showRewardTip(listener, model.subMsg);
                }
            }
        }
        // Saved whether or not model is null, recording this content and rule type in the star
        // task store.
        StarTaskDao.getInstance().saveTask(videoTaskMonitor.contentId, videoTaskMonitor
                .ruleType);
    }

    @Override
    public void onSuccess(DoTaskBean model, boolean fromOtherPage) {
        super.onSuccess(model, fromOtherPage);
        // The reward count for this content and rule type is incremented before model is checked,
        // so every success callback counts, even one without coin data.
        StarTaskDao.getInstance().incrementRewardTimes(videoTaskMonitor.contentId, videoTaskMonitor
                .ruleType);
        // Everything below, including the fragment handling, runs only when the response awards
        // more than zero gold coins.
        if (model != null && model.doTaskDataModel != null && model.doTaskDataModel.goldCoin > 0) {
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                listener.updatePacketView(model.doTaskDataModel.imgUrl);
                listener.showGoldReward(model.doTaskDataModel.goldCoin);
                // coinShown limits the double-reward report to one per play session;
                // VideoTaskMonitor clears it in onPlayStateChanged. A multiplier that formats to
                // "1" is not reported and leaves the flag false, so a later success can still
                // report.
                if (!videoTaskMonitor.coinShown) {
                    String multiText = TaskRewardHelper.formatCoinMulti(model.doTaskDataModel
                            .coinMulti);
                    if (!"1".equals(multiText)) {
                        TaskListDataManager.getInstance().reportDoubleReward(multiText);
                        videoTaskMonitor.coinShown = true;
                    }
                }
                TaskStatHelper.reportTaskType("video");
                NewsAnalytics.onEvent("task_finish", "video");
                // isFinished equal to 1 takes priority; only otherwise, and while reachedLimit is
                // still false, is isLimitReached consulted, so the max-count tip appears at most
                // once.
                if (model.doTaskDataModel.isFinished == 1) {
                    listener.showTips(CommonUtil.getApplication().getString(R.string
                            .news2345_play_tips_finish_today_task));
                } else if (!videoTaskMonitor.isReachedLimit()) {
                    boolean limitReached = videoTaskMonitor.isLimitReached(videoTaskMonitor
                                    .contentId,
                            videoTaskMonitor.ruleType);
                    if (limitReached) {
                        videoTaskMonitor.setReachedLimit(true);
                        listener.showTips(CommonUtil.getApplication().getString(R.string
                                .news2345_play_tips_max_count));
                    }
                }
            }
            IBaseDetailFragment fragment = videoTaskMonitor.getDetailFragment();
            if (fragment != null) {
                if (fragment.getActivity() != null && null !=
                        model.doTaskDataModel.firstReward && model.doTaskDataModel.firstReward
                                .needShowCoinExplainDialog()) {
                    StarTaskHelper.showCoinExplainDialog(fragment.getActivity(), model
                            .doTaskDataModel.firstReward);
                }
                // Called after every coin-awarding success, whether or not the explain dialog was
                // shown.
                fragment.isPayCoin();
            }
        }
    }

    @Override
    public void onSystemTimeError(DoTaskBean model) {
        super.onSystemTimeError(model);
        if (model != null) {
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                showRewardTip(listener, model.subMsg);
            }
        }
    }

    @Override
    public void onTooFrequently(DoTaskBean model) {
        if (model != null) {
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                showRewardTip(listener, model.subMsg);
            }
        }
    }

    @Override
    public void onUserFreeze(DoTaskBean model) {
        // The freeze state itself is stored by VideoTaskMonitor before this handler is called.
        super.onUserFreeze(model);
        if (model != null) {
            NewsAnalytics.onEvent("task_video_error", model.subCode + "");
            videoTaskMonitor.taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_video_error", model.subCode + "", null))
                    .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
            BaseMonitor.ProgressViewListener listener = videoTaskMonitor.getProgressViewListener();
            if (listener != null) {
                showRewardTip(listener, model.subMsg);
            }
        }
    }

}
