/*
 * Drives the official red package widget shown while reading. It listens to task events from
 * OfficialRedPackManager, turns scroll-roll counts into a progress percentage on the widget, and
 * plays a reward animation when a reward with coins arrives. attachView must run first: it stores
 * the views, registers as observer and shows the package, and release undoes this. Data comes from
 * the task list manager's cached official task model, and RedPackageTaskUtil decides whether the
 * widget may be visible. The reward animation chains shake, pulse and fly animators; when the fly
 * stops, control returns to onRewardFinished, which may show a one-time surprise tip popup.
 */
package com.beltemex.task.redpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alneria.util.ClickGuard;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.bean.RedPackageRewardModel;
import com.beltemex.absservice.task.nestask.bean.RuleDataModel;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.beltemex.popup.AbstractNewsPopup;

import java.lang.ref.WeakReference;

/**
 * 封装官方红包任务
 */
public class RedPackageTaskController implements OfficialRedPackManager.OfficialRedPacketTaskObserver {

    /**
     * Full progress; every computed percentage is capped at this value before it reaches the view.
     */
    public static final int MAX_PERCENT = 100;

    /**
     * Set by attachView; when false, showRedPackage and hideRedPackage return without doing
     * anything.
     */
    private boolean enabled;
    /**
     * Whether hideRedPackage reveals statusText in place of the package.
     */
    private boolean showStatusText;
    /**
     * Milliseconds the coin pulse waits after the shake starts; added only when the view supplies
     * a shake animator.
     */
    public static final int GOLD_TIP_DELAY = 396;
    public static final int PULSE_DURATION = 1200;
    /**
     * Exclusive upper bound on the combined length of the coin count and the tip text; at or above
     * it the tip text is dropped.
     */
    public static final int TIP_MAX_LENGTH = 10;
    public static final int FLY_DURATION = 400;

    /**
     * Bound to the constructing thread's looper; used only to delay showTipsRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Weak so the controller does not hold a finished Activity; isActivityGone treats a cleared or
     * unset reference as gone.
     */
    private WeakReference<Activity> activityRef;
    private ViewGroup rootContainer;
    private OfficialRedPackageView redPackageView;
    private TextView statusText;
    /**
     * Non-null only while a tip popup is showing; showTipsPopup treats an existing popup as a
     * request to close it.
     */
    AbstractNewsPopup tipPopup;
    /**
     * Rechecks every condition because it may run 800 ms after being posted; after showing the tip
     * it sets the flag that makes showRedTipsIfNeeded skip later attempts.
     */
    private Runnable showTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if(isActivityGone()) {
                return;
            }
            if(TaskServiceProxy.getReadGuidManager() == null || TaskServiceProxy.getTaskListDataManager() == null) {
                return;
            }
            TaskListDataModel listDataModel = TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask();
            if(TaskServiceProxy.getReadGuidManager().isDetailGuideShowing()
                    || listDataModel == null || listDataModel.rules == null) {
                return;
            }
            showTipsPopup(rootContainer.getContext()
                    , redPackageView, false,
                    listDataModel.rules.officialRedPacketTips);
            PopNewsCacheUtil.putBoolean("news_surprise_red_tips", true);
        }
    };

    /**
     * Builds the floating "+coins" label, adds it to rootContainer at zero scale so it stays
     * hidden until the pulse, and centres it horizontally over the red package.
     */
    private View createGoldTipView(OfficialRedPackageView targetView, ViewGroup rootContainer, RedPackageRewardModel rewardModel) {
        View rewardNumView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_red_package_gold_tips, null, false);
        rewardNumView.setScaleX(0);
        rewardNumView.setScaleY(0);
        TextView goldNumView = rewardNumView.findViewById(R.id.gold_num);
        String goldNum = "+" + rewardModel.goldCoin;
        goldNumView.setText(goldNum);
        TextView goldTextView = rewardNumView.findViewById(R.id.gold_text);
        float tipsViewLength = 0;
        // The tip text is kept only when the whole label stays short: "+50" with "coins" is 8
        // characters, under 10, so both show; otherwise only the number shows and the tip adds no
        // width.
        if (!TextUtils.isEmpty(rewardModel.goldTips) && (goldNum + rewardModel.goldTips).length() < TIP_MAX_LENGTH) {
            goldTextView.setText(rewardModel.goldTips);
            tipsViewLength = goldTextView.getPaint().measureText(rewardModel.goldTips);
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        Paint tipsNumPaint = goldNumView.getPaint();
        Paint.FontMetrics fontMetrics = tipsNumPaint.getFontMetrics();
        // Size comes from text metrics rather than layout because the label has not been measured
        // yet; the pivot is then placed at the text centre.
        float tipViewHeight = fontMetrics.bottom - fontMetrics.top;
        float tipViewWidth = tipsNumPaint.measureText(goldNum) + tipsViewLength;
        float viewCenterX = location[0] + targetView.getWidth() / 2;
        rewardNumView.setPivotX(tipViewWidth / 2);
        rewardNumView.setPivotY(tipViewHeight / 2);
        rootContainer.addView(rewardNumView);
        // Example: a package at screen x 300 and 100 wide, with a 60-wide label, gives centre 350
        // and translation 320.
        rewardNumView.setTranslationX((int) (viewCenterX - tipViewWidth / 2));
        return rewardNumView;
    }

    /**
     * 金币飞行动画
     */
    private ObjectAnimator createGoldFlyAnimator(OfficialRedPackageView targetView, final ViewGroup rootContainer,
                                                 final RedPackageRewardModel rewardModel, final View rewardNumView, int startTop) {
        // Over 400 ms the label shrinks from full size to zero while rising 28dp from startTop;
        // the listener then removes it and calls onRewardFinished.
        float flyHeight = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_28dp);
        Keyframe startScaleFrame = Keyframe.ofFloat(0, 1);
        Keyframe endScaleFrame = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder startHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, startScaleFrame, endScaleFrame);
        PropertyValuesHolder startHolderY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, startScaleFrame, endScaleFrame);
        Keyframe startTopFrame = Keyframe.ofFloat(0, startTop);
        Keyframe endTopFrame = Keyframe.ofFloat(1, startTop - flyHeight);
        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, startTopFrame, endTopFrame);
        ObjectAnimator tipTransAnim = ObjectAnimator.ofPropertyValuesHolder(rewardNumView, startHolder, startHolderY, transYHolder);
        tipTransAnim.setDuration(FLY_DURATION);
        tipTransAnim.addListener(new RedPackageAnimatorListener(this, rootContainer, rewardNumView, targetView, rewardModel));
        return tipTransAnim;
    }

    /**
     * 放大动画
     */
    private ObjectAnimator createPulseAnimator(View rewardNumView) {
        if(rewardNumView == null) {
            return null;
        }
        // Scale grows from 0 to 1 in the first fifth (240 ms of 1200) and then holds at 1 until
        // the fly animation starts.
        Keyframe scaleStartFrame = Keyframe.ofFloat(0, 0);
        Keyframe scaleUpFrame = Keyframe.ofFloat(0.2f, 1f);
        Keyframe scaleDownFrame = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, scaleStartFrame, scaleUpFrame, scaleDownFrame);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scaleStartFrame, scaleUpFrame, scaleDownFrame);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(rewardNumView, scaleXHolder, scaleYHolder);
        pulseAnimator.setDuration(PULSE_DURATION);
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        return pulseAnimator;
    }

    private Activity getActivity() {
        if(activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * 点击红包
     */
    private void onRedPackageClicked() {
        // Order matters: the tip closes first, a disabled task hides the package, a logged-out
        // user is sent to login, and only a task still short of its roll target records the click
        // and may open the alert dialog.
        if(isActivityGone()) {
            return;
        }
        dismissTips();
        TaskListDataModel taskModel = null;
        if(TaskServiceProxy.getTaskListDataManager() != null) {
            taskModel = TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask();
        }
        if(!RedPackageTaskUtil.isRedPackageTaskEnabled()) {
            hideRedPackage();
            return;
        }
        boolean isSurprise = taskModel != null && taskModel.rules != null
                && taskModel.rules.isNextTaskSurprise == 1;
        if(!UserService.isLogin()) {
            if(ContextUtils.checkActivity(getActivity())) {
                LoginServiceProxy.startLogin(getActivity());
            }
            return;
        }
        // A missing task, or one whose scrolled rolls already meet the target, ends the click
        // without analytics or dialog.
        if(taskModel == null || taskModel.rules.scrolledRolls >= taskModel.rules.nextTaskRolls) {
            return;
        }
        NewsAnalytics.onEvent(isSurprise ? "task_jxhongbao_click" : "task_gfhongbao_click", "growing");
        String alertDes = taskModel.rules.officialAlertTip;
        if (TextUtils.isEmpty(alertDes) || getActivity() == null) {
            return;
        }
        new OfficialAlertDialog(getActivity(), alertDes).show();
    }

    private boolean isActivityGone() {
        return activityRef == null || !ContextUtils.checkActivity(activityRef.get());
    }

    private void showTipsPopup(Context context, View targetView, boolean disableOutSideTouch, String content) {
        // A call while a popup is open closes it and shows nothing new.
        if(tipPopup != null) {
            dismissTips();
            return;
        }
        tipPopup = new AbstractNewsPopup(context);
        tipPopup.setFocusable(true);
        tipPopup.setTextSize(14);
        tipPopup.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_ffffff));
        Spanned spannedContent = null;
        try {
            spannedContent = Html.fromHtml(content);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Content that Html.fromHtml cannot parse leaves no popup, so the next call tries again
        // from scratch.
        if (spannedContent == null) {
            tipPopup = null;
            return;
        }
        TextView contentView = tipPopup.addTextView("",
                ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_129dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setText(spannedContent);
        int paddingLR = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp);
        int paddingTB = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_10dp);
        contentView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTips();
            }
        });
        // Outside touches dismiss the popup unless disableOutSideTouch is set; it also closes
        // itself after 5000 ms.
        tipPopup.setOutsideTouchable(!disableOutSideTouch);
        tipPopup.setOffsetX(ResourceUtils.dpToPx(-5));
        tipPopup.setOffsetY(ResourceUtils.dpToPx(15));
        tipPopup.setAutoDismissDelay(5000);
        tipPopup.showAsDropDown(targetView);
    }

    @Override
    public void notify(DoTaskDataModel response, int actionType) {
        if(isActivityGone()) {
            return;
        }
        // Only action types 1, 3 and 4 are handled: show with a full progress drawn as 0, apply a
        // task update, or hide; any other value is ignored.
        switch (actionType) {
            case 1:
                showRedPackage(true);
                break;
            case 3:
                handleTaskUpdate(response);
                break;
            case 4:
                hideRedPackage();
                break;
        }
    }

    /**
     * Called by RedPackageAnimatorListener when the fly animation ends or is cancelled. Resets the
     * package rotation, switches its surprise look to match the next task, stores the reward in
     * the manager, clears the cached task when isOffline is 10005, and hides the package if the
     * task is no longer enabled.
     */
    final void onRewardFinished(OfficialRedPackageView targetView, RedPackageRewardModel rewardModel) {
        if(rewardModel == null) {
            return;
        }
        boolean nextIsSurprise = rewardModel.isNextSurprise == 1;
        if(targetView != null) {
            targetView.setSurprise(nextIsSurprise);
            targetView.setRedPackageRotation(0);
        }
        if(TaskServiceProxy.getTaskListDataManager() != null) {
            TaskServiceProxy.getTaskListDataManager().updateOfficialRedPacketTaskState(rewardModel);
            if(rewardModel.isOffline == 10005) {
                TaskServiceProxy.getTaskListDataManager().clearListOfficialRedPacketTask();
            }
        }
        if(!RedPackageTaskUtil.isRedPackageTaskEnabled()) {
            hideRedPackage();
            return;
        }
        // A surprise next task shows its tip at once, without the 800 ms delay.
        if(nextIsSurprise) {
            showRedTipsIfNeeded(false);
        }
    }

    /**
     * Shows the surprise tip only while the "news_surprise_red_tips" flag is unset, the package is
     * visible, no detail guide is showing and tip text exists.
     */
    private void showRedTipsIfNeeded(boolean delay) {
        if(redPackageView == null || redPackageView.getVisibility() != View.VISIBLE
                || TaskServiceProxy.getReadGuidManager() == null
                || TaskServiceProxy.getTaskListDataManager() == null
                || TaskServiceProxy.getReadGuidManager().isDetailGuideShowing()
                ) {
            return;
        }
        TaskListDataModel taskListDataModel = TaskServiceProxy.getTaskListDataManager()
                .getListOfficialRedPacketTask();
        if(taskListDataModel == null || taskListDataModel.rules == null
                || TextUtils.isEmpty(taskListDataModel.rules.officialRedPacketTips)
                || PopNewsCacheUtil.getBoolean("news_surprise_red_tips", false)) {
            return;
        }
        // The stored "official_red_package_tips_show_times" entry is removed before each show
        // attempt.
        PopNewsCacheUtil.remove("official_red_package_tips_show_times");
        if(delay) {
            // Removing first keeps a single delayed run pending when this is called repeatedly.
            handler.removeCallbacks(showTipsRunnable);
            handler.postDelayed(showTipsRunnable, 800);
        } else {
            showTipsRunnable.run();
        }
    }

    /**
     * Applies one task response. A reward with coins fills the package to 100 and plays the reward
     * animation; a reward without coins stores its tip text and either clears the task (isOffline
     * 10005) or redraws progress from the cached roll counts.
     */
    private void handleTaskUpdate(DoTaskDataModel doTaskDataModel) {
        TaskListDataModel taskListDataModel = null;
        if(TaskServiceProxy.getTaskListDataManager() != null) {
            taskListDataModel = TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask();
        }
        if(!RedPackageTaskUtil.isRedPackageTaskEnabled()) {
            hideRedPackage();
            return;
        }
        if(TaskServiceProxy.getTaskListDataManager() == null
                || taskListDataModel == null || taskListDataModel.rules == null) {
            return;
        }
        // The roll counts below are read after this update call.
        TaskServiceProxy.getTaskListDataManager().updateOfficialRedPacketScrolledRolls(doTaskDataModel);
        int scrolledRolls = taskListDataModel.rules.scrolledRolls;
        int nextTaskRolls = taskListDataModel.rules.nextTaskRolls;
        float progress = 0;
        if(doTaskDataModel == null) {
            return;
        }
        RedPackageRewardModel officialRedPacketTask = doTaskDataModel.officialReward;
        if(officialRedPacketTask != null) {
            if(officialRedPacketTask.goldCoin > 0) {
                final boolean isSurprise = taskListDataModel.rules.isNextTaskSurprise == 1;
                NewsAnalytics.onEvent(isSurprise ? "task_jxhongbao_show" : "task_gfhongbao_show", "ready");
                if(redPackageView != null) {
                    dismissTips();
                    redPackageView.setProgress(MAX_PERCENT, isSurprise, false);
                    playRewardAnimation(redPackageView, rootContainer, officialRedPacketTask);
                }
            } else {
                TaskServiceProxy.getTaskListDataManager().updateOfficialRedPacketTaskTips(officialRedPacketTask);
                if(officialRedPacketTask.isOffline == 10005) {
                    TaskServiceProxy.getTaskListDataManager().clearListOfficialRedPacketTask();
                } else {
                    if(nextTaskRolls > 0) {
                        // Example: 3 of 5 rolls gives 60; a target of 0 counts as full, and 6 of 5
                        // (120) is capped to 100 below.
                        progress = scrolledRolls * 1.0f / nextTaskRolls * 100;
                    } else {
                        progress = MAX_PERCENT;
                    }
                    if(redPackageView != null) {
                        redPackageView.setProgress(progress > MAX_PERCENT ? MAX_PERCENT : progress,
                                taskListDataModel.rules.isNextTaskSurprise == 1, true);
                    }
                }
            }
            // The enabled check runs again because the stored reward or the cleared task can
            // change its result.
            if(!RedPackageTaskUtil.isRedPackageTaskEnabled()) {
                hideRedPackage();
            }
        } else {
            if(!RedPackageTaskUtil.isRedPackageTaskEnabled()) {
                hideRedPackage();
            }
        }
    }

    /**
     * Plays the reward sequence on targetView: shake, then the coin label pulses in, then flies up
     * and vanishes. With a shake, the pulse starts at 396 ms, the fly at 1596 ms and it ends at
     * 1996 ms; without one, pulse at 0 and fly at 1200 ms. Returns early, showing nothing, for a
     * missing view, container or reward, or zero coins.
     */
    public void playRewardAnimation(final OfficialRedPackageView targetView, final ViewGroup rootContainer, final RedPackageRewardModel rewardModel) {
        if(rewardModel == null) {
            return;
        }
        if (rootContainer == null || targetView == null) {
            return;
        }
        if (rewardModel.goldCoin <= 0 ) {
            return;
        }
        if(rewardModel == null) {
            return;
        }
        final View rewardNumView = createGoldTipView(targetView, rootContainer, rewardModel);
        if(rewardNumView == null) {
            return;
        }
        // The zero-duration animate sets translationY to the package height plus 28dp at once, so
        // the pulse appears there; the fly then lifts the label back by 28dp.
        int startTipsTop = targetView.getHeight() + ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_28dp);
        rewardNumView.animate().setDuration(0).translationY(startTipsTop).start();
        ObjectAnimator pulseAnimator = createPulseAnimator(rewardNumView);
        if(pulseAnimator == null) {
            return;
        }
        final ObjectAnimator tipTransAnim = createGoldFlyAnimator(targetView, rootContainer, rewardModel, rewardNumView, startTipsTop);
        if(tipTransAnim == null) {
            return;
        }
        ObjectAnimator shakeAnimator = targetView.createShakeAnimator();
        int startDelay = 0;
        if (shakeAnimator != null) {
            shakeAnimator.start();
            startDelay +=GOLD_TIP_DELAY;
        }

        pulseAnimator.setStartDelay(startDelay);
        pulseAnimator.start();
        // The fly waits for the whole pulse, so the label reaches full size before shrinking away.
        startDelay += RedPackageTaskController.PULSE_DURATION;
        tipTransAnim.setStartDelay(startDelay);
        tipTransAnim.start();
    }

    private boolean isFeatureEnabled() {
        return enabled;
    }

    /**
     * Hides the package with INVISIBLE, keeping its layout space, closes any tip, and shows or
     * hides statusText according to showStatusText; does nothing unless attachView enabled the
     * controller.
     */
    public void hideRedPackage() {
        if(!isFeatureEnabled()) {
            return;
        }
        if(statusText != null) {
            if(showStatusText) {
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
        }
        dismissTips();
        if(redPackageView != null) {
            redPackageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param showTips 为true时，进度已满则按0显示
     */
    public void showRedPackage(boolean showTips) {
        // Shows the package and hides statusText whenever the task is enabled, then draws progress
        // from the roll counts. Example: 2 of 4 rolls gives 50; with showTips, a full 100 is drawn
        // as 0.
        if(!isFeatureEnabled()) {
            return;
        }
        TaskListDataModel taskListDataModel = null;
        if(TaskServiceProxy.getTaskListDataManager() != null) {
            taskListDataModel = TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask();
        }
        if(!RedPackageTaskUtil.isRedPackageTaskEnabled()) {
            hideRedPackage();
            return;
        }
        if(redPackageView == null) {
            return;
        }
        redPackageView.setVisibility(View.VISIBLE);
        if(statusText != null) {
            statusText.setVisibility(View.GONE);
        }
        if(taskListDataModel == null) {
            return;
        }
        int scrolledRolls = taskListDataModel.rules.scrolledRolls;
        int nextTaskRolls = taskListDataModel.rules.nextTaskRolls;
        float progress = MAX_PERCENT;
        if(nextTaskRolls > 0) {
            progress =  scrolledRolls * 1.0f / nextTaskRolls * MAX_PERCENT;
        }
        if(showTips && progress >= MAX_PERCENT) {
            progress = 0;
        }
        redPackageView.updateProgress(taskListDataModel.rules,
                progress > MAX_PERCENT ? MAX_PERCENT : progress);
        boolean isSurprise = taskListDataModel.rules.isNextTaskSurprise == 1;
        // Display analytics fire only while the roll target is not yet reached.
        if (scrolledRolls < nextTaskRolls) {
            NewsAnalytics.onEvent(isSurprise ? "task_jxhongbao_show" : "task_gfhongbao_show", "growing");
        }
        // A surprise next task queues its tip 800 ms later.
        if (taskListDataModel.rules.isNextTaskSurprise == 1) {
            showRedTipsIfNeeded( true);
        }
    }

    /**
     * Order matters: the pending tip is cancelled and the package hidden while the views are still
     * set, then the observer is removed and the view references are cleared, so later show calls
     * find no view.
     */
    public void release() {
        handler.removeCallbacks(showTipsRunnable);
        hideRedPackage();
        OfficialRedPackManager.getInstance().unregisterObserver(this);
        redPackageView = null;
        statusText = null;
        rootContainer = null;
    }

    /**
     * Closes and forgets the current tip popup; does nothing when none is showing.
     */
    public void dismissTips(){
        if(tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    public void setShowStatusText(boolean showStatusText) {
        this.showStatusText = showStatusText;
    }

    /**
     * @param topParent 展示内容的容器，会用来添加金币领取时候的弹出的view
     * @param showStatusText 当关闭任务，控件是否显示一个状态提示语
     * @param redPackageView 红包view
     * @param activity 红包所在的Activity
     * @param statusText 展示状态提示的文案，showStatusText为true有用
     * @param enabled 如果为false，红包的显示与隐藏都不生效
     */
    public void attachView(ViewGroup topParent, boolean enabled, OfficialRedPackageView redPackageView, Activity activity, TextView statusText, boolean showStatusText) {
        // Registration below happens before activityRef is set; notify ignores events until then
        // because isActivityGone sees no Activity.
        this.rootContainer = topParent;
        this.enabled= enabled;
        this.redPackageView = redPackageView;
        this.statusText = statusText;
        this.showStatusText = showStatusText;
        OfficialRedPackManager.getInstance().registerObserver(this);
        if(this.redPackageView != null) {
            this.redPackageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickAction runs on every tap, even rapid repeats; only the task logic
                    // after it is filtered by the 200 ms click guard.
                    RedPackageTaskController.this.redPackageView.onClickAction();
                    if(ClickGuard.isFastClickWithin(200L)) {
                        return;
                    }
                    onRedPackageClicked();
                }
            });
        }
        activityRef = new WeakReference<>(activity);
        // Initial display draws a full progress as 0, the same as action type 1 in notify.
        showRedPackage(true);
    }
}
