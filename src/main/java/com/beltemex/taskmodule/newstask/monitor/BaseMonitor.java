/*
 * Tracks how long a user reads or plays a piece of task content and drives the on-screen reward
 * progress view from that timing. A main-looper Handler turns timer messages into calls to the
 * subclass's onRecordTick or to onProgressTick, which adds time to elapsedTime and updates the
 * progress view or shows a tip. Rule checks read the task list and rule data from
 * TaskListDataManager and the reward count from StarTaskDao. The state field moves through idle,
 * ready, timing, finished and paused. Listeners, the detail fragment and the guide-dismiss
 * listener are held through weak references, so a view that has been collected is skipped.
 */
package com.beltemex.taskmodule.newstask.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.bean.RuleDataModel;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.beltemex.absservice.task.nestask.interfaze.DetailGuideDismissListener;
import com.beltemex.absservice.task.nestask.interfaze.ISpeedInfoListener;
import com.beltemex.taskmodule.guide.ReadGuideManager;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.helper.StarTaskHelper;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.task.database.StarTaskDao;

import java.lang.ref.WeakReference;

public abstract class BaseMonitor {
    public static final String FLAG_ENABLED = "1";

    /**
     * Cache keys for first-time flags. clearRecordTimers removes every one of them, so each
     * first-time tip can show again.
     */
    public static final String PLAY_RECORD_FIRST_TIMER_KEY = "key_play_record_first_timer";
    public static final String PAUSE_RECORD_FIRST_TIMER_KEY = "key_pause_record_first_timer";
    public static final String FINISH_RECORD_FIRST_TIMER_KEY = "key_finish_record_first_timer";
    public static final String PLAY_LOGIN_TIP_SHOWED_KEY = "play_login_tip_showed";

    public static final String READ_RECORD_FIRST_TIMER_KEY = "key_read_record_first_timer";
    public static final String READ_TIPS_NOT_MOVE_KEY = "key_read_tips_not_move";
    public static final String READ_LOGIN_TIP_SHOWED_KEY = "read_login_tip_showed";

    /**
     * 记录状态
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_RECORDING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_HALTED = 4;
    // 定时记录状态
    public static final int STATE_TIMING = 2;
    private static final int STATE_LOCKED = 3;
    private static final int STATE_PAUSED = 4;
    // 定时器默认记录周期
    protected static final long DEFAULT_INTERVAL_MS = 50;
    // 定时器默认阅读时长
    protected static final long DEFAULT_READ_TIME_MS = 30 * 1000;
    // 显示提示文案的时长阈值
    protected static final long READ_TIP_THRESHOLD_MS = 15 * 1000;
    // 进度条更新消息
    protected static final int MSG_PROGRESS_TICK = 1003;
    // 计时更新消息
    protected static final int MSG_TIMER = 1001;
    /**
     * Alternate progress message, handled the same way as MSG_PROGRESS_TICK.
     */
    protected static final int MSG_PROGRESS_TICK_ALT = 1004;
    // 备用计时更新消息
    protected static final int MSG_TIMER_ALT = 1002;
    /**
     * Built on the main looper, so every tick runs on the UI thread whatever thread constructs the
     * monitor.
     */
    protected Handler messageHandler;
    protected int ruleType;
    /**
     * Milliseconds added to elapsedTime on each progress tick, and the delay before each MSG_TIMER
     * is sent.
     */
    protected long progressInterval = DEFAULT_INTERVAL_MS;
    // 计时器记录状态
    protected int state = STATE_IDLE;
    protected int sourceFrom;
    protected boolean autoPlay;
    protected boolean guideDismissed;
    protected String taskId;
    // 已经进行的时长，单位：毫秒
    protected long elapsedTime;
    protected String contentId;
    /**
     * Progress value set by updateGuide when the guide covers two thirds of the read time.
     */
    protected long guideProgress;

    /**
     * Held strongly, unlike the listeners below, which are weak references and read back as null
     * once collected.
     */
    private ISpeedInfoListener speedInfoListener;
    private WeakReference<ProgressViewListener> progressViewListenerRef;
    private WeakReference<DetailGuideDismissListener> guideDismissListenerRef;
    private WeakReference<IBaseDetailFragment> detailFragmentRef;

    /**
     * Removes the play, pause, finish and read first-time keys and the login-tip keys from
     * PopNewsCacheUtil.
     */
    public static void clearRecordTimers() {
        PopNewsCacheUtil.remove(PLAY_RECORD_FIRST_TIMER_KEY); // 首次播放记录计时
        PopNewsCacheUtil.remove(PAUSE_RECORD_FIRST_TIMER_KEY); // 首次暂停记录计时
        PopNewsCacheUtil.remove(FINISH_RECORD_FIRST_TIMER_KEY); // 首次播放结束记录计时

        PopNewsCacheUtil.remove(PLAY_LOGIN_TIP_SHOWED_KEY);

        PopNewsCacheUtil.remove(READ_RECORD_FIRST_TIMER_KEY);
        PopNewsCacheUtil.remove(READ_TIPS_NOT_MOVE_KEY);
        PopNewsCacheUtil.remove(READ_LOGIN_TIP_SHOWED_KEY);
    }

    public BaseMonitor(){
        // Both timer message ids go to onRecordTick, and both progress ids go to onProgressTick.
        // Unknown ids are ignored.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMER:
                    case MSG_TIMER_ALT:
                        onRecordTick();
                        break;
                    case MSG_PROGRESS_TICK:
                    case MSG_PROGRESS_TICK_ALT:
                        onProgressTick();
                        break;
                    default:
                }
            }
        };
    }

    /**
     * Package-private hook run on each MSG_TIMER or MSG_TIMER_ALT message.
     */
    abstract void onRecordTick();

    public abstract void onTaskRecord(String taskId);

    public abstract void onRecordResult(int code, String msg, int ruleType);

    public abstract void reportRecord(String taskId, int ruleType, boolean autoPlay);

    public abstract void onPlayStateChanged(boolean autoPlay);

    public abstract void onSpeedChanged(boolean close);

    public abstract void onTipShown(String taskId, String contentId);

    public abstract void onTipDismiss(String taskId);

    public abstract void onStateChanged(int state);

    public abstract void onFinish2();

    public abstract void onPause();

    public abstract void onStart();

    /**
     * start to record
     */
    public void tryReport(String taskId, int ruleType) {
        if (isIdle()) { //进行记录
            reportRecord(taskId, ruleType, autoPlay);
        }
    }

    public void showTips2(String msg) {
        // The progress view may already have been collected. In that case no tip is shown.
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            listener.showTips(msg);
        }
    }

    /**
     * show progressbar
     */
    public void showProgressView2() {
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            listener.setVisibilityVisible();
        }
    }

    public void setTaskId(String taskId){
        this.taskId = taskId;
    }

    public boolean isFinished() {
        return state == STATE_COMPLETE;
    }

    /**
     * set monitor state
     */
    protected void setIdle() {
        this.state = STATE_IDLE;
    }

    protected void setReady() {
        this.state = STATE_READY;
    }

    protected void setTiming() {
        this.state = STATE_TIMING;
    }

    protected void setFinished() {
        this.state = STATE_COMPLETE;
    }

    /**
     * Sets HALTED (4). isPausedState checks PAUSED, which has the same value, so it returns true
     * afterwards.
     */
    protected void setPaused() {
        this.state = STATE_HALTED;
    }

    protected boolean isIdle() {
        return state == STATE_IDLE;
    }

    protected boolean isReady() {
        return state == STATE_READY;
    }

    protected boolean isTimingState() {
        return state == STATE_TIMING;
    }

    protected boolean isPausedState() {
        return state == STATE_PAUSED;
    }

    protected String getUserId() {
        return UserService.getInstance().getUserId();
    }

    /**
     * Base hook that always allows recording. Subclasses may narrow it.
     */
    protected boolean isRecordAllowed() {
        return true;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * No-op hook, called by onProgressTick after a tip is shown.
     */
    protected void onTipsVisibilityChanged(boolean show) {

    }

    /**
     * Shows the read guide once, unless sourceFrom is 128 or ReadGuideManager reports it has
     * already been shown. When reachTime is true, only new users see it, and the progress is
     * parked at two thirds of the read time. Example: a 30 s rule gives 30000 * 2 / 3 = 20000 ms.
     * When reachTime is false, the guide shows for any user. Either way the progress view is
     * hidden until the guide's dismiss callback makes it visible again.
     */
    protected void updateGuide(boolean reachTime) {
        if(sourceFrom == 128){
            return;
        }

        if (ReadGuideManager.hasShownReadGuide()) {
            return;
        }
        if (reachTime) {
            if (TaskListDataManager.getInstance().isNewUser()) {
                showReadGuide();
                // 阅读时长的三分之二处
                long maxPos = getReadTime(ruleType) * 2 / 3;
                ProgressViewListener listener = getProgressViewListener();
                if (listener != null) {
                    this.guideProgress = maxPos;
                    listener.updateCurrentProgress(maxPos);
                    //隐藏进度条
                    listener.setVisibilityGone();
                }
            }
        } else {
            showReadGuide();
            ProgressViewListener listener = getProgressViewListener();
            if (listener != null) {
                listener.setVisibilityGone();
            }
        }
    }

    public void setProgressGone() {
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            listener.setVisibilityGone();
        }
    }

    protected boolean hasTaskRule(int ruleType) {
        return TaskListDataManager.getInstance().getTaskListModel(ruleType) != null;
    }

    /**
     * True only when a task model exists for the type and its isFinished flag is 1.
     */
    protected boolean isTaskFinished(int ruleType) {
        TaskListDataModel taskModel = TaskListDataManager.getInstance().getTaskListModel(ruleType);
        return taskModel != null && taskModel.isFinished == 1;
    }

    /**
     * 是否达到奖励次数上限
     */
    protected boolean isLimitReached(String taskId, int ruleType) {
        int rewardTimes = StarTaskDao.getInstance().getRewardTimes(taskId, ruleType);
        RuleDataModel ruleModel = TaskListDataManager.getInstance().getRules(ruleType);
        return ruleModel != null && rewardTimes >= ruleModel.maxTimes;
    }

    /**
     * Bitmask check: true when every bit of from is also set in the rule's from. Example: rule
     * from 6 (binary 110) with from 2 gives 6 & 2 = 2, a match; with from 1 gives 0, no match. A
     * from of 0 matches any existing rule.
     */
    protected boolean matchesRuleFrom(int from, int ruleType) {
        RuleDataModel ruleModel = TaskListDataManager.getInstance().getRules(ruleType);
        return ruleModel != null && (ruleModel.from & from) == from;
    }

    /**
     * 规则的阅读时长，单位：毫秒
     */
    protected long getReadTime(int type) {
        RuleDataModel ruleModel = TaskListDataManager.getInstance().getRules(type);
        return ruleModel != null ? ruleModel.readTime * 1000 : DEFAULT_READ_TIME_MS;
    }

    /**
     * Returns false whenever the rule for the type is missing, whatever the duration.
     */
    protected boolean isReadTimeReached(long duration, int type) {
        RuleDataModel ruleModel = TaskListDataManager.getInstance().getRules(type);
        // Only rule type 1 compares against the threshold adjusted by the speed-up interval; other types
        // use the raw rule time.
        if(type == 1){
            return ruleModel != null && duration >= HomeServiceProxy.getSpeedTimes(ruleModel.readTime * 1000);
        }
        return ruleModel != null && duration >= ruleModel.readTime * 1000;
    }

    protected boolean isPlayType() {
        return TaskListDataManager.getInstance().getMasterSwitchStatus() == 1;
    }

    /**
     * Recording needs a non-empty task id and a reward count still below the rule's maximum.
     */
    protected boolean canRecord(String taskId, int ruleType) {
        return !TextUtils.isEmpty(taskId) && !isLimitReached(taskId, ruleType);
    }

    protected boolean isTypeRead() {
        return TaskListDataManager.getInstance().getFreezeState() == 2;
    }

    protected boolean isFeatureEnabled() {
        return UserService.isLogin();
    }

    /**
     * The ternary binds after the &&. When the read checks pass and the user is not logged in, the
     * wheel switch decides. Otherwise the result is the read checks alone. Example: logged in with
     * all checks passing gives true. Logged out with the wheel switch off gives false.
     */
    public boolean shouldShowReward() {
        boolean looksLikeRead = isPlayType() && hasTaskRule(ruleType) && matchesRuleFrom(sourceFrom, ruleType);
        return looksLikeRead && !isFeatureEnabled() ? isRewardEnabled() : looksLikeRead;
    }

    protected boolean isRewardEnabled() {
        return TaskListDataManager.getInstance().getShowWheelSwitchStatus() == 1;
    }

    /**
     * Only in the timing state, this replaces any pending MSG_TIMER with one due after
     * progressInterval, so at most one is queued. Returns false when nothing was scheduled. The
     * handler routes this message to onRecordTick, so a subclass that wants a steady tick must
     * call this again from there.
     */
    protected boolean scheduleProgressTick() {
        if (!isTimingState()) {
            return false;
        }

        if (messageHandler == null) {
            return false;
        }

        if (messageHandler.hasMessages(MSG_TIMER)) {
            messageHandler.removeMessages(MSG_TIMER);
        }
        messageHandler.sendEmptyMessageDelayed(MSG_TIMER, progressInterval);
        return true;
    }

    /**
     * Removes only MSG_TIMER. The alternate timer and progress messages stay queued.
     */
    public void cancelScheduledTick() {
        if (messageHandler == null) {
            return;
        }
        messageHandler.removeMessages(MSG_TIMER);
    }

    /**
     * 不指定tip内容，子类可覆盖以提供提示文案
     */
    protected String getTipText() {
        return "";
    }

    /**
     * Wraps the listener in a fresh weak reference. The caller must keep the listener reachable,
     * or updates silently stop.
     */
    public void setProgressViewListener(ProgressViewListener listener) {
        this.progressViewListenerRef = new WeakReference<>(listener);
    }

    protected ProgressViewListener getProgressViewListener() {
        return progressViewListenerRef == null ? null : progressViewListenerRef.get();
    }

    /**
     * No-op hook, called after each progress update below the tip threshold.
     */
    protected void onProgressUpdate() {

    }


    protected void hideProgress() {
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            listener.hideProgressView();
        }
    }

    public void setSpeedInfoListener(ISpeedInfoListener listener) {
        this.speedInfoListener = listener;
    }

    protected ISpeedInfoListener getSpeedInfoListener() {
        return speedInfoListener;
    }

    /**
     * Adds one interval to elapsedTime on each progress message. Below READ_TIP_THRESHOLD_MS the
     * progress bar is updated. From the threshold on, only the tip is shown, if non-empty.
     * Example: at 50 ms per tick, the 300th tick reaches 15000 ms and switches to tips.
     * elapsedTime still grows when no listener is attached.
     */
    private void onProgressTick() {
        elapsedTime += progressInterval;
        ProgressViewListener listener = getProgressViewListener();
        if (listener != null) {
            if (elapsedTime >= READ_TIP_THRESHOLD_MS) {
                String tip = getTipText();
                if (!TextUtils.isEmpty(tip)) {
                    listener.showTips(tip);
                    onTipsVisibilityChanged(true);
                }
            } else {
                listener.updateCurrentProgress(elapsedTime);
                onProgressUpdate();
            }
        }
    }

    /**
     * The fragment supplies the activity the read guide is shown in. With no fragment,
     * showReadGuide does nothing.
     */
    public void setDetailFragment(WeakReference<IBaseDetailFragment> ref) {
        CommonLogger.logDebugWithTag("TaskListUpdate", "任务触发器设置详情fragment弱引用");
        this.detailFragmentRef = ref;
    }

    protected IBaseDetailFragment getDetailFragment() {
        return detailFragmentRef == null ? null : detailFragmentRef.get();
    }

    /**
     * 展示引导动画
     */
    private void showReadGuide() {

        IBaseDetailFragment fragment = getDetailFragment();
        if (fragment != null) {
            // On dismiss, the guide-dismiss listener is notified first, then the progress view
            // hidden by updateGuide is made visible again.
            ReadGuideManager.showReadDetailGuide(fragment.getActivity(), new ReadGuideManager.ReadDetailGuideClickCallback() {
                @Override
                public void onDismiss() {
                    DetailGuideDismissListener listener = getGuideDismissListener();
                    if (listener != null) {
                        listener.onGuideDismiss();
                    }
                    ProgressViewListener progressViewListener = getProgressViewListener();
                    if (progressViewListener != null) {
                        progressViewListener.setVisibilityVisible();
                    }
                }
            });
        }
    }

    public boolean isGuideDismissed() {
        return guideDismissed;
    }

    public void setGuideDismissListener(WeakReference<DetailGuideDismissListener> ref) {
        this.guideDismissListenerRef = ref;
    }

    private DetailGuideDismissListener getGuideDismissListener() {
        return guideDismissListenerRef == null ? null : guideDismissListenerRef.get();
    }


    /**
     * View-side callbacks the monitor uses to draw progress, tips and reward feedback.
     */
    public interface ProgressViewListener {

        void updateCurrentProgress(long elapsedTime);

        void showProgressView(long minProgress, long maxProgress);

        void hideProgressView();

        void setVisibilityGone();

        void showTips(CharSequence text);

        void showGoldReward(int gold);

        void showSpeedGoldReward(int gold);

        void setVisibilityVisible();

        void removeSpeedView();

        void showCoinDialog(DoTaskDataModel model, int type);

        void updatePacketView(String text);
    }

    /**
     * Gives empty bodies for every reward-request callback, so a subclass overrides only the
     * outcomes it handles. As a non-static inner class, each instance keeps a reference to its
     * enclosing monitor.
     */
    public abstract class StarRewardCallbackAdapter implements StarTaskHelper.StarRewardRequestCallback {

        @Override
        public void onSuccess(DoTaskBean dataObj, boolean isMorePopupNews) {

        }

        @Override
        public void noSpeedPrivilege(String toast) {

        }

        @Override
        public void onOtherState(DoTaskBean dataObj) {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onUserFreeze(DoTaskBean dataObj) {

        }

        @Override
        public void onSystemTimeError(DoTaskBean dataObj) {

        }

        @Override
        public void onReachCountLimit(DoTaskBean dataObj) {

        }

        @Override
        public void onReachSingleNewsCountLimit(DoTaskBean dataObj) {

        }

        @Override
        public void onTooFrequently(DoTaskBean dataObj) {

        }

        @Override
        public void onAntiCheatBlock(DoTaskBean dataObj) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onFinish() {

        }
    }
}
