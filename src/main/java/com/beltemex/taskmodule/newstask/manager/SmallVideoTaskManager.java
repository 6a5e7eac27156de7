/*
 * Drives the reward wheel on the small-video detail page. A main-thread Handler ticks every 50 ms,
 * and each tick grows one of two progresses toward a maximum: a login-prompt progress for
 * logged-out users, or a watch-time progress toward the rule's read time for logged-in users.
 * Player events and page lifecycle calls start and stop that tick. Each start is gated by the task
 * switch, the freeze state, today's completion and a per-video reward count kept both in memory
 * and in StarTaskDao. A full watch circle sends a finish-task request, and its reply updates
 * TaskListDataManager and shows rewards or tips through one listener that fans out to every
 * registered delegator. The class is a process-wide singleton: a page binds its fragment and
 * delegator, calls initSmallVideoTask so the state leaves STATE_NONE, and detaches on exit.
 */
package com.beltemex.taskmodule.newstask.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.alneria.util.TimeUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.task.nestask.bean.CoinExplainDataEntity;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.bean.RuleDataModel;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskGuideListener;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.task.database.StarTaskDao;
import com.beltemex.taskmodule.data.repository.TaskDataRepository;
import com.beltemex.taskmodule.guide.ReadGuideManager;
import com.beltemex.taskmodule.newstask.api.TaskService;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.bean.dotask.ContentIdModel;
import com.beltemex.taskmodule.newstask.helper.StarTaskHelper;
import com.beltemex.taskmodule.newstask.helper.TaskStatHelper;
import com.beltemex.taskmodule.newstask.monitor.BaseMonitor;
import com.beltemex.taskmodule.task.request.TaskRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 小视频任务管理器
 */
public class SmallVideoTaskManager implements ISmallVideoTaskManagerDelegator {
    /**
     * Task type 6 keys every lookup in TaskListDataManager and StarTaskDao. setSupportTask also
     * turns it into the text task id sent with the finish request.
     */
    private int taskType = 6;
    private TaskService taskService;

    /**
     * Set by onVideoPlay and cleared when the last delegator detaches. The task tick only starts
     * for a non-empty id, and this is the id sent when a circle fills.
     */
    private String contentId;                                    //视频id
    /**
     * Checked before the task tick starts. Pause, click-pause and end clear it; play, click-play,
     * immersive play and an immersive resume set it.
     */
    private boolean isPlaying;                                   //当前是否在播放
    /**
     * Holds STATE_NONE, STATE_LOGIN_PROGRESS or TYPE_TASK. It stays STATE_NONE until
     * initSmallVideoTask picks a mode. Detaching with a null delegator forces it back to
     * STATE_LOGIN_PROGRESS, which lets onTaskListRefresh initialise again.
     */
    private int state;                                           //当前状态（登录轮盘/任务轮盘）
    /**
     * Together with pauseTimeMs and immersiveDelaySeconds, this lets resumeImmersiveDelay work out
     * how much of the immersive window is left after a pause.
     */
    private long startTimeMs;                                    //沉浸式计时开始的时间戳
    private String currentVideoId = "";                          //当前视频的ID
    /**
     * Starts from the rule's immersive delay, or 30 s when that is missing or not positive. Each
     * time resumeImmersiveDelay restarts the window, it is reduced to the remaining seconds.
     */
    private int immersiveDelaySeconds;                           //沉浸式延时结束时长（秒）
    private long pauseTimeMs;                                    //记录上一次暂停的时间戳
    /**
     * An in-memory cache in front of StarTaskDao. An id is added once the database shows its daily
     * limit reached, or once the video was played through or replayed, so later checks skip the
     * query. checkOverDay empties it on a new day.
     */
    private Set<String> noTaskVideoIds = new HashSet<>();        //今日不能再做任务的视频id集合

    // 登录相关成员变量
    protected static final long DEFAULT_READ_TIME_MS = 30000L;      //默认阅读时长
    /**
     * Each tick adds 50 ms, so the login wheel fills after 15000 / 50 = 300 ticks. With the
     * shorter 10000 ms maximum used after the guide, it takes 200 ticks.
     */
    protected static final long LOGIN_PROGRESS_MAX_MS = 15000L;     //登录轮盘的总时长
    protected static final long SHORT_PROGRESS_MS = 10000L;         //引导后登录轮盘的总时长
    /**
     * Reset to 0 on each login-mode init. A value above zero tells onDetailResume that the login
     * wheel had begun counting and may resume.
     */
    private long loginProgressMs;                                   //登录进度时间
    private static final long TICK_INTERVAL_MS = 50L;               //每隔50毫秒更新进度
    /**
     * Set when the guide is shown in login mode, so that onTick fills against SHORT_PROGRESS_MS.
     * It is cleared once the login wheel is full.
     */
    private boolean isShortLoginProgress;                           //是否登录进度10000毫秒

    // 阅读任务相关成员变量单位毫秒
    private String taskId;                                          //任务 id
    /**
     * Accumulated task-wheel progress in milliseconds. It survives pauses and video changes. In
     * this class it is only zeroed by clearReadTime: after a finish request completes, when there
     * is no network, or on reset.
     */
    private long readTimeMs;                                        //阅读时间时长
    /**
     * The wheel maximum last drawn by showTaskWheel. While the rule's read time stays the same,
     * reopening the wheel continues from readTimeMs instead of 0.
     */
    private long lastProgressMax;                                   //生效时的进度总长度
    /**详情页是否在前台*/
    private boolean isDetailResumed;
    /**
     * True while a finish-task request is in flight. It blocks a second request and keeps the task
     * tick from restarting until the reply arrives.
     */
    private boolean requesting;
    /**
     * Limits the max-count tip to once for the life of this singleton; nothing in this class sets
     * it back to false.
     */
    private boolean maxTipShown;


    private ITaskGuideListener guideListener;                     //引导Dialog显示完成之后的回调
    /**
     * Every listener callback is forwarded to each entry in list order. addDelegator skips an
     * entry already present by equals. Entries stay in the list until detachDelegator removes
     * them.
     */
    private List<IProgressViewManagerDelegator> delegators = new ArrayList<>(); //代理属性集合
    /**阅读界面*/
    private WeakReference<IBaseDetailFragment> detailFragmentRef;
    /**
     * STATE_NONE and STATE_LOGIN_PROGRESS both let onTaskListRefresh run initialisation again.
     * TYPE_TASK blocks it, so a running watch wheel is not rebuilt.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOGIN_PROGRESS = 1;
    private static final int TYPE_TASK = 2;
    /**
     * These keys are stored through PopNewsCacheUtil, so the login, first-pause and first-play
     * tips stay shown-once across restarts until reset removes them. The timestamp key is what
     * checkOverDay compares against.
     */
    private static final String KEY_LOGIN_TIP_SHOWED = "small_video_login_tip_showed";
    private static final String KEY_RECORD_FIRST_CLICK_PAUSE = "key_small_video_record_first_click_pause";
    private static final String KEY_RECORD_FIRST_TIME = "key_small_video_record_first_time";
    private static final String KEY_TIMESTAMP = "key_small_video_timestamp";
    /**
     * Message codes for the main-thread Handler: the repeating 50 ms tick, the stop after a
     * finished video's delay, and the stop at the end of the immersive window.
     */
    private static final int MSG_TICK = 30001;
    private static final int MSG_DELAY_STOP_WHEEL = 30002;
    private static final int MSG_IMMERSIVE_DELAY_END = 30003;

    /**
     * Immersive window length used when the rule gives zero or a negative value.
     */
    private static final int DEFAULT_DELAY_SECONDS = 30;

    /**
     * Built on the main Looper, so every tick and delayed stop runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == MSG_TICK) {
                onTick();
            } else if (what == MSG_DELAY_STOP_WHEEL) {
                // Both delayed stops only halt the tick, and only while in task mode. They never
                // touch progress, so a later start continues from the same readTimeMs.
                if (state == TYPE_TASK) {
                    CommonLogger.logInfoWithTag("SmallVideo", "延迟停止计时");
                    stopTick();
                }
            } else if (what == MSG_IMMERSIVE_DELAY_END) {
                if (state == TYPE_TASK) {
                    CommonLogger.logInfoWithTag("SmallVideo", "延迟停止计时");
                    stopTick();
                }
            }
        }
    };

    /**
     * The single sink returned by getProgressListener. Each method forwards the call to every
     * non-null delegator, so each registered delegator shows the same wheel.
     */
    private BaseMonitor.ProgressViewListener progressListener = new BaseMonitor.ProgressViewListener() {
        @Override
        public void hideProgressView() {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.hideProgress();
                }
            }
        }

        @Override
        public void removeSpeedView() {}

        @Override
        public void setVisibilityGone() {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.setVisibilityGone();
                }
            }
        }

        @Override
        public void setVisibilityVisible() {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.setVisibilityVisible();
                }
            }
        }

        @Override
        public void showCoinDialog(DoTaskDataModel taskDataModel, int goldType) {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.showCoinDialog(taskDataModel, goldType);
                }
            }
        }

        @Override
        public void showGoldReward(int goldCoin) {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.showGoldAnimation(goldCoin);
                }
            }
        }

        @Override
        public void showProgressView(long progressMax, long currentProgress) {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    // A maximum of zero or below is never passed on, so delegators are not asked
                    // to draw a wheel with no length.
                    if (progressMax > 0) {
                        delegator.showProgress(progressMax, currentProgress);
                    }
                }
            }
        }

        @Override
        public void showSpeedGoldReward(int goldCoin) {}

        @Override
        public void showTips(CharSequence msg) {
            if (!TextUtils.isEmpty(msg)) {
                for (IProgressViewManagerDelegator delegator: delegators) {
                    if (delegator != null) {
                        delegator.showGoldTip(msg);
                    }
                }
            }
        }

        @Override
        public void updateCurrentProgress(long progress) {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.updateProgress(progress);
                }
            }
        }

        @Override
        public void updatePacketView(String packetImgUrl) {
            for (IProgressViewManagerDelegator delegator: delegators) {
                if (delegator != null) {
                    delegator.updatePacketView(packetImgUrl);
                }
            }
        }
    };

    /**
     * True only while a bound fragment is still reachable through the weak reference. It is false
     * before bindFragment and after the last detach nulls the reference.
     */
    private boolean isInDetailPage() {
        CommonLogger.logInfoWithTag("SmallVideo", "是否在小视频详情页");
        IBaseDetailFragment fragment = null;
        if (detailFragmentRef != null) {
            fragment = detailFragmentRef.get();
        }
        CommonLogger.logInfoWithTag("SmallVideo", "是否在小视频详情页--" + fragment);
        return fragment != null;
    }

    /**是否需要显示首次点击暂停提示*/
    private boolean shouldShowFirstPauseTip() {
        // Defaults to true, so the tip shows on the first click-pause ever.
        // markFirstClickPauseShown stores false.
        return PopNewsCacheUtil.getBoolean(KEY_RECORD_FIRST_CLICK_PAUSE, true);
    }

    private void markFirstClickPauseShown() {
        PopNewsCacheUtil.putBoolean(KEY_RECORD_FIRST_CLICK_PAUSE, false);
    }

    /**
     * Any queued tick is removed before a new one is posted. Repeated starts from several events
     * therefore never run two tick chains at once, and the next tick is always 50 ms away.
     */
    private void startTick() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_TICK)) {
            handler.removeMessages(MSG_TICK);
        }
        handler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
    }

    private void stopTick() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_TICK)) {
            handler.removeMessages(MSG_TICK);
        }
    }

    protected boolean hasTaskConfig(int taskType) {
        return TaskListDataManager.getInstance().getTaskListModel(taskType) != null;
    }

    /**小视频任务是否开启*/
    private boolean isSmallVideoTaskOpen() {
        return TaskListDataManager.getInstance().getMasterSwitchStatus() == 1;
    }

    /**任务列表刷新时调用*/
    public void onTaskListRefresh() {
        CommonLogger.logInfoWithTag("SmallVideo", "当任务列表刷新时");
        boolean neededInit;
        if (state == STATE_LOGIN_PROGRESS || state == STATE_NONE) {
            neededInit = true;
        } else {
            neededInit = false;
        }
        if (isInDetailPage() && neededInit) {
            CommonLogger.logInfoWithTag("SmallVideo", "当任务列表刷新时--开始计时");
            initSmallVideoTask();
            startTaskIfPlaying();
        }
    }

    private BaseMonitor.ProgressViewListener getProgressListener() {
        return progressListener;
    }

    /**初始化小视频任务*/
    public void initSmallVideoTask() {
        CommonLogger.logInfoWithTag("SmallVideo", "initSmallVideoTask--start");
        // Order matters here. A disabled page exits without calling the guide listener, while
        // failed switch or config checks tell the listener that no guide is needed.
        if (!enabled) {
            return;
        }
        if (!isSmallVideoTaskOpen() || !hasTaskConfig(taskType)) {
            if (guideListener != null) {
                guideListener.dontNeedShowGuide();
            }
            return;
        }

        // Logged-in users get the task wheel only if tasks are not frozen and today's task is
        // unfinished. checkOverDay runs first, so the per-video cache matches today before any
        // play event uses it.
        if (isUserLoggedIn()) {
            // 已登录
            if (!isTaskBlocked() && canFinishToday(taskType)) {
                checkOverDay();
                CommonLogger.logInfoWithTag("SmallVideo", "initSmallVideoTask--任务轮盘");

                // Setting the state before drawing the wheel is what lets later play events start
                // the tick. The tick itself is not started here.
                state = TYPE_TASK;
                showTaskWheel();
                showProgressGuide(true);
            } else {
                if (guideListener != null) {
                    guideListener.dontNeedShowGuide();
                }
            }
        } else {
            // 未登录
            if (isLoginWheelOpen()) {
                CommonLogger.logInfoWithTag("SmallVideo", "initSmallVideoTask--登录轮盘-start");
                // loginProgressMs restarts at 0 on every init, so a partly filled login wheel
                // begins again when the page reopens.
                state = STATE_LOGIN_PROGRESS;
                loginProgressMs = 0;
                // Once the login wheel has filled before (the flag is stored), it is drawn full at
                // the read-time length and no tick is started.
                if (!isLoginTipShown()) {
                    showLoginWheel();
                    CommonLogger.logInfoWithTag("SmallVideo", "initSmallVideoTask--不满登录轮盘");
                    startTick();
                } else {
                    CommonLogger.logInfoWithTag("SmallVideo", "initSmallVideoTask--满登录轮盘");
                    NewsAnalytics.onEvent("small_video_task_max_progress", "max_progress_no_login");
                    showFullProgressWheel(taskType);
                }
                showProgressGuide(false);
            } else {
                if (guideListener != null) {
                    guideListener.dontNeedShowGuide();
                }
            }
        }
    }

    /**需要时显示轮盘新手引导*/
    protected void showProgressGuide(boolean isTaskMode) {
        // Once the read guide has been shown, neither mode shows it again, and the listener is
        // told that no guide is needed.
        if (ReadGuideManager.hasShownReadGuide()) {
            if (guideListener != null) {
                guideListener.dontNeedShowGuide();
            }
            return;
        }

        if (isTaskMode) {
            if (TaskListDataManager.getInstance().getShowWheelSwitchStatus() == 1) {
                showGuide();
                // Multiplying before dividing keeps precision: a 30 s rule gives 2 * 30000 / 3 =
                // 20000 ms. Writing this into readTimeMs means real counting continues from that
                // point, so the first circle after the guide needs only the last third of the
                // watch time.
                long half = 2 * getReadTimeMs(taskType) / 3;//引导时进度显示到阅读时长的三分之二
                BaseMonitor.ProgressViewListener listener = getProgressListener();
                if (listener != null) {
                    readTimeMs = half;
                    listener.updateCurrentProgress(half);
                    // The wheel stays hidden while the guide is on screen; the dismiss callback in
                    // showGuide makes it visible again.
                    listener.setVisibilityGone();
                }
            } else {
                if (guideListener != null) {
                    guideListener.dontNeedShowGuide();
                }
            }
        } else {
            // In login mode, the guide redraws the wheel with a 10000 ms maximum and flags the
            // short progress, so onTick fills against the same value.
            showGuide();
            BaseMonitor.ProgressViewListener listener = getProgressListener();
            if (listener != null) {
                listener.showProgressView(SHORT_PROGRESS_MS, 0);
                listener.setVisibilityGone();
                isShortLoginProgress = true;
            }
        }
    }

    /**显示轮盘引导*/
    private void showGuide() {
        // A live fragment is needed for its activity. Without one, the guide listener is told that
        // no guide is needed.
        IBaseDetailFragment fragment = null;
        if (detailFragmentRef != null) {
            fragment = detailFragmentRef.get();
        }
        if (fragment != null) {
            ReadGuideManager.showReadDetailGuide(fragment.getActivity(), new ReadGuideManager.ReadDetailGuideClickCallback() {
                @Override
                public void onDismiss() {
                    BaseMonitor.ProgressViewListener listener = getProgressListener();
                    if (listener != null) {
                        listener.setVisibilityVisible();
                    }
                    if (guideListener != null) {
                        guideListener.guideDismiss();
                    }
                }
            });
        } else {
            if (guideListener != null) {
                guideListener.dontNeedShowGuide();
            }
        }
    }

    /**
     * Converts the rule's read time from seconds to milliseconds, so 20 becomes 20000. With no
     * rule, the default of 30000 ms applies.
     */
    private long getReadTimeMs(int taskType) {
        RuleDataModel rule = TaskListDataManager.getInstance().getRules(taskType);
        if (rule != null) {
            return rule.readTime * 1000;
        }
        return DEFAULT_READ_TIME_MS;
    }

    /**是否开启登录轮盘*/
    private boolean isLoginWheelOpen() {
        // Reads the same wheel switch that showProgressGuide checks in task mode.
        return TaskListDataManager.getInstance().getShowWheelSwitchStatus() == 1;
    }

    /**是否已登录*/
    private boolean isUserLoggedIn() {
        return UserService.isLogin();
    }

    /**显示登录轮盘*/
    private void showLoginWheel() {
        CommonLogger.logInfoWithTag("SmallVideo", "展示登录轮盘");
        BaseMonitor.ProgressViewListener listener = getProgressListener();
        if (listener != null) {
            listener.showProgressView(LOGIN_PROGRESS_MAX_MS, 0);
        }
    }

    /**是否已显示过登录提示*/
    protected boolean isLoginTipShown() {
        return PopNewsCacheUtil.getBoolean(KEY_LOGIN_TIP_SHOWED, false);
    }

    /**设置是否已显示过登录提示*/
    private void setLoginTipShown(boolean shown) {
        PopNewsCacheUtil.putBoolean(KEY_LOGIN_TIP_SHOWED, shown);
    }

    /*---------任务外暴露方法（供view层调用）----------*/
    public void reset() {
        clearReadTime();
        PopNewsCacheUtil.remove(KEY_LOGIN_TIP_SHOWED);
        PopNewsCacheUtil.remove(KEY_RECORD_FIRST_TIME);
        PopNewsCacheUtil.remove(KEY_RECORD_FIRST_CLICK_PAUSE);

        detachDelegator(null);
    }

    /** 详情回到前台时调用 */
    public void onDetailResume() {
        CommonLogger.logInfoWithTag("SmallVideo", "详情回到前台");
        isDetailResumed = true;
        if (state == STATE_LOGIN_PROGRESS) {
            CommonLogger.logInfoWithTag("SmallVideo", "详情回到前台--登录轮盘");
            if (isLoginWheelOpen() && !isLoginTipShown() && loginProgressMs > 0) {
                CommonLogger.logInfoWithTag("SmallVideo", "详情回到前台--登录轮盘-开始计时");
                startTick();
            }
        }
        if (state == TYPE_TASK) {
            CommonLogger.logInfoWithTag("SmallVideo", "详情回到前台--任务轮盘");
            if (isPlaying && !isRequesting() && !isTaskBlocked()
                    && canFinishToday(taskType) && canDoTaskForVideo(contentId)) {
                CommonLogger.logInfoWithTag("SmallVideo", "详情回到前台--任务轮盘--开始计时");
                startTick();
            }
        }
    }

    /** 详情切到后台时调用 */
    public void onDetailBackground() {
        CommonLogger.logInfoWithTag("SmallVideo", "详情切到后台");
        isDetailResumed = false;
        if (state == STATE_LOGIN_PROGRESS || state == TYPE_TASK) {
            CommonLogger.logInfoWithTag("SmallVideo", "详情切到后台--停止计时");
            stopTick();
        }
    }

    /**
     * Posts a one-shot stop after the rule's delayTime in seconds, replacing any earlier one; a
     * negative delay is clamped to 0. For example, delayTime 5 stops the tick 5000 ms later.
     * Without a task model or rule, nothing is posted.
     */
    private void scheduleDelayStopWheel() {
        CommonLogger.logInfoWithTag("SmallVideo", "开始延时结束轮盘计时逻辑--start");
        if (handler == null) {
            return;
        }

        TaskListDataModel group = TaskListDataManager.getInstance().getTaskListModel(taskType);
        RuleDataModel rule;
        if (group != null && (rule = group.rules) != null) {
            int delayTime = rule.delayTime;
            if (delayTime < 0) {
                delayTime = 0;
            }
            CommonLogger.logInfoWithTag("SmallVideo", "开始延时结束轮盘计时逻辑--success");
            if (handler.hasMessages(MSG_DELAY_STOP_WHEEL)) {
                handler.removeMessages(MSG_DELAY_STOP_WHEEL);
            }
            handler.sendEmptyMessageDelayed(MSG_DELAY_STOP_WHEEL, delayTime * 1000);
        }
    }

    private void cancelDelayStopWheel() {
        CommonLogger.logInfoWithTag("SmallVideo", "清除延时结束轮盘计时逻辑");
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_DELAY_STOP_WHEEL)) {
            handler.removeMessages(MSG_DELAY_STOP_WHEEL);
        }
    }

    /**视频播放结束时调用*/
    public void onVideoEnd(String videoId) {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频结束播放--" + videoId);
        isPlaying = false;
        if (state == TYPE_TASK) {
            String contentId = TextUtils.isEmpty(videoId) ? this.contentId : videoId;
            recordNoTaskVideo(contentId);
            stopTick();
        }
    }

    /**
     * Reads the immersive window from the rules, using 30 s when the value is zero or negative. It
     * stores the window for resumeImmersiveDelay and posts the stop, replacing any pending one;
     * immersiveDelayTime 0 gives a stop 30000 ms later. Without a task model or rule, nothing is
     * posted.
     */
    private void scheduleImmersiveEnd() {
        CommonLogger.logInfoWithTag("SmallVideo", "开始延时结束轮盘计时逻辑--start");
        if (handler == null) {
            return;
        }

        TaskListDataModel group = TaskListDataManager.getInstance().getTaskListModel(taskType);
        if (group != null) {
            RuleDataModel rule = group.rules;
            if (rule != null) {
                immersiveDelaySeconds = rule.immersiveDelayTime;
                if (immersiveDelaySeconds <= 0) {
                    immersiveDelaySeconds = DEFAULT_DELAY_SECONDS;
                }
                CommonLogger.logDebugWithTag("SmallVideo", "delayTime is " + immersiveDelaySeconds);
                CommonLogger.logInfoWithTag("SmallVideo", "开始延时结束轮盘计时逻辑--success");
                if (handler.hasMessages(MSG_IMMERSIVE_DELAY_END)) {
                    handler.removeMessages(MSG_IMMERSIVE_DELAY_END);
                }
                handler.sendEmptyMessageDelayed(MSG_IMMERSIVE_DELAY_END, immersiveDelaySeconds * 1000);
            }
        }
    }

    /**
     * A new video cancels any delayed stop left by the previous video's completion before the
     * start checks run.
     */
    public void onVideoPlay(String contentId) {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频开始播放--" + contentId);
        this.contentId = contentId;
        isPlaying = true;
        cancelDelayStopWheel();
        startTaskIfPlaying();
    }

    /** 视频暂停时调用 */
    public void onVideoPaused() {
        // Records the pause moment for resumeImmersiveDelay and cancels the immersive stop,
        // keeping progress. Outside task mode it does nothing, not even clearing isPlaying.
        if (state == TYPE_TASK) {
            isPlaying = false;
            pauseTimeMs = System.currentTimeMillis();
            stopTick();
            cancelImmersiveEnd();
        }
    }

    /** 视频点击播放时调用 */
    public void onVideoClickPlay() {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频点击播放");
        isPlaying = true;
        if (state == TYPE_TASK) {
            checkOverDay();
            if (isPlaying && !isRequesting() && !isTaskBlocked()
                    && canFinishToday(taskType) && canDoTaskForVideo(contentId)) {
                CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频点击播放--开始计时");
                startTick();
            }
        }
    }

    /**
     * 重复播放时调用
     * @param contentId 视频ID
     */
    public void onVideoRepeatPlay(String contentId) {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频重复播放");
        if (state == TYPE_TASK) {
            recordNoTaskVideo(contentId);
            stopTick();
        }
    }

    /** 视频点击暂停时调用 */
    public void onClickPause() {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频点击暂停");
        isPlaying = false;
        if (state == TYPE_TASK) {
            CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频点击暂停--暂停计时");
            if (shouldShowFirstPauseTip()) {
                CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频点击暂停--首次提示");
                BaseMonitor.ProgressViewListener listener = getProgressListener();
                if (listener != null) {
                    listener.showTips(CommonUtil.getApplication().getString(R.string.news2345_play_tips_first_pause));
                }
                markFirstClickPauseShown();
            }
            stopTick();
        }
    }

    /** 视频播放结束时调用 */
    public void onVideoComplete(String contentId) {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到小视频结束播放--" + contentId);
        isPlaying = false;
        if (state == TYPE_TASK) {
            contentId = TextUtils.isEmpty(contentId) ? this.contentId : contentId;
            recordNoTaskVideo(contentId);
            if (!isRequesting() && !isTaskBlocked() && canFinishToday(taskType)) {
                startTick();
            }
            scheduleDelayStopWheel();
        }
    }

    /**播放开始时尝试开始任务计时，条件不满足时停止计时*/
    private void startTaskIfPlaying() {
        CommonLogger.logInfoWithTag("SmallVideo", "监听到开始播放时开始任务");
        if (TextUtils.isEmpty(contentId)) {
            CommonLogger.logInfoWithTag("SmallVideo", "监听到开始播放时开始任务--TextUtils.isEmpty(mContentId)");
            return;
        }
        if (state == TYPE_TASK) {
            checkOverDay();
            if (!isRequesting() && isPlaying && !isTaskBlocked()
                    && canFinishToday(taskType) && canDoTaskForVideo(contentId)) {
                CommonLogger.logInfoWithTag("SmallVideo", "监听到开始播放时开始任务--开始计时");
                startTick();
            } else {
                CommonLogger.logInfoWithTag("SmallVideo", "监听到开始播放时开始任务--暂停计时");
                stopTick();
            }
        }
    }

    /**
     * @return 某个视频本日是否可以领取星星奖励
     */
    private boolean canDoTaskForVideo(String contentId) {
        // Empty ids fail, and logged-out users always pass. For logged-in users, the memory set is
        // checked first and the database only on a miss. A database refusal is cached, so an id
        // reaches StarTaskDao only until it is refused.
        CommonLogger.logInfoWithTag("SmallVideo", "根据contentId 判断本视频能不能做任务");
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }

        if (!UserService.isLogin()) {
            return true;
        } else {
            CommonLogger.logInfoWithTag("SmallVideo", "首先根据内存里列表判断本视频是否可以做任务");
            boolean canDo = !noTaskVideoIds.contains(contentId);
            if (canDo) {
                CommonLogger.logInfoWithTag("SmallVideo", "内存里没有记录时，通过数据库判断本视频是否可以做任务");
                canDo = isUnderMaxTimes(contentId);
                if (!canDo) {
                    CommonLogger.logInfoWithTag("SmallVideo", "如果数据库判断不能做任务，把contentId加入内存的列表中");
                    noTaskVideoIds.add(contentId);
                }
            }
            return canDo;
        }
    }

    /**
     * 是否还在当日可领取星星的次数范围内
     * 数据库获取
     */
    private boolean isUnderMaxTimes(String contentId) {
        // Passes only when a rule exists and the stored count is below maxTimes. With maxTimes 3,
        // counts 0 to 2 pass and 3 fails. No rule means the video cannot earn.
        CommonLogger.logInfoWithTag("SmallVideo", "数据库判断本视频是否可以做任务");
        int times = StarTaskDao.getInstance().getRewardTimes(contentId, taskType);
        RuleDataModel rule = TaskListDataManager.getInstance().getRules(taskType);
        return rule != null && times < rule.maxTimes;
    }

    /**记录本视频不能再做任务*/
    private void recordNoTaskVideo(String contentId) {
        // The memory set guards the database write, so an id already present is not saved again.
        // After checkOverDay clears the set, a later record saves it again.
        CommonLogger.logInfoWithTag("SmallVideo", "记录本视频不能做任务");
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        if (!noTaskVideoIds.contains(contentId)) {
            CommonLogger.logInfoWithTag("SmallVideo", "如果内存里列表无法判断本视频能不能做任务时，更新数据库并且更新内存列表");
            noTaskVideoIds.add(contentId);
            StarTaskDao.getInstance().saveTask(contentId, taskType);
        }
    }

    /**
     * 数据库中本视频的领取次数是否已达上限
     */
    private boolean isMaxCountReached(String contentId) {
        // Unlike isUnderMaxTimes, a zero count never counts as reached. With maxTimes 2, a count
        // of 2 or more reports true.
        int count = StarTaskDao.getInstance().getRewardTimes(contentId, taskType);
        RuleDataModel rule = TaskListDataManager.getInstance().getRules(taskType);
        return rule != null && count > 0 && count >= rule.maxTimes;
    }

    /**
     * 当做任务失败的时候
     */
    private void showFailTips(String toastStr){
        // Uses the server message when one is given and a generic fallback string otherwise, so a
        // failure always produces some tip.
        CommonLogger.logInfoWithTag("SmallVideo", "当做任务失败的时候--开始");
        BaseMonitor.ProgressViewListener listener = getProgressListener();
        if (listener != null) {
            if (!TextUtils.isEmpty(toastStr)) {
                listener.showTips(toastStr);
            } else {
                listener.showTips(CommonUtil.getApplication().getString(R.string.news2345_all_task_tips_int_null_tips));
            }
        }
    }

    /*---------任务模式方法----------*/
    /**显示任务轮盘*/
    private void showTaskWheel() {
        // Example: with a 30000 ms rule drawn before and readTimeMs at 12000, the wheel reopens at
        // 12000 of 30000. If the rule changes to 20000, it draws 0 of 20000 and records the new
        // maximum, but readTimeMs itself is not reset here.
        CommonLogger.logInfoWithTag("SmallVideo", "展示任务轮盘");
        BaseMonitor.ProgressViewListener listener = getProgressListener();
        if (listener != null) {
            long progressMax = getReadTimeMs(taskType);
            long progress = 0;
            if (progressMax == lastProgressMax){
                progress = readTimeMs;
            } else {
                lastProgressMax = progressMax;
            }
            listener.showProgressView(progressMax, progress);
        }
    }

    /**显示满进度轮盘*/
    private void showFullProgressWheel(int taskType) {
        // Draws a full wheel (progress equal to the maximum) at the read-time length without
        // starting any tick.
        CommonLogger.logInfoWithTag("SmallVideo", "显示满进度轮盘");
        BaseMonitor.ProgressViewListener listener = getProgressListener();
        if (listener != null) {
            long maxProgress = getReadTimeMs(taskType);
            listener.showProgressView(maxProgress, maxProgress);
        }
    }

    /**
     * Each call advances the active progress by 50 ms, pushes it to the views and posts itself
     * again unless the wheel filled. In login mode, a tick from 14950 reaches 15000, stores the
     * login tip flag and shows the login tip. In task mode with a 30 s rule, the 600th tick from
     * zero reaches 30000 and calls onFullCircle.
     */
    private void onTick() {
        boolean needNextTick = true;
        long progress;
        long progressMax;
        String tips = "";
        if (state == STATE_LOGIN_PROGRESS) {
            loginProgressMs += TICK_INTERVAL_MS;
            progress = loginProgressMs;
            progressMax = LOGIN_PROGRESS_MAX_MS;
            if (isShortLoginProgress) {
                progressMax = SHORT_PROGRESS_MS;
            }
            if (loginProgressMs >= progressMax) {
                CommonLogger.logInfoWithTag("SmallVideo", "更新进度--登录满圈--提示");
                needNextTick = false;
                tips = CommonUtil.getApplication().getString(R.string.news2345_play_tips_login);
                setLoginTipShown(true);
                isShortLoginProgress = false;
            }
        } else if (state == TYPE_TASK) {  //阅读模式
            readTimeMs += TICK_INTERVAL_MS;
            progress = readTimeMs;
            // The first-play tip is shown once ever, to logged-in users on a task tick, and the
            // flag is stored so it does not repeat.
            if (isUserLoggedIn() && isFirstPlayPending()) {
                CommonLogger.logInfoWithTag("SmallVideo", "更新进度--任务-首次播放提示");
                tips = CommonUtil.getApplication().getString(R.string.news2345_small_video_tips_first_play);
                markFirstPlayShown();
            }
            if (isReadTimeReached(readTimeMs, taskType)) {
                CommonLogger.logInfoWithTag("SmallVideo", "更新进度--任务满圈");
                needNextTick = false;
                onFullCircle();
            }
        } else {
            // In STATE_NONE the tick chain ends here without posting again.
            return;
        }

        BaseMonitor.ProgressViewListener listener = getProgressListener();
        if (listener != null) {
            listener.updateCurrentProgress(progress);
            if (!TextUtils.isEmpty(tips)) {
                listener.showTips(tips);
            }
        }
        if (needNextTick) {
            startTick();
        }
    }

    /**满一圈时调用完成任务接口*/
    private void onFullCircle() {
        CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--开始");
        stopTick();
        CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--停止计时");
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            clearReadTime();
            CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--没网");
            BaseMonitor.ProgressViewListener listener = getProgressListener();
            if (listener != null) {
                listener.showTips(CommonUtil.getApplication().getString(R.string.news2345_star_union_login_fail_no_net));
            }
            return;
        }
        if (requesting) {
            CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--请求中");
            return;
        }
        if (!TextUtils.isEmpty(contentId)) {
            // The id is copied because contentId can move to the next video before the reply
            // arrives, and the reward must be credited to the video that filled the wheel.
            final String requestContentId = contentId;
            setRequesting(true);
            CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--请求开始 : " + contentId);
            ContentIdModel request = new ContentIdModel(contentId);
            taskService
                    .finishTask(TaskRequestBuilder.buildFinishTaskRequest(taskId, request))
                    .compose(ThreadSchedulers.ioToMain())
                    .subscribe(new ResponseCallback<DoTaskBean>() {
                        @Override
                        protected void onSuccess(DoTaskBean taskBean) {
                            setRequesting(false);
                            if (taskBean == null) {
                                CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--请求返回空");
                                return;
                            }
                            // A freeze flag of 2 in the reply stores the frozen state and returns
                            // before the result is applied and before any reward or coin
                            // explanation is shown. The requesting flag has already been cleared
                            // above.
                            if (taskBean.doTaskDataModel != null && taskBean.doTaskDataModel.freeze == 2) {
                                TaskListDataManager.getInstance().setFreezeState(2);
                                CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--请求返回 封禁");
                                return;
                            }
                            TaskListDataManager.getInstance().applyDoTaskResult(taskBean.doTaskDataModel);
                            CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--请求返回 code : " + taskBean.subCode);
                            // On the success sub-code, the reward is shown for the captured id and
                            // the finish is reported. A reply with isGetNew 1 also triggers a
                            // task-list fetch that keeps the current data.
                            if (taskBean.subCode == TaskListDataManager.SUCCESS_SUB_CODE) {//通过的话
                                if (taskBean.doTaskDataModel != null) {
                                    onTaskCompleted(requestContentId, taskBean.doTaskDataModel);
                                }
                                TaskStatHelper.reportTaskType("smallvideo");
                                NewsAnalytics.onEvent("task_finish", "smallvideo");
                                if (taskBean.doTaskDataModel != null &&
                                        taskBean.doTaskDataModel.isGetNew==1) {
                                    TaskDataRepository.fetchTaskListNoClearData();
                                    CommonLogger.logInfoWithTag("TaskListUpdate", "fetchTaskListNoClearData--SmallVideoTask");
                                }
                            } else {
                                // Any other sub-code is logged and reported to the server without
                                // waiting, and the server message is shown. Three codes also
                                // change stored state: 10007 marks task type 6 finished, 10016
                                // freezes tasks, and 10015 sets the master switch to 2, which
                                // makes isSmallVideoTaskOpen false.
                                NewsAnalytics.onEvent("task_smallvideo_error_", taskBean.subCode + "");
                                taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_smallvideo_error_", taskBean.subCode + "", null))
                                        .compose(ThreadSchedulers.subscribeOnIo())
                                        .subscribe(new ReportCallback());
                                showFailTips(taskBean.subMsg);
                                if (10007 == taskBean.subCode) {
                                    TaskListDataManager.getInstance().markTaskFinished(6);
                                } else if (10016 == taskBean.subCode) {
                                    TaskListDataManager.getInstance().setFreezeState(2);
                                } else if (10015 == taskBean.subCode) {
                                    TaskListDataManager.getInstance().setMasterSwitchStatus(2);
                                }
                            }

                            // The coin explanation is offered for success and failure sub-codes
                            // alike, whenever the reply carries a data model.
                            if (taskBean.doTaskDataModel != null) {
                                showCoinExplain(taskBean.doTaskDataModel.firstReward);
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            onTaskRequestComplete();
                        }

                        @Override
                        protected void onFailure(ApiException e) {
                            NewsAnalytics.onEvent("task_smallvideo_error_", "on_error");
                            if (e != null) {
                                CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--请求返回失败 : " + e.errorCode);
                                taskService.reportData(NewsRequestParams.buildSimpleEventLog("task_smallvideo_error_", null, e.getMessage()))
                                        .compose(ThreadSchedulers.subscribeOnIo())
                                        .subscribe(new ReportCallback());
                            }
                            setRequesting(false);
                            showFailTips(CommonUtil.getApplication().getString(R.string.news2345_network_fail_receive_fail));
                        }
                    });
            CommonLogger.logInfoWithTag("SmallVideo", "当满一圈的时候--发送请求");
        }
    }

    /** 是否正在请求完成任务接口 */
    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting= requesting;
    }

    /**
     * Credits one reward to the video in StarTaskDao before the max-count check, so
     * isMaxCountReached already sees this reward. The two tips are exclusive: finishing all tasks
     * wins over the max-count tip. A positive coin amount plays the animation and notifies the
     * bound fragment.
     */
    private void onTaskCompleted(String contentId, DoTaskDataModel taskDataModel) {
        if (taskDataModel == null) {
            return;
        }

        CommonLogger.logInfoWithTag("SmallVideo", "当做任务成功的时候--开始");
        StarTaskDao.getInstance().incrementRewardTimes(contentId, taskType);
        int amount = taskDataModel.goldCoin;
        String animImgUrl = taskDataModel.imgUrl;
        boolean finishAll = taskDataModel.isFinished == 1;
        BaseMonitor.ProgressViewListener listener = getProgressListener();
        if (listener != null) {
            StarTaskHelper.showStarReward(taskDataModel, listener);
            if (!TextUtils.isEmpty(animImgUrl)) {
                listener.updatePacketView(animImgUrl);
            }
            if (finishAll) {
                listener.showTips(CommonUtil.getApplication().getString(R.string.news2345_small_video_tips_finish_task));
            } else if (!maxTipShown && isMaxCountReached(contentId)){
                listener.showTips(CommonUtil.getApplication().getString(R.string.news2345_small_video_tips_max_count));
                maxTipShown = true;
            }
            if (amount > 0) {
                listener.showGoldReward(amount);

                IBaseDetailFragment fragment = null;
                if (detailFragmentRef != null) {
                    fragment = detailFragmentRef.get();
                }
                if (fragment != null) {
                    fragment.isPayCoin();
                }
            }
        }
    }

    /** 清除累计的阅读进度时间 */
    public void clearReadTime() {
        CommonLogger.logInfoWithTag("SmallVideo", "清除累计的阅读进度时间");
        readTimeMs = 0;
    }

    /** 累计阅读时间是否达到规则要求的时长 */
    protected boolean isReadTimeReached(long progress, int taskType) {
        RuleDataModel rule = TaskListDataManager.getInstance().getRules(taskType);
        return rule != null && progress >= rule.readTime * 1000;
    }

    /**
     * Set through setSupportTask. When false, initSmallVideoTask exits early. detachDelegator sets
     * it back to true once page fields are cleared.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Held weakly, so the singleton does not keep the page reachable. isInDetailPage, showGuide,
     * showCoinExplain and the coin callback each check it for null again.
     */
    public void bindFragment(IBaseDetailFragment detailFragment) {
        detailFragmentRef = new WeakReference<IBaseDetailFragment>(detailFragment);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /** 小视频新手引导监听 */
    public void setGuideListener(ITaskGuideListener guideListener) {
        this.guideListener = guideListener;
    }

    /** 获取单例 */
    private static volatile SmallVideoTaskManager instance = null;
    /**
     * Double-checked locking on a volatile field builds one instance lazily, and that instance's
     * constructor creates the TaskService.
     */
    public static SmallVideoTaskManager getInstance() {
        if (instance == null) {
            synchronized (SmallVideoTaskManager.class) {
                if (instance == null) {
                    instance = new SmallVideoTaskManager();
                }
            }
        }
        return instance;
    }

    /** 详情代理设置 */
    public void addDelegator(IProgressViewManagerDelegator delegator) {
        if (!delegators.contains(delegator)) {
            delegators.add(delegator);
        }
    }

    /**
     * A non-null argument removes that delegator; null removes none and forces the login state.
     * Both stop the tick and both delayed stops. Page fields are cleared only when no delegator
     * remains or null was passed, so closing one page while another is registered keeps the shared
     * video and fragment state.
     */
    public void detachDelegator(IProgressViewManagerDelegator delegator) {
        CommonLogger.logInfoWithTag("SmallVideo", "退出详情");
        if (delegator != null) {
            delegators.remove(delegator);
        } else {
            state = STATE_LOGIN_PROGRESS;
        }
        stopTick();
        cancelDelayStopWheel();
        cancelImmersiveEnd();
        if (delegators.size() == 0 || delegator == null) {
            contentId = null;
            isPlaying = false;
            guideListener = null;
            enabled = true;
            isDetailResumed = false;
            detailFragmentRef = null;
        }
    }

    private SmallVideoTaskManager() {
        CommonLogger.logInfoWithTag("SmallVideo", "获取实例");
        taskService = NewsApiCreator.getInstance().create(TaskService.class);
    }

    /**是否需要显示首次播放提示*/
    private boolean isFirstPlayPending() {
        // Defaults to true, so the first task tick after install or reset shows the tip;
        // markFirstPlayShown stores false.
        return PopNewsCacheUtil.getBoolean(KEY_RECORD_FIRST_TIME, true);
    }

    private void markFirstPlayShown() {
        PopNewsCacheUtil.putBoolean(KEY_RECORD_FIRST_TIME, false);
    }

    /**今日任务是否还未完成*/
    private boolean canFinishToday(int taskType) {
        CommonLogger.logInfoWithTag("SmallVideo", "今日是否可以完成任务");
        TaskListDataModel taskListDataModel = TaskListDataManager.getInstance().getTaskListModel(taskType);
        boolean canFinishToday = taskListDataModel != null && taskListDataModel.isFinished != 1;
        if (canFinishToday) {
            CommonLogger.logInfoWithTag("SmallVideo", "今日可以完成任务");
        }
        return canFinishToday;
    }

    /**任务是否被冻结*/
    private boolean isTaskBlocked() {
        // A freeze state of 2 is the value the finish-task handlers store, so this becomes true
        // after a freeze reply or sub-code 10016.
        return TaskListDataManager.getInstance().getFreezeState() == 2;
    }

    /**需要时展示金币说明弹窗*/
    private void showCoinExplain(CoinExplainDataEntity taskDataModel) {

        // Shown only when the entity asks for it and the bound fragment still has an activity.
        if (taskDataModel != null && taskDataModel.needShowCoinExplainDialog()) {
            IBaseDetailFragment fragment = null;
            if (detailFragmentRef != null) {
                fragment = detailFragmentRef.get();
            }
            if (fragment != null && fragment.getActivity() != null) {
                StarTaskHelper.showCoinExplainDialog(fragment.getActivity(), taskDataModel);
            }
        }
    }

    /**
     * 当请求完成的时候调用此方法
     */
    private void onTaskRequestComplete() {
        CommonLogger.logInfoWithTag("SmallVideo", "当做任务接口完成时");
        clearReadTime();
        if (isInDetailPage() && isDetailResumed) {
            tryStartTaskOnResume();
        }
    }

    /**
     * Same gate as startTaskIfPlaying minus the requesting check. It never stops the tick when a
     * check fails.
     */
    private void tryStartTaskOnResume() {
        CommonLogger.logInfoWithTag("SmallVideo", "做任务接口完成时尝试开启任务");
        if (TextUtils.isEmpty(contentId)) {
            CommonLogger.logInfoWithTag("SmallVideo", "做任务接口完成时尝试开启任务--TextUtils.isEmpty(mContentId)");
            return;
        }
        if (state == TYPE_TASK) {
            checkOverDay();
            if (isPlaying && !isTaskBlocked() && canFinishToday(taskType) && canDoTaskForVideo(contentId)) {
                CommonLogger.logInfoWithTag("SmallVideo", "监听到开始播放时开始任务--开始计时");
                startTick();
            }
        }
    }

    /**
     * Posts the immersive stop after the given seconds without reading the rules, replacing any
     * pending one. resumeImmersiveDelay uses it for the remaining part of the window.
     */
    private void scheduleImmersiveEndDelay(int immersiveDelaySeconds) {
        CommonLogger.logInfoWithTag("SmallVideo", "开始延时结束轮盘计时逻辑--start");
        if (handler == null) {
            return;
        }

        CommonLogger.logDebugWithTag("SmallVideo", "delayTime is " + immersiveDelaySeconds);
        CommonLogger.logInfoWithTag("SmallVideo", "开始延时结束轮盘计时逻辑--success");
        if (handler.hasMessages(MSG_IMMERSIVE_DELAY_END)) {
            handler.removeMessages(MSG_IMMERSIVE_DELAY_END);
        }
        handler.sendEmptyMessageDelayed(MSG_IMMERSIVE_DELAY_END, immersiveDelaySeconds * 1000);
    }
    /**重新进入沉浸式*/
    public void resumeImmersiveDelay() {
        if (state == TYPE_TASK) {
            long costDisplayTime = pauseTimeMs - startTimeMs;
            int remainingSeconds = immersiveDelaySeconds - (int) costDisplayTime / 1000;
            if (remainingSeconds > 0) {
                isPlaying = true;
                startTimeMs = System.currentTimeMillis();
                immersiveDelaySeconds = remainingSeconds;

                startTick();
                scheduleImmersiveEndDelay(remainingSeconds);
            }
        }
    }

    /**沉浸式播放开始时调用，开始计时并延时结束*/
    public void onImmersivePlay(String videoId) {
        if (state == TYPE_TASK) {
            currentVideoId = videoId;
            startTimeMs = System.currentTimeMillis();
            isPlaying = true;
            checkOverDay();
            if (!isRequesting() && !isTaskBlocked()
                    && canFinishToday(taskType) && canDoTaskForVideo(videoId)) {
                startTick();
            }
            scheduleImmersiveEnd();
        }
    }

    /**检查上次阅读是否跨天*/
    private void checkOverDay() {
        CommonLogger.logInfoWithTag("SmallVideo", "checkOverDay--start");
        long lastTimestamp = PopNewsCacheUtil.getLong(KEY_TIMESTAMP, 0);
        long currentTimestamp = System.currentTimeMillis();
        if (!TimeUtils.isSameDay(new Date(lastTimestamp), new Date(currentTimestamp))) {
            CommonLogger.logInfoWithTag("SmallVideo", "不在同一天时，清空内存列表的数据和进行数据库今天以前数据的清除");
            noTaskVideoIds.clear();
            StarTaskDao.getInstance().deleteExpired(taskType);
            PopNewsCacheUtil.putLong(KEY_TIMESTAMP, currentTimestamp);
        }
    }

    private void cancelImmersiveEnd() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_IMMERSIVE_DELAY_END)) {
            handler.removeMessages(MSG_IMMERSIVE_DELAY_END);
        }
    }

    /*---------页面通过任务服务调用的入口----------*/
    @Override
    public void setProgressViewManagerWeakReference(IProgressViewManagerDelegator progressViewManager) {
        addDelegator(progressViewManager);
    }

    @Override
    public void setBaseDetailFragmentWeak(IBaseDetailFragment fragment) {
        bindFragment(fragment);
    }

    /**
     * 小视频任务与媒体无关
     */
    @Override
    public void setMediaId(String mediaId) {
    }

    /**
     * 页面支持任务时由本管理器做小视频任务（任务id即任务类型）
     */
    @Override
    public void setSupportTask(boolean supportTask) {
        setEnabled(supportTask);
        setTaskId(String.valueOf(taskType));
    }

    @Override
    public void setTaskGuideListener(ITaskGuideListener listener) {
        setGuideListener(listener);
    }

    @Override
    public void monitoringSmallVideoStartPlay(String contentId) {
        onVideoPlay(contentId);
    }

    @Override
    public void monitoringSmallVideoClickPlay() {
        onVideoClickPlay();
    }

    @Override
    public void monitoringSmallVideoClickPause() {
        onClickPause();
    }

    @Override
    public void monitoringSmallVideoReplay(String contentId) {
        onVideoRepeatPlay(contentId);
    }

    @Override
    public void monitoringSmallVideoEndPlay(String contentId) {
        onVideoComplete(contentId);
    }

    @Override
    public void monitoringSmallVideoEndPlayForImmersive(String contentId) {
        onImmersivePlay(contentId);
    }

    @Override
    public void onExitDetail(IProgressViewManagerDelegator progressViewManager) {
        // The page's delegator removes only that entry. A null argument takes the full-clear
        // branch of detachDelegator.
        detachDelegator(progressViewManager);
    }

    @Override
    public void onPause() {
        // Page lifecycle maps to onDetailBackground and onDetailResume, which stop and resume only
        // the tick.
        onDetailBackground();
    }

    @Override
    public void onResume() {
        onDetailResume();
    }
}
