/*
 * Shows the earned gold amount in a popup centred over an activity. The popup fades in, holds and
 * fades out over 2.5 seconds, then dismisses itself. The constructor inflates the layout, fills in
 * the text at once and sends a statistics event chosen by the reward's from value. show draws
 * nothing unless the context is a valid Activity.
 */
package com.beltemex.timereward.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensanor.commonlib.utils.ContextUtils;
import android.widget.PopupWindow;
import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.timereward.bean.EarnedRewardEntity;
import com.beltemex.timereward.dialog.IGoldRemindView;
import com.beltemex.timereward.statistics.TimeRewardStatistics;

/**
 * @Description 时间奖励金币弹窗
 */
public class TimeRewardGoldPopWindow extends PopupWindow implements IGoldRemindView {

    private Context context;
    private View contentView;
    private TextView goldTextView;
    private EarnedRewardEntity rewardEntity;
    /**
     * Kept so dismiss can stop the fade when the popup is closed early.
     */
    private ValueAnimator goldAnimator;

    public TimeRewardGoldPopWindow(Context context, EarnedRewardEntity rewardEntity) {
        this.context = context;
        this.rewardEntity = rewardEntity;
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        // Runs last because it reads context and rewardEntity, which must already be assigned.
        setupView();
    }

    private void updateGoldText() {
        if (rewardEntity == null || context == null || goldTextView == null) {
            return;
        }
        int goldAmount = rewardEntity.getGoldAmount();
        // Negative amounts are shown as zero, so -5 displays as 0.
        if (goldAmount < 0) {
            goldAmount = 0;
        }
        this.goldTextView.setText(String.format(context.getResources().getString(R.string.time_reward_add_gold), goldAmount));
    }

    public static TimeRewardGoldPopWindow create(Context context, EarnedRewardEntity rewardEntity) {
        return new TimeRewardGoldPopWindow(context, rewardEntity);
    }

    private void setupView() {
        this.contentView = LayoutInflater.from(context)
                .inflate(R.layout.popwindow_time_reward_normal, null);
        this.setContentView(contentView);
        findViews(contentView);
        updateGoldText();
        // A from value of 0 sends the task event and 1 sends the video event; any other value
        // sends nothing.
        if (rewardEntity.getFrom() == 0) {
            TimeRewardStatistics.sendTaskEvent("sdjlmrtc",
                    UserService.getInstance().getUserId(),
                    "bg");
        } else if (rewardEntity.getFrom() == 1) {
            TimeRewardStatistics.sendVideoEvent("sdjlmrtc",
                    UserService.getInstance().getUserId(),
                    "bg");
        }
    }

    private void findViews(View contentView) {
        goldTextView = contentView.findViewById(R.id.time_reward_gold_tv);
    }

    @Override
    public void dismiss() {
        // The popup closes first; then any running fade and view animation are stopped.
        super.dismiss();
        if (goldAnimator != null) {
            goldAnimator.cancel();
        }
        if (contentView != null) {
            contentView.clearAnimation();
        }
    }

    @Override
    public void show() {
        if (ContextUtils.checkContext(context)
                && context instanceof Activity) {
            // The decor view supplies the window, and the popup is centred with zero offsets.
            showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // 淡入、停留、淡出
            PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("alpha"
                    , Keyframe.ofFloat(0f, 0f)
                    , Keyframe.ofFloat(0.056f, 1f)
                    , Keyframe.ofFloat(0.944f, 1f)
                    , Keyframe.ofFloat(1f, 0f));

            // Over 2500 ms the alpha rises from 0 to 1 by 0.056, which is 140 ms, holds until
            // 0.944, which is 2360 ms, and falls to 0 over the last 140 ms.
            goldAnimator = ObjectAnimator.ofPropertyValuesHolder(contentView, alpha);
            goldAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of the fade closes the popup, so no manual dismiss is needed.
                    dismiss();
                }
            });
            goldAnimator.setDuration(2500);
            goldAnimator.start();
        }

    }

}
