/*
 * Times how long a video plays, or a page is read, against a task rule's read time and, once the
 * target is reached, sends a finish-task request whose response goes to a RewardCallback bound to
 * this monitor. Player and page events move the inherited state between idle, ready, timing,
 * paused and finished. tryStartTimer guards the start of timing, each tick adds progressInterval
 * to guideProgress in onTriggerTimer, and handleTimeReached either resets the session or calls
 * sendRewardRequest. While the finished state is set, sendRewardRequest, tryStartTimer and
 * syncRecord return early; RewardCallback.onFinish sets the monitor back to ready.
 */
package com.beltemex.taskmodule.newstask.monitor;

import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.alneria.util.ThreadUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.MotionUtils;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.newstask.api.TaskService;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.bean.dotask.PlayTimeModel;
import com.beltemex.taskmodule.newstask.bean.dotask.TaskFinishParams;
import com.beltemex.taskmodule.newstask.helper.StarTaskHelper;
import com.beltemex.taskmodule.newstask.helper.TaskRewardHelper;
import com.beltemex.taskmodule.data.repository.TaskDataRepository;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.task.request.TaskRequestBuilder;

import java.util.HashSet;
import java.util.Iterator;

/**
 * @ClassName VideoTaskMonitor
 * @Description 新闻任务视频监控
 */

public class VideoTaskMonitor extends BaseMonitor {

    /**
     * Package-private so RewardCallback can post its error event logs through the same service
     * that sends finish requests.
     */
    TaskService taskService;
    /**
     * Most recent id passed to onTipShown; used as the played-ids parameter when the set is empty,
     * and re-added by RewardCallback.onFinish after a session reset.
     */
    String lastPlayedId;
    /**
     * Set by reportRecord, onTaskRecord and onPause; cleared by onPlayStateChanged and by
     * onStateChanged for states other than 3 and 4. It gates the first-pause tip and the re-arm in
     * RewardCallback.onFinish.
     */
    boolean active;
    HashSet<String> playedIds;
    /**
     * Set by onTipShown and cleared by onStart and onStateChanged; while true, onTipDismiss,
     * onPause and RewardCallback.onFinish try to restart the timer.
     */
    boolean pendingReward;
    /**
     * Start of the current timing round in seconds since the epoch, set by tryStartTimer and
     * carried in TaskFinishParams; resetSession sets it back to 0.
     */
    private long startTime;
    /**
     * 2 by default and after resetSession; onSpeedChanged sets 1 when 2x playback is reported, and
     * it stays 1 for the rest of the session.
     */
    private int requestType = 2;
    /**
     * 2 by default and after resetSession; onStateChanged sets 1 for state 3.
     */
    private int reportState = 2;
    /**
     * Once true, onSuccess and onReachSingleNewsCountLimit stop showing their limit tips.
     */
    private boolean reachedLimit;
    /**
     * Total read time last shown by showProgress; a different total restarts the displayed
     * progress at 0.
     */
    private long lastProgress;
    private StarTaskHelper.StarRewardRequestCallback resultCallback = new RewardCallback(this);
    /**
     * Limits the double-reward report in RewardCallback.onSuccess to one; cleared in
     * onPlayStateChanged.
     */
    boolean coinShown;

    public VideoTaskMonitor() {
        // Defaults to rule type 3.
        this(3);
    }

    /**
     * A page read for the task of this id (its rule type) is timed the same way as a video played.
     */
    public VideoTaskMonitor(int ruleType) {
        this.playedIds = new HashSet<String>();
        this.ruleType = ruleType;
        taskService = NewsApiCreator.getInstance().create(TaskService.class);
    }

    public int getRuleType() {
        return ruleType;
    }

    /**
     * The page is read on (loaded, scrolled): timed like a play (recorded again once stopped),
     * unless it is timing already.
     */
    public void onRead(String contentId) {
        // A page already being timed is left alone, so repeated reads neither restart nor extend
        // the round.
        if (isTimingState()) {
            return;
        }
        if (isIdle()) {
            // From idle, reportRecord re-evaluates the task with autoPlay forced true; when its
            // checks pass, startPlayTimer leaves the monitor ready so tryStartTimer below gets
            // past its idle check.
            reportRecord(contentId, sourceFrom, true);
        }
        // The content id doubles as the played id, so it is added to playedIds and marks a reward
        // as pending.
        onTipShown(contentId, contentId);
    }


    private void clearPlayRecordFirstTimer() {
        PopNewsCacheUtil.putBoolean("key_play_record_first_timer", false);
    }

    /**
     * Joins the played ids with commas and drops the trailing comma, e.g. {a, b} gives "a,b" in
     * HashSet iteration order; an empty set falls back to lastPlayedId, and a null set or empty
     * fallback gives "".
     */
    private String buildPlayedIdsParam() {
        StringBuilder playedIdsParamBuilder = new StringBuilder("");
        if (playedIds != null) {
            if (playedIds.size() > 0) {
                Iterator<String> iterator = playedIds.iterator();
                while (iterator.hasNext()) {
                    String historyName = iterator.next();
                    playedIdsParamBuilder.append(historyName).append(",");
                }
                playedIdsParamBuilder.deleteCharAt(playedIdsParamBuilder.length() - 1);
            } else if (!TextUtils.isEmpty(lastPlayedId)) {
                playedIdsParamBuilder.append(lastPlayedId);
            }
        }
        return playedIdsParamBuilder.toString();
    }

    private boolean isPauseRecordFirstTimer() {
        return PopNewsCacheUtil.getBoolean("key_pause_record_first_timer", true);
    }

    /**
     * Returns the per-round values to their defaults. The set is cleared on the main thread, where
     * onTipShown also adds to it; called off the main thread, the clear is posted and runs later.
     */
    final void resetSession() {
        startTime = 0;
        requestType = 2;
        reportState = 2;
        guideProgress = 0;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (playedIds != null) {
                    playedIds.clear();
                }
            }
        };
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.postToMainThread(runnable);
        }
    }

    private void sendRewardRequest() {
        CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest start");
        // Without a network the request is skipped and the monitor is reset and made ready rather
        // than finished, so a later event can start timing again.
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            resetSession();
            setReady();
            ProgressViewListener progressViewListener = getProgressViewListener();
            if (progressViewListener != null) {
                progressViewListener.showTips(CommonUtil.getApplication().getString(R.string.news2345_star_union_login_fail_no_net));
            }
            CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest net error");
            return;
        }
        // The finished state guards the in-flight request: it is set before sending, so a second
        // time-reached event returns here until RewardCallback.onFinish makes the monitor ready.
        if (isFinished()) {
            return;
        }
        setFinished();
        String playedIdsParams = buildPlayedIdsParam();

        // Progress is sent divided by 1000, e.g. a guideProgress of 15000 is sent as 15.
        PlayTimeModel simpleTimer = new PlayTimeModel(contentId, guideProgress / 1000, sourceFrom);
        String motionId = "";
        if (getDetailFragment() != null) {
            motionId = MotionUtils.getMotionId(getDetailFragment().getMotionEventMonitor());
        }
        // These parameters are not part of the request; they are only passed to
        // TaskRewardHelper.recordFinish when the response carries the success sub code.
        final TaskFinishParams finishParams = new TaskFinishParams(startTime, playedIdsParams, requestType, reportState, motionId);
        CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest request start : " + taskId + " model : " + simpleTimer.toString());
        taskService.finishTask(TaskRequestBuilder.buildFinishTaskRequest(taskId, simpleTimer)).compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<DoTaskBean>() {
                    @Override
                    protected void onSuccess(DoTaskBean model) {
                        if (model == null) {
                            CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest response error");
                            resultCallback.onFail();
                            return;
                        }
                        // A freeze flag of 2 takes precedence over the sub code: the freeze state
                        // is stored and onUserFreeze is called whatever the sub code is.
                        if (model.doTaskDataModel != null && model.doTaskDataModel.freeze == 2) {
                            TaskListDataManager.getInstance().setFreezeState(2);
                            resultCallback.onUserFreeze(model);
                            CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest response ban");
                            return;
                        }
                        CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest response : " + model.subCode);
                        // Each sub code maps to one RewardCallback handler; 10016 stores freeze
                        // state 2 first, as the freeze flag does, and any unlisted code goes to
                        // onOtherState.
                        switch (model.subCode) {
                            case TaskListDataManager.SUCCESS_SUB_CODE:
                                // The finish is recorded and the result applied to the task list
                                // before the callback runs, so onSuccess sees the updated data;
                                // isGetNew equal to 1 then refetches the task list without
                                // clearing it.
                                TaskRewardHelper.recordFinish(finishParams);

                                TaskListDataManager.getInstance().applyDoTaskResult(model.doTaskDataModel);
                                resultCallback.onSuccess(model, false);
                                if (getProgressViewListener() != null) {
                                    StarTaskHelper.showStarReward(model.doTaskDataModel, getProgressViewListener());
                                }
                                if (model.doTaskDataModel != null && model.doTaskDataModel.isGetNew == 1) {
                                    TaskDataRepository.fetchTaskListNoClearData();
                                    CommonLogger.logDebugWithTag("TaskListUpdate", "fetchTaskListNoClearData--StarTaskHelper");
                                }
                                break;
                            case 10016:
                                TaskListDataManager.getInstance().setFreezeState(2);
                                resultCallback.onUserFreeze(model);
                                break;
                            case 10019:
                                resultCallback.onReachSingleNewsCountLimit(model);
                                break;
                            case 10007:
                                resultCallback.onReachCountLimit(model);
                                break;
                            case 10011:
                                resultCallback.onAntiCheatBlock(model);
                                break;
                            case 10004:
                                resultCallback.onSystemTimeError(model);
                                break;
                            case 10010:
                                resultCallback.onTooFrequently(model);
                                break;
                            default:
                                resultCallback.onOtherState(model);
                                break;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completion hands control to RewardCallback.onFinish, which makes the
                        // monitor ready again and may restart timing.
                        resultCallback.onFinish();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        CommonLogger.logDebugWithTag("TaskListUpdate", "play video onSendRewardRequest error : " + e.errorCode + " body : " + e.responseBody);
                        resultCallback.onError(e);
                    }
                });
    }

    /**
     * cancelScheduledTick leaves finished and paused states as they are and syncRecord does
     * nothing while finished, so an in-flight request is not disturbed; otherwise the monitor ends
     * idle, with the session reset when reset is true.
     */
    private void stopTimerAndSync(boolean reset) {
        cancelScheduledTick();
        syncRecord(reset);
    }

    private boolean isPlayRecordFirstTimer() {
        return PopNewsCacheUtil.getBoolean("key_play_record_first_timer", true);
    }

    /**
     * Checks run in order and the first that fails decides: idle stays idle; paused, finished or
     * no auto-play leave the state alone; a failed play check or a reached per-content limit ends
     * idle. Only when all pass is startTime stamped, the state set to timing and the first tick
     * scheduled.
     */
    final void tryStartTimer() {
        if (isIdle()) {
            stopTimerAndSync(false);
            return;
        }
        if (isPausedState()) {
            return;
        }
        if (isFinished()) {
            return;
        }
        if (!autoPlay) {
            return;
        }
        if (!canStartPlay()) {
            stopTimerAndSync(false);
            return;
        }
        if (!canRecord(contentId, ruleType)) {
            // The max-progress view is updated on the main thread, inline when already there,
            // otherwise posted.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showMaxProgress(ruleType);
                }
            };
            if (ThreadUtils.isMainThread()) {
                runnable.run();
            } else {
                ThreadUtils.postToMainThread(runnable);
            }
            guideDismissed = true;
            stopTimerAndSync(false);
            return;
        }

        guideDismissed = false;
        // Milliseconds divided by 1000, e.g. a clock of 5000 ms gives 5.
        startTime = System.currentTimeMillis() / 1000;
        setTiming();
        scheduleProgressTick();
    }

    /**
     * Removes the alternate tick that onProgressUpdate posts; without a handler there is nothing
     * to remove.
     */
    private void removeTimeoutMessage() {
        if (messageHandler == null) {
            return;
        }
        messageHandler.removeMessages(MSG_PROGRESS_TICK_ALT);
    }


    private void clearPauseRecordFirstTimer() {
        PopNewsCacheUtil.putBoolean("key_pause_record_first_timer", false);
    }

    private boolean isFinishRecordFirstTimer() {
        return PopNewsCacheUtil.getBoolean("key_finish_record_first_timer", true);
    }

    private void clearFinishRecordFirstTimer() {
        PopNewsCacheUtil.putBoolean("key_finish_record_first_timer", false);
    }

    @Override
    public void onTaskRecord(String contentId) {
        // Without auto-play nothing is recorded, not even the content id.
        if (!autoPlay) {
            return;
        }
        this.contentId = contentId;
        active = true;
        // Covers a play-type task with the feature switch off but rewards on and a matching rule:
        // the monitor is paused and only a progress view is shown. Until the play_login_tip_showed
        // flag is set by onTipsVisibilityChanged, a total of 15000 with the current elapsedTime is
        // shown and an alternate tick posted; afterwards the full max-progress view is shown.
        if (isPlayType()
                && !isFeatureEnabled()
                && isRewardEnabled()
                && hasTaskRule(ruleType)
                && matchesRuleFrom(sourceFrom, ruleType)) {
            setPaused();
            if (!isRecordAllowed()) {
                ProgressViewListener listener = getProgressViewListener();
                if (listener != null) {
                    listener.showProgressView(15000, elapsedTime);
                }
                onProgressUpdate();
            } else {
                NewsAnalytics.onEvent("video_task_max_progress", "max_progress_no_login");
                showMaxProgress(ruleType);
            }
            updateGuide(false);
            return;
        }
        if (!canStartPlay()) {
            stopTimerAndSync(false);
            setProgressGone();
            return;
        }
        showProgressView2();
        // Content that can no longer be recorded shows a full progress bar and marks the guide
        // dismissed before the monitor goes idle.
        if (!canRecord(contentId, ruleType)) {
            NewsAnalytics.onEvent("video_task_max_progress", "max_progress_single_max");
            showMaxProgress(ruleType);
            guideDismissed = true;
            stopTimerAndSync(false);
            return;
        }
        guideDismissed = false;
        boolean canStart = startPlayTimer();
        if (!canStart) {
            stopTimerAndSync(false);
        }
    }

    @Override
    void onRecordTick() {
        // A tick arriving when the monitor is no longer timing makes it idle; otherwise the next
        // tick is scheduled only while onTriggerTimer reports the target not yet reached.
        if (!isTimingState()) {
            stopTimerAndSync(false);
            return;
        }
        if (onTriggerTimer()) {
            scheduleProgressTick();
        } else {
            cancelScheduledTick();
        }
    }

    @Override
    protected boolean isRecordAllowed() {
        // Reads the persisted flag written by onTipsVisibilityChanged, false until the tip has
        // been shown once.
        return PopNewsCacheUtil.getBoolean("play_login_tip_showed", false);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // A play-state change ends recording: active and coinShown are cleared, the alternate tick
        // removed, and the session reset only when playing is true.
        active = false;
        coinShown = false;
        removeTimeoutMessage();
        stopTimerAndSync(playing);
    }

    protected void showProgress() {
        if (isTypeRead()) {
            hideProgress();
            return;
        }
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            long totalTime = getReadTime(ruleType);
            long currentTime = 0L;
            // Resumes from guideProgress only when the rule's read time equals the total shown
            // last time, e.g. a first call with 30000 shows 0 of 30000 and a second call with
            // 30000 shows the accumulated guideProgress.
            if (totalTime == lastProgress) {
                currentTime = guideProgress;
            } else {
                lastProgress = totalTime;
            }
            listener.showProgressView(totalTime, currentTime);
        }

    }

    @Override
    public void onStart() {
        pendingReward = false;
    }

    @Override
    public void reportRecord(String contentId, int sourceFrom, boolean autoPlay) {
        // Unlike onTaskRecord, this also stores sourceFrom and autoPlay, sets active before the
        // auto-play check, and resets elapsedTime in the paused branch.
        this.contentId = contentId;
        this.sourceFrom = sourceFrom;
        this.autoPlay = autoPlay;
        active = true;
        if (!autoPlay) {
            return;
        }
        if (isPlayType()
                && !isFeatureEnabled()
                && isRewardEnabled()
                && hasTaskRule(ruleType)
                && matchesRuleFrom(sourceFrom, ruleType)) {
            setPaused();
            elapsedTime = 0;
            if (!isRecordAllowed()) {
                ProgressViewListener listener = getProgressViewListener();
                if (listener != null) {
                    listener.showProgressView(15000, elapsedTime);
                }
                onProgressUpdate();
            } else {
                NewsAnalytics.onEvent("video_task_max_progress", "max_progress_no_login");
                showMaxProgress(ruleType);
            }
            updateGuide(false);
            return;
        }
        if (!canStartPlay()) {
            stopTimerAndSync(false);
            setProgressGone();
            return;
        }
        showProgressView2();
        if (!canRecord(contentId, ruleType)) {
            NewsAnalytics.onEvent("video_task_max_progress", "max_progress_single_max");
            showMaxProgress(ruleType);
            guideDismissed = true;
            stopTimerAndSync(false);
            return;
        }
        guideDismissed = false;
        boolean canStart = startPlayTimer();
        if (!canStart) {
            stopTimerAndSync(false);
        }
    }

    public boolean isReachedLimit() {
        return reachedLimit;
    }

    public void setReachedLimit(boolean reachedLimit) {
        this.reachedLimit = reachedLimit;
    }

    @Override
    public void onStateChanged(int newState) {
        // Any state change cancels ticking and drops a pending reward. State 3 also sets
        // reportState 1, states 3 and 4 each show a one-time tip kept in a persisted flag, and
        // every other state ends recording and removes the alternate tick.
        cancelScheduledTick();
        pendingReward = false;
        if (newState == 3) {
            reportState = 1;
            if (isPauseRecordFirstTimer() && isFeatureEnabled() && active) {
                showTips2(CommonUtil.getApplication().getString(R.string.news2345_play_tips_first_pause));
                //点击播放器暂停按钮后第一次显示，只展示一次
                clearPauseRecordFirstTimer();
            }
        } else if (newState == 4) {
            if (isFinishRecordFirstTimer() && isFeatureEnabled()) {
                showTips2(CommonUtil.getApplication().getString(R.string.news2345_play_tips_first_finish));
                //播完时第一次显示，只展示一次
                clearFinishRecordFirstTimer();
            }
        } else {
            active = false;
            removeTimeoutMessage();
        }
    }

    @Override
    public void onFinish2() {

    }

    public void setPendingReward(boolean pendingReward) {
        this.pendingReward = pendingReward;
    }

    @Override
    public void onPause() {
        active = true;
        // With the feature off, only the alternate tick is reposted, and only once time has
        // elapsed; with it on and the monitor paused, the monitor goes idle, reportRecord
        // re-evaluates the saved content, and timing restarts if a reward is pending.
        if (!isFeatureEnabled()) {
            if (isRewardEnabled() && !isRecordAllowed()) {
                if (elapsedTime > 0) {
                    onProgressUpdate();
                }
            }
        } else if (isPausedState()) {
            setIdle();
            reportRecord(contentId, sourceFrom, autoPlay);
            if (pendingReward) {
                tryStartTimer();
            }
        }
    }

    @Override
    public void cancelScheduledTick() {
        // After the base cancel the monitor becomes ready unless it is finished or paused, so
        // those states stay intact for their own handlers.
        super.cancelScheduledTick();
        if (!isFinished() && !isPausedState()) {
            setReady();
        }
    }


    @Override
    public void onTipShown(String contentId, final String tip) {
        this.contentId = contentId;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // When this runnable is posted rather than run inline, tryStartTimer below runs
                // before the id is added.
                if (playedIds != null && !TextUtils.isEmpty(tip)) {
                    lastPlayedId = tip;
                    playedIds.add(tip);
                }
            }
        };
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.postToMainThread(runnable);
        }
        pendingReward = true;
        tryStartTimer();
    }

    @Override
    protected String getTipText() {
        return CommonUtil.getApplication().getString(R.string.news2345_play_tips_login);
    }

    protected boolean canStartPlay() {
        // The same checks as canSendReward plus a play-type check.
        return isPlayType()
                && isFeatureEnabled()
                && !isTypeRead()
                && hasTaskRule(ruleType)
                && !isTaskFinished(ruleType)
                && matchesRuleFrom(sourceFrom, ruleType);
    }

    protected void syncRecord(boolean reset) {
        // While finished, the request's state is not replaced by idle.
        if (isFinished()) {
            return;
        }
        if (reset) {
            resetSession();
        }
        setIdle();
    }

    protected void showMaxProgress(int ruleType) {
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            long totalTime = getReadTime(ruleType);
            // Current equals total, so the bar is drawn full.
            long remainTime = totalTime;
            listener.showProgressView(totalTime, remainTime);
        }
    }

    @Override
    public void onTipDismiss(String contentId) {
        if (pendingReward) {
            tryStartTimer();
        }
    }

    @Override
    public void onRecordResult(int result, String message, int status) {

    }

    @Override
    protected void onProgressUpdate() {
        if (messageHandler == null) {
            return;
        }
        // Keeps at most one alternate tick queued by removing a pending one before posting a new
        // one after progressInterval.
        if (messageHandler.hasMessages(MSG_PROGRESS_TICK_ALT)) {
            messageHandler.removeMessages(MSG_PROGRESS_TICK_ALT);
        }
        messageHandler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK_ALT, progressInterval);
    }

    protected boolean canSendReward() {
        return isFeatureEnabled()
                && !isTypeRead()
                && hasTaskRule(ruleType)
                && !isTaskFinished(ruleType)
                && matchesRuleFrom(sourceFrom, ruleType);
    }

    protected void handleTimeReached() {
        cancelScheduledTick();
        // Conditions are checked again when the target is reached; if any fails, the session is
        // reset and the monitor made idle instead of sending.
        if (!canSendReward()) {
            syncRecord(true);
            return;
        }
        sendRewardRequest();
    }

    protected boolean startPlayTimer() {
        // Shows the progress view, moves to ready unless a request is in flight, and shows the
        // guide; timing itself starts later in tryStartTimer.
        showProgress();
        if (!isFinished()) {
            setReady();
        }
        updateGuide(true);
        return true;
    }

    @Override
    protected void onTipsVisibilityChanged(boolean showing) {
        if (showing) {
            // Once the tip has been visible, the persisted flag makes isRecordAllowed true for
            // later records.
            PopNewsCacheUtil.putBoolean("play_login_tip_showed", true);
        }
    }

    protected boolean onTriggerTimer() {
        // Each tick adds progressInterval, e.g. with an interval of 1000, three ticks give 3000.
        guideProgress = guideProgress + progressInterval;
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            CommonLogger.logDebugWithTag("TaskListUpdate", "play video onTriggerTimer : " + guideProgress);
            listener.updateCurrentProgress(guideProgress);
            // The first-play tip is shown once, is cleared through a persisted flag, and needs a
            // listener.
            if (isFeatureEnabled() && isPlayRecordFirstTimer()) {
                //首次播放时弹出，只展示一次
                listener.showTips(CommonUtil.getApplication().getString(R.string.news2345_play_tips_first_play));
                clearPlayRecordFirstTimer();
            }
        }
        boolean ticking = true;
        // Reaching the rule's read time hands over to handleTimeReached and returns false, so
        // onRecordTick stops scheduling.
        if (isReadTimeReached(guideProgress, ruleType)) {
            CommonLogger.logDebugWithTag("TaskListUpdate", "play video onTriggerTimer isReachTime");
            handleTimeReached();
            ticking = false;
        }
        return ticking;
    }

    @Override
    public void onSpeedChanged(boolean is2xSpeedPlay) {
        try {
            if (is2xSpeedPlay) {
                // requestType stays 1 until resetSession, and the progress view is hidden while
                // playing at 2x.
                requestType = 1;
                setProgressGone();
            } else {
                showProgressView2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
