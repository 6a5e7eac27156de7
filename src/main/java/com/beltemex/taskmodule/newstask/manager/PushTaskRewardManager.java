/*
 * Drives the reward for reading a pushed news article. onStartTask sets up a single request for
 * one detail fragment, onScroll and onWebProgressChange record how far the user read, and
 * requestReward reports the reading to the finish-task API. State lives in a process-wide
 * singleton whose fields are reset on each onStartTask and read by the main-looper handler when
 * its delayed or immediate message arrives. A request goes out only after the web progress has
 * reached READ_PROGRESS_THRESHOLD and DELAY_MILLIS have passed since onStartTask, whichever
 * happens later. The response updates TaskListDataManager's freeze, finish and switch state, and
 * on success showRewardTips animates a gold-coin tip in the fragment's tips view.
 */
package com.beltemex.taskmodule.newstask.manager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.interfaze.IPushManagerDelegator;
import com.beltemex.absservice.utils.MotionUtils;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.data.repository.TaskDataRepository;
import com.beltemex.taskmodule.newstask.api.TaskService;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.bean.dotask.ContentIdModel;
import com.beltemex.taskmodule.newstask.bean.dotask.PushNewsTaskRecord;
import com.beltemex.taskmodule.newstask.helper.TaskRewardHelper;
import com.beltemex.taskmodule.newstask.helper.TaskStatHelper;
import com.beltemex.taskmodule.task.request.TaskRequestBuilder;

import java.lang.ref.WeakReference;

/**
 * 主动阅读奖励管理类
 */
public class PushTaskRewardManager implements IPushManagerDelegator {
    /** The push-news reading task: finishTask's task id, marked finished on 10007. */
    private static final int PUSH_NEWS_TASK_ID = 5;
    /**
     * Message codes for the handler. onStartTask sends the delayed one and onWebProgressChange
     * sends the immediate one.
     */
    private static final int MSG_DELAYED_REQUEST = 20001;
    private static final int MSG_IMMEDIATE_REQUEST = 20002;
    /**
     * Delay before the first reward request. Both request paths require at least this long since
     * onStartTask.
     */
    private static final long DELAY_MILLIS = 3000;
    /**
     * Compared with the raw progress passed to onWebProgressChange, not with maxProgress.
     */
    private static final int READ_PROGRESS_THRESHOLD = 800;
    /**
     * Created lazily by getInstance. The response callbacks clear requesting through getInstance
     * rather than through a captured reference.
     */
    private static PushTaskRewardManager instance;
    /**
     * Fragment of the current task. reset clears it, so only the fragment passed to the latest
     * onStartTask counts as current.
     */
    private WeakReference<IBaseDetailFragment> fragmentRef;
    private float screenScale;
    private String taskUrl;
    /**
     * Deepest scroll seen since the last reset, as computed by onScroll; it is sent with the
     * request.
     */
    private int maxProgress;
    /**
     * Stays 2 until onScroll reports scrolling, then becomes 1. reset restores 2.
     */
    private int progressType = 2;
    /**
     * Wall-clock milliseconds of onStartTask. Both request paths measure DELAY_MILLIS from it, and
     * the request sends it in seconds.
     */
    private long requestStartTime;
    /**
     * Stops finish-task calls from overlapping: while it is true, onStartTask and requestReward
     * both return early.
     */
    private boolean requesting;
    /**
     * Set once the web progress passes the threshold. The delayed message sends the request only
     * if this is true.
     */
    private boolean requestScheduled;
    /**
     * Bound to the main looper, so both request paths run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DELAYED_REQUEST) {
                onDelayedRequest();
            } else if (msg.what == MSG_IMMEDIATE_REQUEST) {
                onImmediateRequest();
            }
        }
    };

    /**
     * Compares by identity, so a different fragment instance is never treated as current.
     */
    private boolean isCurrentFragment(IBaseDetailFragment fragment) {
        return fragment != null && fragment == getFragment();
    }

    private boolean isLoggedIn() {
        return UserService.isLogin();
    }

    private PushTaskRewardManager() {
        // Holds the value from getDisplayHeight. onScroll divides by it and does nothing
        // with it when it is not positive.
        this.screenScale = PopNewsScreenUtil.getDisplayHeight(CommonUtil.getApplication());
    }

    public static PushTaskRewardManager getInstance() {
        if (instance == null) {
            synchronized (PushTaskRewardManager.class) {
                if (instance == null) {
                    instance = new PushTaskRewardManager();
                }
            }
        }
        return instance;
    }

    private IBaseDetailFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * Freeze state 2 is the banned state. The response handler sets it for a frozen account or for
     * sub code 10016.
     */
    private boolean isBanned() {
        return TaskListDataManager.getInstance().getFreezeState() == 2;
    }

    private boolean isValidTask() {
        if (!isLoggedIn()) {
            return false;
        }
        return !isBanned();
    }

    private boolean isRequesting() {
        return requesting;
    }

    private void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * The fragment must still be referenced, added, and attached to an activity that is not
     * finishing.
     */
    private boolean isFragmentAlive() {
        IBaseDetailFragment fragment = getFragment();
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /**
     * Records scroll depth; the first call also switches progressType to 1.
     */
    @Override
    public void onScroll(int progress) {
        if (!isFragmentAlive()) {
            return;
        }
        progressType = 1;
        if (screenScale > 0) {
            // Divides by screenScale and converts to a percentage. For example, progress 3000 with
            // a screenScale of 2000 gives 150. maxProgress keeps the highest value seen.
            int currentProgress = (int) (progress / screenScale * 100);
            if (maxProgress < currentProgress) {
                maxProgress = currentProgress;
            }
        }
    }

    /**
     * 阅读进度达到阈值后立即尝试领取奖励
     */
    @Override
    public void onWebProgressChange(IBaseDetailFragment fragment, int progress) {
        if (handler == null) {
            return;
        }
        // Progress from any fragment other than the one passed to onStartTask is ignored.
        if (!isCurrentFragment(fragment)) {
            return;
        }
        if (!isFragmentAlive()) {
            return;
        }

        // Fires only once per onStartTask. If this comes before DELAY_MILLIS,
        // onImmediateRequest skips it and the delayed message sends the request instead.
        if (!requestScheduled && progress >= READ_PROGRESS_THRESHOLD) {
            // Removing first keeps at most one immediate message in the queue.
            handler.removeMessages(MSG_IMMEDIATE_REQUEST);
            handler.sendEmptyMessage(MSG_IMMEDIATE_REQUEST);
            requestScheduled = true;
        }
    }

    /**
     * Starts tracking a new article. If any check fails, including a request still in flight, the
     * call returns and the previous task's state is left untouched.
     */
    @Override
    public void onStartTask(String url, IBaseDetailFragment fragment) {
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!URLUtil.isValidUrl(url)) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        if (!isValidTask()) {
            return;
        }
        if (handler == null) {
            return;
        }

        // Resetting and removing both messages drops any pending request for the previous article
        // before the new one is set up.
        reset();
        handler.removeMessages(MSG_DELAYED_REQUEST);
        handler.removeMessages(MSG_IMMEDIATE_REQUEST);
        taskUrl = url;
        fragmentRef = new WeakReference<>(fragment);
        requestStartTime = System.currentTimeMillis();
        // The delayed message fires DELAY_MILLIS later and sends the request only if the threshold
        // was already reached.
        handler.sendEmptyMessageDelayed(MSG_DELAYED_REQUEST, DELAY_MILLIS);
    }

    /**
     * Returns every task field to its initial value. requesting is left alone because a response
     * may still arrive.
     */
    private void reset() {
        taskUrl = "";
        maxProgress = 0;
        progressType = 2;
        requestStartTime = 0;
        requestScheduled = false;
        fragmentRef = null;
    }

    /**
     * Fires DELAY_MILLIS after onStartTask and covers the case where the threshold was reached
     * before that time.
     */
    private void onDelayedRequest() {
        if (!isFragmentAlive()) {
            return;
        }
        if (requestScheduled) {
            requestReward();
        }
    }

    /**
     * Fires when the threshold is crossed and sends only if DELAY_MILLIS has already passed. For
     * example, crossing at 5000 ms sends; crossing at 1200 ms leaves the request to the delayed
     * message.
     */
    private void onImmediateRequest() {
        if (!isFragmentAlive()) {
            return;
        }
        if (System.currentTimeMillis() - requestStartTime >= DELAY_MILLIS) {
            requestReward();
        }
    }

    // 请求主动阅读打开红包接口
    private void requestReward() {
        // Checks requesting and the login and ban state again, because they may have changed
        // during the delay.
        CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward start");
        if (isRequesting()) {
            return;
        }
        if (!isValidTask()) {
            CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward isValidTask");
            return;
        }
        // Captured so the response handler can show tips in this fragment even after getFragment
        // changes.
        final IBaseDetailFragment targetFragment = getFragment();
        if (targetFragment == null) {
            return;
        }
        // Set before the network check. It is cleared in the offline branch below, in onFailure or in
        // onComplete.
        setRequesting(true);
        if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            // The request carries the task url as its content id and PUSH_NEWS_TASK_ID as its task
            // id.
            ContentIdModel doTaskRequestBaseModel = new ContentIdModel(taskUrl);
            String traceLog = "";
            if (getFragment() != null) {
                traceLog = MotionUtils.getMotionId(getFragment().getMotionEventMonitor());
            }
            // The start time is sent in whole seconds, so 12345 ms becomes 12. progressType is 1
            // if the user scrolled and 2 otherwise.
            final PushNewsTaskRecord request = new PushNewsTaskRecord(requestStartTime / 1000, progressType, maxProgress, traceLog);
            CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward request start : "
                    + taskUrl);

            // ioToMain delivers the results on the main thread.
            NewsApiCreator.getInstance().create(TaskService.class).finishTask(TaskRequestBuilder
                    .buildFinishTaskRequest(String.valueOf(PUSH_NEWS_TASK_ID), doTaskRequestBaseModel))
                    .compose(ThreadSchedulers.ioToMain())
                    .subscribe(new ResponseCallback<DoTaskBean>() {
                        @Override
                        protected void onSuccess(DoTaskBean baseModel) {
                            CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward response");
                            // A null body returns here and leaves requesting for onComplete to
                            // clear.
                            if (baseModel == null) {
                                CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward response body error");
                                return;
                            }

                            DoTaskDataModel doTaskDataModel = baseModel.doTaskDataModel;

                            // 账号冻结
                            if (doTaskDataModel != null && doTaskDataModel.freeze == 2) {
                                // A frozen account stops processing here: nothing is saved,
                                // reported or shown.
                                TaskListDataManager.getInstance().setFreezeState(2);
                                CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward response ban");
                                return;
                            }

                            // Only the success sub code saves the record, reports completion,
                            // shows the tips and may refresh the task list.
                            if (baseModel.subCode == TaskListDataManager.SUCCESS_SUB_CODE) {
                                TaskRewardHelper.saveTaskRecord(request);
                                // Uses the fragment captured when the request started. It may no
                                // longer match getFragment() if onStartTask ran again
                                // meanwhile.
                                IBaseDetailFragment targetFragment = getAliveFragment();

                                TaskStatHelper.reportTaskType("readtuisong");
                                NewsAnalytics.onEvent("task_finish", "readtuisong");
                                if (targetFragment != null && baseModel.doTaskDataModel != null) {
                                    showRewardTips(targetFragment.getDotaskTipsView(), baseModel.doTaskDataModel,
                                            CommonUtil.getApplication().getString(R.string
                                                    .news2345_push_news_do_dask_success_dialog_title));
                                }
                                // An isGetNew of 1 asks for the task list to be refreshed without
                                // clearing the current data.
                                if (baseModel.doTaskDataModel != null && baseModel.doTaskDataModel.isGetNew == 1) {
                                    TaskDataRepository.fetchTaskListNoClearData();
                                    CommonLogger.logDebugWithTag("TaskListUpdate", "fetchTaskListNoClearData--PUshNewsTask");
                                }
                            } else {
                                // 领取失败
                                NewsAnalytics.onEvent("task_readtuisong_error", baseModel.subCode + "");
                                // Any other sub code is logged and reported with the response
                                // text, then checked against the codes below that change stored
                                // task state.
                                NewsApiCreator.getInstance().create(TaskService.class).reportData(NewsRequestParams.buildSimpleEventLog
                                        ("task_readtuisong_error", String.valueOf(baseModel), null))
                                        .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
                                // 10007 marks this task finished, 10016 sets the banned freeze
                                // state, and 10015 sets the master switch status to 2. Other codes
                                // change nothing.
                                if (10007 == baseModel.subCode) {
                                    TaskListDataManager.getInstance().markTaskFinished(PUSH_NEWS_TASK_ID);
                                } else if (10016 == baseModel.subCode) {
                                    TaskListDataManager.getInstance().setFreezeState(2);
                                } else if (10015 == baseModel.subCode) {
                                    TaskListDataManager.getInstance().setMasterSwitchStatus(2);
                                }
                            }
                        }

                        // Returns the captured fragment only while it is added and its activity is
                        // not finishing.
                        private IBaseDetailFragment getAliveFragment() {
                            IBaseDetailFragment fragment = targetFragment;
                            if (fragment == null || !fragment.isAdded()) {
                                return null;
                            }
                            Activity activity = targetFragment.getActivity();
                            if (activity == null || activity.isFinishing()) {
                                return null;
                            }
                            return targetFragment;
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Lets a later onStartTask or requestReward go ahead.
                            PushTaskRewardManager.getInstance().setRequesting(false);
                        }

                        @Override
                        protected void onFailure(ApiException apiException) {
                            // Cleared first so a failed call does not block later tasks. The error
                            // is then logged and reported, and a toast is shown.
                            PushTaskRewardManager.getInstance().setRequesting(false);
                            NewsAnalytics.onEvent("task_readtuisong_error", "on_error");
                            if (apiException != null) {
                                CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward response error : " +
                                        "" + apiException.errorCode + " body : " + apiException.responseBody);
                                NewsApiCreator.getInstance().create(TaskService.class)
                                        .reportData(NewsRequestParams.buildSimpleEventLog("task_readtuisong_error",
                                                null, apiException.getMessage())).compose(ThreadSchedulers.ioToMain())
                                        .subscribe(new ReportCallback());
                            }

                            Application applicationContext = CommonUtil.getApplication();
                            if (applicationContext != null) {
                                ToastUtils.showToast(applicationContext , CommonUtil.getApplication().getString(R.string.news2345_network_fail_receive_fail));
                            }

                        }
                    });
        } else {
            // Offline: the flag set above is cleared at once and no request is made.
            CommonLogger.logDebugWithTag("TaskListUpdate", "push news task requestReward net error");
            setRequesting(false);
        }
    }

    /**
     * 阅读奖励结果弹框
     */
    public static void showRewardTips(ViewGroup rootView, DoTaskDataModel doTaskDataModel, String title) {
        // Nothing is shown without a root view, a model, a positive goldCoin and a non-empty
        // title.
        if (rootView == null || doTaskDataModel == null) {
            return;
        }
        if (doTaskDataModel.goldCoin <= 0) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The view is inflated without a parent and then added to rootView, which is the view that
        // gets animated.
        View tipsView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout
                .news2345_tips_for_do_task_success, null);
        if (tipsView != null) {
            rootView.addView(tipsView);
            TextView tipsTitle = tipsView.findViewById(R.id.news2345_red_packet_task_title);
            TextView tipsGold = tipsView.findViewById(R.id.news2345_red_packet_task_tips_gold);// 金币
            TextView tipsCoinMulti = tipsView.findViewById(R.id.news2345_red_packet_task_tips_coin_multi);
            if (tipsGold != null && tipsTitle != null) {
                tipsTitle.setText(title);

                String goldCoin = String.valueOf(doTaskDataModel.goldCoin);
                if (tipsCoinMulti != null) {
                    String coinMulti = TaskRewardHelper.formatCoinMulti(doTaskDataModel.coinMulti);
                    // A multiplier formatted as "1" hides the multiplier line; any other value is
                    // reported and highlighted.
                    if ("1".equals(coinMulti)) {
                        tipsCoinMulti.setVisibility(View.GONE);
                    } else {
                        TaskListDataManager.getInstance().reportDoubleReward(coinMulti);
                        tipsCoinMulti.setVisibility(View.VISIBLE);
                        String text = CommonUtil.getApplication().getString(R.string
                                .news2345_red_packet_do_dask_success_dialog_coin_multi, coinMulti);
                        SpannableString ss = new SpannableString(text);
                        try {
                            // Colours and bolds the last occurrence of the multiplier in the text.
                            // If it is absent, lastIndexOf returns -1, setSpan throws, and the
                            // catch leaves the text unstyled.
                            int start = text.lastIndexOf(coinMulti);
                            ss.setSpan(new ForegroundColorSpan(CommonUtil.getApplication().getResources().getColor
                                    (R.color.news2345_fff245)), start, start + coinMulti.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + coinMulti
                                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tipsCoinMulti.setText(ss);
                    }
                }
                String text = CommonUtil.getApplication().getString(R.string
                        .news2345_red_packet_do_dask_success_dialog_gold, goldCoin);
                SpannableString ss = new SpannableString(text);
                // Sets the gold number to 22dp, spanning from index 1 for the length of the
                // number. For goldCoin 25 the span covers indices 1 and 2, with an exclusive end
                // of 3.
                ss.setSpan(new AbsoluteSizeSpan(22, true), 1, goldCoin.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipsGold.setText(ss);
                rootView.setVisibility(View.VISIBLE);
                ObjectAnimator alphaEnter = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1).setDuration(60);
                ObjectAnimator scaleXEnter = ObjectAnimator.ofFloat(rootView, "scaleX", 0, 1f).setDuration(60);
                ObjectAnimator scaleYEnter = ObjectAnimator.ofFloat(rootView, "scaleY", 0, 1f).setDuration(60);
                // Starts invisible and collapsed, so nothing flashes before the delayed enter
                // animation.
                rootView.setAlpha(0);
                rootView.setScaleX(0);
                rootView.setScaleY(0);
                AnimatorSet enter = new AnimatorSet();
                // Enter waits 200 ms, then fades and scales in together over 60 ms.
                enter.play(alphaEnter).with(scaleXEnter).with(scaleYEnter).after((long) 200);

                ObjectAnimator alphaExit = ObjectAnimator.ofFloat(rootView, "alpha", 1, 0).setDuration(40);
                AnimatorSet exit = new AnimatorSet();
                // Exit waits 2900 ms, then fades out over 40 ms.
                exit.play(alphaExit).after(2900);

                AnimatorSet animatorSet = new AnimatorSet();

                // Exit starts when enter ends, so the tip has faded about 3200 ms after start: 200
                // + 60 + 2900 + 40.
                animatorSet.play(enter).before(exit);
                animatorSet.start();
            }
        }
    }
}
