/*
 * Drives a time-reward button: depending on the reward state it shows either a claimable amount
 * with a shimmer, or an mm:ss countdown that re-enters the update path when it ends. updateReward
 * is the entry point that feeds new task data in. It stores the reward and status, syncs the count
 * ad and picks between the two display states. A click checks the network and login, then requests
 * the reward and routes each response code to a dialog, popup, toast or hide. The constructor
 * registers the instance on the event bus so it can react to ad show/hide events, and release
 * undoes that together with the timer, shimmer and pending delayed tasks.
 */
package com.beltemex.timereward.mainview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.view.ThrottledClickListener;
import com.beltemex.R;
import com.alneria.http.BaseResponse;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.timereward.event.TimeRewardNotifier;
import com.beltemex.timereward.popup.TimeRewardTipPopWindow;
import com.beltemex.timereward.statistics.TimeRewardStatistics;
import com.beltemex.timereward.advertisement.video.AdEvent;
import com.beltemex.timereward.advertisement.video.AdManager;
import com.beltemex.timereward.advertisement.video.AdController;
import com.beltemex.timereward.bean.EarnedRewardEntity;
import com.beltemex.timereward.bean.RewardCountAdEntity;
import com.beltemex.timereward.bean.RewardEntity;
import com.beltemex.timereward.dialog.GoldRemindViewFactory;
import com.beltemex.timereward.dialog.IGoldRemindView;
import com.beltemex.timereward.request.GetTimeRewardRequestHelper;
import com.beltemex.widget.ShimmerLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds UI state for one reward view; every method touches the views only after a null check, so a
 * layout missing any of them degrades to partial display rather than crashing.
 */
public class MainTimeRewardView {

    private static final String TAG = "MainTimeRewardView";
    private Context context;
    private BaseActivity activity;
    /**
     * Last reward taken from updateReward; null until the first non-empty update, which makes the
     * statistics, count-ad and ad-event paths no-ops or hide the view.
     */
    private RewardEntity reward;

    private RelativeLayout rewardLayout;
    private TextView amountText, timeText;
    private ShimmerLayout shimmerLayout;
    private CountDownTimer countDownTimer;
    /**
     * Copied from reward.getIsReceived() on each update; requestReward treats the value 2 as "show
     * the tip popup instead of requesting".
     */
    private int receiveStatus;
    private IGoldRemindView goldRemindView;

    private TimeRewardTipPopWindow rewardPopup;
    private AdController countAdController;
    /**
     * Created lazily on the thread that first shows a reward dialog; release clears its pending
     * callbacks so a delayed dialog does not appear after teardown.
     */
    private Handler rewardHandler;

    /**
     * Binding and listener setup happen here, so the instance is registered on the event bus from
     * construction until release is called.
     */
    public MainTimeRewardView(Activity context, View view) {
        bindViews(context, view);
    }

    private void setupClickListener() {
        if (shimmerLayout != null) {
            // The throttled listener keeps rapid taps from firing several requests. Both the
            // logged-in and the post-login branch repeat the forbidden check before requesting.
            shimmerLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        ToastUtils.showToast(context, R.string.common_network_request_error);
                        return;
                    }
                    if (UserService.isLogin()) {
                        if (UserService.getInstance().isForbidden()) {
                            ToastUtils.showToast(context, R.string.time_reward_forbidden);
                            return;
                        }
                        requestReward();
                    } else {
                        // The callback requests the reward only when login reports success; a
                        // cancelled login does nothing.
                        LoginServiceProxy.startLogin(context, aBoolean -> {
                            if (aBoolean) {
                                if (UserService.getInstance().isForbidden()) {
                                    ToastUtils.showToast(context, R.string.time_reward_forbidden);
                                    return;
                                }
                                requestReward();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Claimable state: shows the amount and a bold "receive" label with a shimmer, and sends an
     * exposure event tagged "bg".
     */
    private void showUnreceivedState(int receivedAmount) {
        if (rewardLayout != null) {
            rewardLayout.setBackgroundResource(R.drawable.main_reward_unreceived_bg);
        }
        if (amountText != null) {
            amountText.setText(String.valueOf(receivedAmount));
        }
        if (timeText != null) {
            timeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            timeText.setText(R.string.receive);
        }
        if (shimmerLayout != null) {
            shimmerLayout.startShimmer();
        }
        if (reward != null) {
            // The event code joins user id and step number with "+", e.g. user 42 at step 3 gives
            // "42+3".
            String eventCode = UserService.getInstance().getUserId() + "+" + reward.getStepNum();
            HashMap<String, String> param = new HashMap<>();
            param.put("sequence", reward.getStepNum());
            TimeRewardStatistics.sendTaskEventWithProps("sdjlrq", eventCode, param, "bg");
        }
    }

    /**
     * Every visibility change goes through here so the notifier's record stays in step with the
     * view; it is skipped entirely when there is no shimmer layout.
     */
    private void updateVisibility(int visibility) {
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(visibility);
            TimeRewardNotifier.getInstance().setViewVisibility("MainTimeRewardView", visibility == View.VISIBLE);
        }
    }

    private void bindViews(Activity context, View view) {
        this.context = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        rewardLayout = view.findViewById(R.id.main_reward_rl);
        amountText = view.findViewById(R.id.main_reward_amount_tv);
        timeText = view.findViewById(R.id.main_reward_time_tv);
        // The shimmer layout is the root view itself, so it is set only when the passed view is a
        // ShimmerLayout. Otherwise clicks, visibility and shimmer are all disabled.
        if (view instanceof ShimmerLayout) {
            shimmerLayout = (ShimmerLayout) view;
        }
        setupClickListener();
        EventBusHelper.registerIfNotRegistered(this);
    }

    /**
     * Acts as a toggle: a second call while the popup is showing dismisses it instead of
     * re-showing.
     */
    private void showRewardPopup() {
        if (rewardPopup == null) {
            rewardPopup = new TimeRewardTipPopWindow(context, 0);
        }
        if (rewardPopup.isShowing()) {
            rewardPopup.dismiss();
            return;
        }
        rewardPopup.showAtAnchor(shimmerLayout);
    }

    /**
     * Nulling the field after cancelling lets later callers test for a running timer and keeps
     * cancel idempotent.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The network check is repeated here because the login callback path reaches this method
     * without passing the click handler's check.
     */
    private void requestReward() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(context, R.string.common_network_request_error);
            return;
        }
        if (receiveStatus == 2) {
            showRewardPopup();
            return;
        }
        if (reward != null) {
            String eventCode = UserService.getInstance().getUserId() + "+" + reward.getStepNum();
            HashMap<String, String> param = new HashMap<>();
            param.put("sequence", reward.getStepNum());
            // Same event code as the exposure event, tagged "dj" for the click.
            TimeRewardStatistics.sendTaskEventWithProps("sdjlrq", eventCode, param, "dj");
        }
        if (activity != null) {
            // Loading is dismissed in onFailed and on every non-null success, so each path that
            // shows it also closes it.
            activity.showDefaultLoading();
        }
        GetTimeRewardRequestHelper.request(new GetTimeRewardRequestHelper.GetTimeRewardCallback() {

            @Override
            public void onSuccess(BaseResponse<EarnedRewardEntity> response) {
                // A null response is treated as a failure, which also dismisses the loading
                // indicator.
                if (null == response) {
                    onFailed(0);
                    return;
                }
                if (activity != null) {
                    activity.dismissLoading();
                }
                switch (response.getCode()) {
                    case 200:
                        // An older reward dialog still on screen is closed before a new one is
                        // prepared, so two never stack.
                        if (goldRemindView != null && goldRemindView.isShowing()) {
                            goldRemindView.dismiss();
                        }
                        EarnedRewardEntity earnedReward = response.getData();
                        if (earnedReward != null) {
                            GoldRemindViewFactory.getInstance().showRemindView(context, earnedReward, new GoldRemindViewFactory.OnRemindViewCallBack() {
                                @Override
                                public void onShowRealView(EarnedRewardEntity entity) {
                                    if (rewardHandler == null) {
                                        rewardHandler = new Handler();
                                    }
                                    // The real dialog is created one second after the factory's
                                    // callback. The reward is marked with from 0 and then pushed
                                    // back through updateReward, so the button refreshes with the
                                    // new state.
                                    rewardHandler.postDelayed(() -> {
                                        earnedReward.setFrom(0);
                                        goldRemindView = GoldRemindViewFactory.getInstance().createRemindView(context, earnedReward);
                                        if (goldRemindView != null) {
                                            goldRemindView.show();
                                        }
                                        updateReward(earnedReward);
                                    }, 1000);
                                }
                            });
                        }
                        break;
                    // 409 reuses the same popup as a local status of 2; 408 opens login only when
                    // the user is not logged in.
                    case 409:
                        showRewardPopup();
                        break;
                    case 408:
                        if (!UserService.isLogin()) {
                            LoginServiceProxy.startLogin(context);
                        }
                        break;
                    case 404:
                        // 404 hides the button as well as toasting the server message.
                        updateVisibility(View.GONE);
                        ToastUtils.showToast(context, response.getMsg());
                        break;
                    case 101:
                        ToastUtils.showToast(context, R.string.time_reward_forbidden);
                        break;
                    default:
                        ToastUtils.showToast(context, response.getMsg());
                        break;
                }
            }

            @Override
            public void onFailed(int responseCode) {
                if (activity != null) {
                    activity.dismissLoading();
                }
                ToastUtils.showToast(context, R.string.time_reward_net_error);
            }
        });
        CommonLogger.logDebugWithTag(TAG, "start get time reward");
    }

    /**
     * Countdown state: switches to the received background, clears the amount and stops the
     * shimmer before deciding whether a timer can run.
     */
    private void startCountDown(TaskInforEntity taskInfo) {
        RewardEntity timeReward = taskInfo.getTimeReward();
        if (rewardLayout != null) {
            rewardLayout.setBackgroundResource(R.drawable.main_reward_received_bg);
        }
        if (amountText != null) {
            amountText.setText("");
        }
        if (timeText != null) {
            timeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
        if (timeReward == null) {
            cancelCountDown();
            updateVisibility(View.GONE);
            return;
        }
        long cdSeconds = timeReward.getCdSeconds();
        // A negative cooldown hides the button. Zero still builds a timer, which finishes right
        // away and re-runs updateReward.
        if (cdSeconds < 0) {
            cancelCountDown();
            updateVisibility(View.GONE);
            return;
        }
        // Any earlier timer is cancelled first so two timers never write to the same text view.
        cancelCountDown();
        // The duration converts seconds to milliseconds with one tick per second; 90 seconds gives
        // a 90000 ms timer.
        countDownTimer = new CountDownTimer(cdSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time as mm:ss, minutes capped at 999
                long seconds = millisUntilFinished / 1000;
                // Example: 125400 ms left gives 125 s, so minutes 2 and second 5, formatted
                // "02:05". Values of 1000 minutes or more show as "999:ss".
                long minutes = seconds / 60;
                long second = seconds % 60;
                if (minutes > 999) {
                    minutes = 999;
                }
                if (minutes < 0) {
                    minutes = 0;
                }
                if (second < 0) {
                    second = 0;
                }
                String min = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                String sec = second < 10 ? "0" + second : String.valueOf(second);
                String time = min + ":" + sec;
                if (timeText != null) {
                    timeText.setText(time);
                }
            }

            @Override
            public void onFinish() {
                // Marking the reward as received before re-entering updateReward lets it
                // re-evaluate the state with the updated flag.
                timeReward.setIsReceived(1);
                updateReward(taskInfo);
            }
        };
        countDownTimer.start();
    }

    /**
     * Loads ads while the reward reports cantReceive false and closes them otherwise. It does
     * nothing until both a reward and a controller exist.
     */
    public void checkCountAd(List<RewardCountAdEntity> timeRewardAd) {
        CommonLogger.logDebugWithTag(TAG, "check count ad start");
        if (reward != null && countAdController != null) {
            if (!reward.cantReceive()) {
                CommonLogger.logDebugWithTag(TAG, "check count ad show");
                countAdController.loadAds(timeRewardAd);
            } else {
                CommonLogger.logDebugWithTag(TAG, "check count ad close");
                countAdController.close();
            }
        }
    }

    /**
     * Until this is called, checkCountAd and closeCountAd do nothing.
     */
    public void setCountAdController(AdController countAdController) {
        this.countAdController = countAdController;
    }

    public void closeCountAd() {
        // Closes only when the shared ad manager reports an ad showing, so calls with nothing on
        // screen are harmless.
        if (countAdController != null && AdManager.INSTANCE.isAdShowing()) {
            CommonLogger.logDebugWithTag(TAG, "check count ad close");
            countAdController.close();
        }
    }

    /**
     * Returns at once without a shimmer layout, so no reward or status is stored in that case. The
     * timer is cancelled before any branch so a stale countdown cannot overwrite the new state.
     */
    public void updateReward(TaskInforEntity taskInfo) {
        if (shimmerLayout == null) {
            return;
        }
        cancelCountDown();
        if (taskInfo == null || taskInfo.getTimeReward() == null) {
            updateVisibility(View.GONE);
            closeCountAd();
            return;
        }
        reward = taskInfo.getTimeReward();
        // The view is not made visible while an ad is showing; the ad-event handler restores it
        // when the ad state changes.
        if (shimmerLayout.getVisibility() != View.VISIBLE && !AdManager.INSTANCE.isAdShowing()) {
            updateVisibility(View.VISIBLE);
        }
        receiveStatus = reward.getIsReceived();
        checkCountAd(taskInfo.getTimeRewardAd());
        // cantReceive true takes the claimable display and false starts the countdown, matching
        // the same test used for the count ad.
        if (reward.cantReceive()) {
            showUnreceivedState(reward.getReceivedAmount());
        } else {
            startCountDown(taskInfo);
        }
    }

    /**
     * Call once when the host goes away; it stops the shimmer, ad, timer and delayed dialogs, and
     * leaves the event bus so no events arrive later.
     */
    public void release() {
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
        closeCountAd();
        cancelCountDown();
        if (rewardHandler != null) {
            rewardHandler.removeCallbacksAndMessages(null);
        }
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealTimeRewardAdChangeStatus(AdEvent adStatusEvent) {
        if (adStatusEvent == null) {
            return;
        }
        // Events delivered after the host context is no longer usable are ignored.
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (shimmerLayout == null) {
            return;
        }
        int visibility;
        // No reward or a negative cooldown hides the view whatever the event says. Otherwise code
        // 1 leaves layout space (INVISIBLE) and any other code shows it again.
        if (reward == null || reward.getCdSeconds() < 0) {
            visibility = View.GONE;
        } else {
            visibility = adStatusEvent.getCode() == 1 ? View.INVISIBLE : View.VISIBLE;
        }
        if (shimmerLayout.getVisibility() != visibility) {
            updateVisibility(visibility);
        }
    }

}
