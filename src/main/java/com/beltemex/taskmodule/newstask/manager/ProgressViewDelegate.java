/*
 * Turns the progress-view delegator calls into work on a ReadBonusManager that draws a
 * reading-reward progress circle over a host view. initProgressView must run first: it creates the
 * manager, picks the manager's icon from TaskListDataManager and sets up the speed-up view. Until
 * it has run, every other call that touches the manager does nothing. The host view and activity
 * are held weakly, so calls made after either is collected return early or fall back to the view's
 * context. The touch listener and showCoinDialog send clicks to HomeServiceProxy and rewards to a
 * cumulative reward dialog.
 */
package com.beltemex.taskmodule.newstask.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.absservice.task.nestask.bean.CumulativeReadRewardModel;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.newstask.helper.StarTaskHelper;
import com.beltemex.taskmodule.newstask.monitor.BaseMonitor;

import java.lang.ref.WeakReference;

public class ProgressViewDelegate implements IProgressViewManagerDelegator {
    /**
     * Set only by setActivityWeak. When it is null or cleared, clicks and dialogs fall back to the
     * host view's context, but icon loading is skipped.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Host view given to the constructor. When it is a ViewGroup, it is also the parent the
     * manager is shown in and hidden from.
     */
    private WeakReference<View> viewRef;
    private String sourceName;
    /**
     * Passed straight into the ReadBonusManager constructor.
     */
    private boolean enableRoundBonus;
    /**
     * Null until initProgressView succeeds, and created at most once per delegate.
     */
    ReadBonusManager bonusManager;
    /**
     * Handles taps on the progress circle. It logs a click event tagged with the login state, then
     * asks HomeServiceProxy to handle the tap with the wheel-click flag and jump URL from
     * TaskListDataManager.
     */
    ReadBonusManager.OnTouchListener touchListener = new ReadBonusManager.OnTouchListener() {
        @Override
        public void onClick() {
            if (viewRef == null) {
                return;
            }
            if (UserService.isLogin()) {
                NewsAnalytics.onEvent("task_circle_click", "login");
            } else {
                NewsAnalytics.onEvent("task_circle_click", "unlogin");
            }
            View view = viewRef.get();
            if (view != null) {
                Context context = null;
                // The weak activity is tried first and the view's own context is the fallback.
                // checkContext decides whether the click is passed on at all.
                if (activityRef != null) {
                    context = activityRef.get();
                }
                if (context == null) {
                    context = view.getContext();
                }
                if (ContextUtils.checkContext(context)) {
                    HomeServiceProxy.onReadProcessClick(context, TaskListDataManager.getInstance()
                            .shouldHandleWheelClick(), sourceName, TaskListDataManager.getInstance().getJumpUrl());
                }
            }
        }

        // Drags are ignored here.
        @Override
        public void onMove() {
            // do nothing
        }
    };

    /**
     * Only stores the arguments; no manager exists until initProgressView is called.
     */
    public ProgressViewDelegate(View view, boolean enableRoundBonus, String sourceName) {
        viewRef = new WeakReference<>(view);
        this.enableRoundBonus = enableRoundBonus;
        this.sourceName = sourceName;
    }

    @Override
    public void setVisibilityGone() {
        if (bonusManager != null) {
            bonusManager.setGone();
        }
    }

    @Override
    public void setVisibilityVisible() {
        if (bonusManager != null) {
            bonusManager.setVisible();
        }
    }

    @Override
    public void setActivityWeak(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Attaches the manager to the host view on the first show, then sets the start time and sets
     * the current time to endTime.
     */
    @Override
    public void showProgress(long startTime, long endTime) {
        if (viewRef == null) {
            return;
        }
        View view = viewRef.get();
        if (view == null || view.getContext() == null) {
            return;
        }
        // A host that is not a ViewGroup is passed on as a null parent.
        ViewGroup rootView = view instanceof ViewGroup ? ((ViewGroup) view) : null;

        if (bonusManager != null) {
            // show is skipped when the circle is already showing, so repeated calls only update
            // the times.
            if(!bonusManager.isShowing()){
                bonusManager.show(view.getContext(), rootView);
            }
            bonusManager.setStartTime(startTime);
            bonusManager.setCurrentTime(endTime);
        }
    }

    @Override
    public void updateProgress(long currentTime) {
        if (bonusManager != null) {
            bonusManager.setCurrentTime(currentTime);
        }
    }

    @Override
    public void showGoldTip(CharSequence goldCoin) {
        if (bonusManager != null) {
            bonusManager.showGoldTip(goldCoin);
        }
    }

    /**
     * Replaces the packet icon with an image loaded from url.
     */
    @Override
    public void updatePacketView(String url) {
        // Blank or whitespace-only urls keep the current icon.
        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
            return;
        }
        if (bonusManager == null || bonusManager.getPacketImageView() == null) {
            return;
        }
        // Skips reloading when this url is already recorded. initProgressView records the url it
        // loads, so the same url is not loaded twice.
        if (url.equals(bonusManager.getPacketUrl())) {
            return;
        }
        // The url is recorded only when a load actually started, so a call made without a live
        // activity can be repeated later.
        if (activityRef != null && activityRef.get() != null) {
            GlideUtil.loadImageWithHolderRes(activityRef.get(),
                    bonusManager.getPacketImageView(), url, R.drawable.news2345_read_redpacket);
            bonusManager.setPacketUrl(url);
        }
    }

    /**
     * Builds the manager once. Later calls do nothing, even with a different taskType.
     */
    @Override
    public void initProgressView(int taskType) {
        if (viewRef == null) {
            return;
        }
        View progressView = viewRef.get();
        if (bonusManager == null && progressView != null && progressView.getContext() != null) {
            bonusManager = new ReadBonusManager(progressView.getContext(), touchListener, enableRoundBonus);
            bonusManager.setTaskType(taskType);
            int defaultIcon = R.drawable.news2345_read_redpacket;
            // 进度类型对应的任务列表类型
            int taskListType;
            // Maps the progress type to the task list type used to look up the icon: 1 to 1, 2 to
            // 3, 3 to 6, 4 to 11, and anything else to 0.
            switch (taskType) {
                case 1:
                    taskListType = 1;
                    break;
                case 2:
                    taskListType = 3;
                    break;
                case 3:
                    taskListType = 6;
                    break;
                case 4:
                    taskListType = 11;
                    break;
                default:
                    taskListType = 0;
                    break;
            }
            TaskListDataModel taskListDataModel = TaskListDataManager.getInstance().getTaskListModel(taskListType);
            // A missing model gives an empty icon url, which selects the default drawable below.
            String taskIcon = taskListDataModel != null ? taskListDataModel.imgUrl : "";
            // Speed-up is offered only for type 1, and only when HomeServiceProxy allows it. For
            // example, taskType 2 always hides and disables the speed view.
            boolean canSpeedUp =
                    taskType == 1 && HomeServiceProxy.canSpeed();

            if (TextUtils.isEmpty(taskIcon) || taskIcon.trim().length() == 0) {
                bonusManager.setPacketImageResource(defaultIcon);
                // Recording an empty url means any later non-blank url passed to updatePacketView
                // differs from it and gets loaded.
                bonusManager.setPacketUrl("");
            } else {
                if (activityRef == null || activityRef.get() == null) {
                    // No activity to load the icon yet: show the default one and still apply the
                    // speed view settings. A later updatePacketView call can load the icon.
                    bonusManager.setPacketImageResource(defaultIcon);
                } else {
                    GlideUtil.loadImageWithHolderRes(activityRef.get(),
                            bonusManager.getPacketImageView(), taskIcon, R.drawable.news2345_read_redpacket);
                    bonusManager.setPacketUrl(taskIcon);
                }
            }
            bonusManager.setSpeedViewHidden(!canSpeedUp);
            bonusManager.setSpeedEnabled(canSpeedUp);
        }
    }

    /**
     * Detaches the manager from the host view. If the view has been collected, the manager is left
     * as it is.
     */
    @Override
    public void hideProgress() {
        if (viewRef == null) {
            return;
        }
        View view = viewRef.get();
        if (bonusManager != null) {
            if (view != null) {
                ViewGroup rootView = view instanceof ViewGroup ? ((ViewGroup) view) : null;
                bonusManager.hide(rootView);
            }
        }
    }

    @Override
    public void showGoldAnimation(int goldExpected) {
        if (bonusManager != null) {
            bonusManager.showGoldAnimation(goldExpected);
        }
    }

    @Override
    public void showSpeedGoldAnimation(int goldSpeedUpExpected) {
        if (bonusManager != null) {
            bonusManager.showSpeedGoldAnimation(goldSpeedUpExpected);
        }
    }


    @Override
    public void removeSpeedView() {
        if (bonusManager != null) {
            bonusManager.setSpeedViewHidden(true);
            bonusManager.setSpeedEnabled(false);
        }
    }

    @Override
    public void updateRoundBonusLocation() {
        BaseMonitor baseMonitor = MonitorManager.getInstance().getCurrentMonitor();
        // Reattaches the circle only when the current monitor wants a reward shown and the user
        // has not moved the circle.
        if (bonusManager != null && !bonusManager.isMoved() && baseMonitor != null && baseMonitor.shouldShowReward()) {
            if (viewRef == null) {
                return;
            }
            View view = viewRef.get();
            if (view != null && view.getContext() != null) {
                ViewGroup rootView = view instanceof ViewGroup ?
                        ((ViewGroup) view) : null;
                bonusManager.show(view.getContext(), rootView);
            }
        }
    }

    /**
     * Logs the reward-dialog show event. The from values 1, 3 and 6 get their own labels; any
     * other value logs an empty label.
     */
    private void trackProgressShow(int from) {
        String fromStr = "";
        if (from == 1) {
            fromStr = "readdura";
        } else if (from == 3) {
            fromStr = "videodura";
        } else if (from == 6) {
            fromStr = "smallvideodura";
        }
        NewsAnalytics.onEvent("task_scjltc_show", fromStr);
    }

    /**
     * Shows the cumulative reward dialog only when an Activity context is available and the
     * reward's goldCoin is positive.
     */
    @Override
    public void showCoinDialog(DoTaskDataModel doTaskDataModel, int from) {
        if (viewRef == null) {
            return;
        }
        View progressView = viewRef.get();
        Activity activity = null;
        Context context = null;
        if (activityRef != null) {
            context = activityRef.get();
        }
        if (progressView != null && progressView.getContext() != null) {
            if (context == null) {
                context = progressView.getContext();
            }
            // A context that is not an Activity leaves activity null, so no dialog is shown.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        if (activity != null && doTaskDataModel != null) {
            // 本次收获奖励
            CumulativeReadRewardModel rewardModel = doTaskDataModel.sumReward;
            if (rewardModel != null && rewardModel.goldCoin > 0) {
                if (ContextUtils.checkActivity(activity)) {
                    if (rewardModel != null) {
                        // Errors while building or showing the dialog are printed and swallowed.
                        // The show event is logged only after show returns.
                        try {
                            new StarTaskHelper.CumulativeRewardDialog(activity, rewardModel).show();
                            trackProgressShow(from);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
