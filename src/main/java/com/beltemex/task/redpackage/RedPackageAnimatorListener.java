/*
 * Bridges the end of the gold-coin fly animation back to the controller. When the animation ends
 * or is cancelled, it posts a runnable to the root container that removes the floating gold label.
 * It then calls the controller straight away so the red package and task state are updated. The
 * removal is posted, so it runs on a later pass of the container's message queue.
 */
package com.beltemex.task.redpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltemex.absservice.task.nestask.bean.RedPackageRewardModel;

class RedPackageAnimatorListener extends AnimatorListenerAdapter {
    final ViewGroup rootContainer;
    /**
     * Receives the floating gold label that gets removed, not the red package;
     * createGoldFlyAnimator passes that label in this slot.
     */
    final View targetView;
    final RedPackageRewardModel rewardModel;
    final RedPackageTaskController controller;
    final OfficialRedPackageView redPackageView;

    RedPackageAnimatorListener(RedPackageTaskController controller, ViewGroup rootContainer, View targetView
            , OfficialRedPackageView redPackageView, RedPackageRewardModel rewardModel) {
        this.controller = controller;
        this.rootContainer = rootContainer;
        this.targetView = targetView;
        this.redPackageView = redPackageView;
        this.rewardModel = rewardModel;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.rootContainer.post(new RemoveViewOnCancelRunnable(this));
        controller.onRewardFinished(redPackageView, rewardModel);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        rootContainer.post(new RemoveViewOnEndRunnable(this));
        controller.onRewardFinished(redPackageView, rewardModel);
    }
}
