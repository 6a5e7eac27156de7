/*
 * Drives the home-screen time-reward badge. `refresh` takes a task info entity and stores its
 * reward. It then shows either the claimable look (background, amount, bold receive text, shimmer)
 * or a countdown, whose finish marks the reward received and runs `refresh` again. A click checks
 * the network and login, then `requestReward` posts the claim and routes each response code to a
 * toast, a login prompt, hiding the badge, the tip popup, or a delayed gold-remind view followed
 * by `refresh`. Ad events from the event bus change the badge's visibility, and an injected
 * controller loads or closes a count ad. The constructor registers with the bus, so `release` must
 * be called to stop the timer, pending posts and the subscription.
 */
package com.beltemex.timereward.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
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
import com.beltemex.timereward.popup.TimeRewardTipPopWindow;
import com.beltemex.timereward.statistics.TimeRewardStatistics;
import com.beltemex.timereward.advertisement.video.AdController;
import com.beltemex.timereward.advertisement.video.AdEvent;
import com.beltemex.timereward.advertisement.video.AdManager;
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
 * 主页面时段奖励
 **/
public class MainTimeRewardView {

    private static final String TAG = "MainTimeRewardView";
    /**
     * Used for toasts, network checks, login and creating popups.
     */
    private Context context;
    /**
     * Set only when the passed Activity is a BaseActivity; when it is null, the loading dialog is
     * neither shown nor dismissed.
     */
    private BaseActivity activity;
    private RelativeLayout rewardLayout;
    private TextView amountTextView;
    private TextView timeTextView;
    private ShimmerLayout shimmerLayout;
    private CountDownTimer countDownTimer;
    private RewardEntity rewardEntity;
    private AdController videoAd;
    /**
     * Copied from the reward's `getIsReceived()` in `refresh`; a value of 2 makes a click toggle
     * the tip popup instead of calling the server.
     */
    private int receiveState;

    /**
     * The remind view shown last; a new successful claim dismisses it before showing another.
     */
    private IGoldRemindView goldRemindView;
    private TimeRewardTipPopWindow dialog;
    /**
     * Created on the first successful claim; `release` clears its pending posts.
     */
    private Handler rewardHandler;

    /**
     * The passed view is expected to be the ShimmerLayout itself; otherwise `shimmerLayout` stays
     * null, no click is bound and `refresh` returns at once.
     */
    public MainTimeRewardView(Activity context, View view) {
        this.context = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        this.rewardLayout = (RelativeLayout) view.findViewById(R.id.main_reward_rl);
        this.amountTextView = (TextView) view.findViewById(R.id.main_reward_amount_tv);
        this.timeTextView = (TextView) view.findViewById(R.id.main_reward_time_tv);
        if (view instanceof ShimmerLayout) {
            shimmerLayout = (ShimmerLayout) view;
        }
        bindClick();
        // Registration is what delivers AdEvent to `dealTimeRewardAdChangeStatus`; `release`
        // undoes it.
        EventBusHelper.registerIfNotRegistered(this);
    }

    /**
     * The order of checks is network, then login, then the forbidden flag; only a logged-in,
     * non-forbidden user reaches `requestReward`.
     */
    private void bindClick() {
        if (this.shimmerLayout != null) {
            this.shimmerLayout.setOnClickListener(new ThrottledClickListener() {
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
                        return;
                    }
                    // The forbidden check runs again inside the callback because the user's state
                    // is known only after login, and nothing happens when permission is false.
                    LoginServiceProxy.startLogin(context, permission -> {
                        if (permission) {
                            if (UserService.getInstance().isForbidden()) {
                                ToastUtils.showToast(context, R.string.time_reward_forbidden);
                                return;
                            }
                            requestReward();
                        }
                    });

                }
            });
        }
    }

    /**
     * Claimable look: reward background, amount text, bold receive label and a running shimmer.
     */
    private void showUnreceivedState(int receivedAmount) {
        if (rewardLayout != null) {
            rewardLayout.setBackgroundResource(R.drawable.main_reward_unreceived_bg);
        }
        if (amountTextView != null) {
            amountTextView.setText(String.valueOf(receivedAmount));
        }
        if (timeTextView != null) {
            timeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            timeTextView.setText(R.string.receive);
        }
        if (shimmerLayout != null) {
            shimmerLayout.startShimmer();
        }
        if (rewardEntity != null) {
            // The title joins user id and step number with "+", so user 42 at step 3 gives "42+3";
            // "bg" marks this as a display event.
            String title = UserService.getInstance().getUserId() + "+" + rewardEntity.getStepNum();
            HashMap<String, String> map = new HashMap<>();
            map.put("sequence", rewardEntity.getStepNum());
            TimeRewardStatistics.sendVideoEventWithProps("sdjlrq", title, map, "bg");
        }
    }

    private void setLayoutVisibility(int visibility) {
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(visibility);
        }
    }

    /**
     * The popup is built once with type 1 and reused; each call flips it between shown and
     * dismissed, anchored to the badge.
     */
    private void toggleDialog() {
        if (this.dialog == null) {
            dialog = new TimeRewardTipPopWindow(context, 1);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.showAtAnchor(shimmerLayout);
        }
    }

    private void cancelTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            // Nulling the field makes later calls no-ops and lets `refresh` and
            // `showCountdownState` cancel freely before starting a new timer.
            this.countDownTimer = null;
        }
    }

    private void requestReward() {
        // The check is repeated because the login path reaches this method only after the user
        // finishes logging in.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(context, R.string.common_network_request_error);
            return;
        }
        // State 2 never reaches the server; it only toggles the tip popup.
        if (receiveState == 2) {
            toggleDialog();
            return;
        }
        if (rewardEntity != null) {
            String title = UserService.getInstance().getUserId() + "+" + rewardEntity.getStepNum();
            HashMap<String, String> map = new HashMap<>();
            map.put("sequence", rewardEntity.getStepNum());
            // Same title format as the display event, tagged "dj" and sent before the request.
            TimeRewardStatistics.sendVideoEventWithProps("sdjlrq", title, map, "dj");
        }
        if (this.activity != null) {
            // Every callback path dismisses this loading dialog, including a null response, which
            // goes through `onFailed`.
            this.activity.showDefaultLoading();
        }
        GetTimeRewardRequestHelper.request(new GetTimeRewardRequestHelper.GetTimeRewardCallback() {
            @Override
            public void onFailed(int code) {
                if (MainTimeRewardView.this.activity != null) {
                    MainTimeRewardView.this.activity.dismissDialog();
                }
                ToastUtils.showToast(MainTimeRewardView.this.context, R.string.time_reward_net_error);
            }

            @Override
            public void onSuccess(BaseResponse<EarnedRewardEntity> response) {
                if (response == null) {
                    // A null response counts as failure code 0, so the user sees the network error
                    // toast.
                    onFailed(0);
                    return;
                }
                if (MainTimeRewardView.this.activity != null) {
                    MainTimeRewardView.this.activity.dismissDialog();
                }
                // 101 is forbidden, 408 asks for login only if not logged in, 200 shows the
                // reward, 404 hides the badge, 409 toggles the tip popup; any other code shows the
                // server message.
                switch (response.getCode()) {
                    case 101:
                        ToastUtils.showToast(context, R.string.time_reward_forbidden);
                        break;
                    case 408:
                        if (!UserService.isLogin()) {
                            LoginServiceProxy.startLogin(context);
                        }
                        break;
                    case 200:
                        // 移除展示弹窗
                        if (goldRemindView != null && goldRemindView.isShowing()) {
                            goldRemindView.dismiss();
                        }
                        final EarnedRewardEntity earnedReward = response.getData();
                        if (earnedReward != null) {
                            GoldRemindViewFactory.getInstance().showRemindView(context, earnedReward, new GoldRemindViewFactory.OnRemindViewCallBack() {
                                @Override
                                public void onShowRealView(EarnedRewardEntity entity) {

                                    if (rewardHandler == null) {
                                        rewardHandler = new Handler();
                                    }
                                    // The real view appears 1000 ms after the factory callback;
                                    // `release` removes this post if it is still pending.
                                    rewardHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The from flag is set before `createRemindView` so
                                            // the factory sees it.
                                            earnedReward.setFrom(1);

                                            goldRemindView = GoldRemindViewFactory.getInstance().createRemindView(context, earnedReward);
                                            Log.e("FullScreen:>>", "mGoldRemindView:>>>>" + String.valueOf(goldRemindView));
                                            if (goldRemindView != null) {
                                                goldRemindView.show();
                                            }
                                            // The earned entity is passed to `refresh` as task
                                            // info, so the badge redraws from the server's answer.
                                            MainTimeRewardView.this.refresh(earnedReward);
                                        }
                                    }, 1000);
                                }
                            });
                        }
                        break;
                    case 404:
                        setLayoutVisibility(View.GONE);
                        ToastUtils.showToast(context, response.getMsg());
                        break;
                    case 409:
                        toggleDialog();
                        break;
                    default:
                        ToastUtils.showToast(context, response.getMsg());
                }
            }
        });
        // Logged right after dispatch, before any callback has run.
        CommonLogger.logDebugWithTag(TAG, "start get time reward");
    }

    /**
     * Received look plus countdown; the badge is hidden when there is no reward or a negative
     * `getCdSeconds()`.
     */
    private void showCountdownState(TaskInforEntity taskInfoEntity) {

        // This local shadows the field, and `onFinish` marks this object, not whatever the field
        // holds later.
        final RewardEntity rewardEntity = taskInfoEntity.getTimeReward();
        if (rewardLayout != null) {
            rewardLayout.setBackgroundResource(R.drawable.main_reward_received_bg);
        }
        if (amountTextView != null) {
            amountTextView.setText("");
        }
        if (timeTextView != null) {
            timeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (this.shimmerLayout != null) {
            this.shimmerLayout.stopShimmer();
        }
        if (rewardEntity == null) {
            cancelTimer();
            setLayoutVisibility(View.GONE);
            return;
        }

        long second = rewardEntity.getCdSeconds();
        // Zero is allowed; a zero-length CountDownTimer goes straight to `onFinish` when started.
        if (second < 0) {
            cancelTimer();
            setLayoutVisibility(View.GONE);
            return;
        }
        //开启倒计时
        cancelTimer();
        // A tick every 1000 ms over the whole remaining time.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 125000 ms: 125 s gives 2 minutes and 5 seconds, shown as "02:05". For 65000
                // s: 1083 minutes is capped to 999 and 20 seconds remain, giving "999:20".
                long totalSecond = millisUntilFinished / 1000;
                long minutes = totalSecond / 60;
                if (minutes > 999L) {
                    minutes = 999L;
                }

                long seconds = totalSecond % 60;
                if (minutes < 0) {
                    minutes = 0;
                }
                if (seconds < 0) {
                    seconds = 0;
                }
                String strMinute = (minutes < 10 ? "0" + minutes : String.valueOf(minutes));
                String strSecond = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
                String time = strMinute + ":" + strSecond;
                if (timeTextView != null) {
                    timeTextView.setText(time);
                }
            }

            @Override
            public void onFinish() {
                // Marking the reward received and running `refresh` on the same task info
                // recomputes which state to show.
                rewardEntity.setIsReceived(1);
                MainTimeRewardView.this.refresh(taskInfoEntity);
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing until `setVideoAd` and `refresh` have both run; ads load while `cantReceive()`
     * is false and close when it is true.
     */
    public void checkCountAd(List<RewardCountAdEntity> rewardCountAds) {
        CommonLogger.logDebugWithTag(TAG, "check count ad start");
        if (rewardEntity == null || videoAd == null) {
            return;
        }
        if (!rewardEntity.cantReceive()) {
            CommonLogger.logDebugWithTag(TAG, "check count ad show");
            videoAd.loadAds(rewardCountAds);
        } else {
            CommonLogger.logDebugWithTag(TAG, "check count ad close");
            videoAd.close();
        }
    }

    public void setVideoAd(AdController videoAd) {
        this.videoAd = videoAd;
    }

    public void closeCountAd() {
        // Closes only while the ad manager reports an ad on screen.
        if (videoAd != null && AdManager.INSTANCE.isAdShowing()) {
            CommonLogger.logDebugWithTag(TAG, "check count ad close");
            videoAd.close();
        }
    }

    public void refresh(TaskInforEntity taskInfoEntity) {
        if (shimmerLayout == null) {
            return;
        }
        // The old timer is cancelled first so its `onFinish` cannot redraw from stale data.
        cancelTimer();
        // A missing reward hides the badge and closes any showing count ad.
        if (taskInfoEntity == null || taskInfoEntity.getTimeReward() == null) {
            setLayoutVisibility(View.GONE);
            closeCountAd();
            return;
        }
        this.rewardEntity = taskInfoEntity.getTimeReward();
        // The badge is unhidden only when no ad is showing, so an ad event's INVISIBLE state
        // survives a refresh during an ad.
        if (shimmerLayout.getVisibility() != View.VISIBLE && !AdManager.INSTANCE.isAdShowing()) {
            setLayoutVisibility(View.VISIBLE);
        }
        // Updated before the state is drawn, so the next click sees the current value.
        receiveState = rewardEntity.getIsReceived();
        checkCountAd(taskInfoEntity.getTimeRewardAd());
        if (rewardEntity.cantReceive()) {
            showUnreceivedState(rewardEntity.getReceivedAmount());
        } else {
            showCountdownState(taskInfoEntity);
        }
    }

    /**
     * Stops the shimmer, ad, timer and delayed remind view, then leaves the event bus; call it
     * before the screen is discarded.
     */
    public void release() {
        if (this.shimmerLayout != null) {
            this.shimmerLayout.stopShimmer();
        }
        closeCountAd();
        cancelTimer();
        if (rewardHandler != null) {
            // A null token removes every pending callback and message on this handler.
            rewardHandler.removeCallbacksAndMessages(null);
        }
        EventBusHelper.unregister(this);
    }

    /**
     * MAIN delivery lets this method change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealTimeRewardAdChangeStatus(AdEvent timeRewardAdEvent) {
        if (timeRewardAdEvent == null || !ContextUtils.checkContext(context)) {
            return;
        }
        if (shimmerLayout == null) {
            return;
        }

        // GONE is kept when there is no reward or `getCdSeconds()` is negative. Otherwise code 1
        // gives INVISIBLE, which keeps the badge's space, and any other code gives VISIBLE.
        int visiable = View.GONE;
        if (rewardEntity != null && rewardEntity.getCdSeconds() >= 0) {
            if (timeRewardAdEvent.getCode() == 1) {
                visiable = View.INVISIBLE;
            } else {
                visiable = View.VISIBLE;
            }
        }
        // Visibility is set only when it actually changes.
        if (shimmerLayout.getVisibility() != visiable) {
            setLayoutVisibility(visiable);
        }
    }
}
