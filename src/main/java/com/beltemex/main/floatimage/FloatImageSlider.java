/*
 * Slides a floating item mostly off to the right on ACTION_HIDE and brings it back one second
 * after ACTION_UP. The item's state is kept as an Integer in its R.id.float_status view tag: 0 at
 * rest, 1 while sliding out, 2 when slid out, 3 while sliding back and 4 when hidden. handleAction
 * routes ACTION_HIDE to slideIn, ACTION_UP to handleUp and ACTION_EXPAND to hideView. It also
 * stores the view for autoHideRunnable, which performs the delayed return.
 */
package com.beltemex.main.floatimage;

import common.utils.ui.density.DensityUtil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.beltemex.R;

public class FloatImageSlider {

    public static final int ACTION_UP = 0;
    public static final int ACTION_HIDE = 1;
    public static final int ACTION_EXPAND = 4;

    private static final float FULL_ALPHA = 1.0f;
    private static final int STATE_HIDDEN = 2;
    private static final int STATE_EXPANDED = 3;
    private static final int ANIM_DURATION = 220;
    private static final int AUTO_HIDE_DELAY = 1000;

    /**
     * Only one animation is kept at a time, and neither direction starts a new one while it is
     * running.
     */
    private AnimatorSet animatorSet;
    private View floatView;
    /**
     * Set when a return is posted and cleared by cancelScheduledHide or when the return animation
     * ends; while it is set, handleUp posts nothing more.
     */
    private boolean isHideScheduled = false;

    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (floatView == null) {
                return;
            }
            if (animatorSet != null && animatorSet.isRunning()) {
                return;
            }
            // Moves the item from the slid-out offset back to 0 over 220 ms, with alpha held at
            // full.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(floatView, "translationX", getSlideDistance(floatView), 0).setDuration(ANIM_DURATION);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(floatView, "alpha", FULL_ALPHA, FULL_ALPHA).setDuration(ANIM_DURATION);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(slideAnimator, alphaAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (floatView != null) {
                        // When this animation ends, the item is at rest again (state 0) and its
                        // image accepts clicks; Android also reaches this callback after a cancel.
                        setState(floatView, ACTION_UP);
                        setImageClickable(floatView, true);
                        isHideScheduled = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
            setState(floatView, STATE_EXPANDED);
        }
    };

    private void cancelScheduledHide(final View view) {
        view.removeCallbacks(autoHideRunnable);
        isHideScheduled = false;
    }

    private void handleUp(final View view) {
        Object tag = view.getTag(R.id.float_status);
        // There is nothing to bring back when the item has no state yet or is already at rest.
        if (tag == null || (Integer) tag == ACTION_UP) {
            return;
        }
        if (isHideScheduled) {
            return;
        }
        cancelScheduledHide(view);
        scheduleHide(view);
    }

    private void setState(final View view, int state) {
        view.setTag(R.id.float_status, state);
    }

    private void slideIn(final View view) {
        cancelScheduledHide(view);
        Object tag = view.getTag(R.id.float_status);
        // An item that is already slid out stays where it is, but its pending return was cancelled
        // above, so it stays aside until the next ACTION_UP.
        if (tag != null && (Integer) tag == STATE_HIDDEN) {
            return;
        }
        // Clicks are turned off before the running-animation check, so they stay off even when no
        // new slide starts.
        setImageClickable(view, false);
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, getSlideDistance(view)).setDuration(ANIM_DURATION);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", FULL_ALPHA, FULL_ALPHA).setDuration(ANIM_DURATION);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator, alphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls this after a cancel, which is why hideView writes its state
                // only after cancelling.
                setState(view, STATE_HIDDEN);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
        setState(view, ACTION_HIDE);
    }

    private void scheduleHide(final View view) {
        view.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
        isHideScheduled = true;
    }

    private void hideView(final View view) {
        cancelScheduledHide(view);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        view.setVisibility(View.GONE);
        // Written after the cancel because cancelling fires the end listeners, which would
        // otherwise leave state 2 or 0.
        setState(view, ACTION_EXPAND);

    }

    private void setImageClickable(View view, boolean isClickable) {
        View contentView = view.findViewById(R.id.float_content_img);
        if (contentView != null) {
            contentView.setClickable(isClickable);
        }
    }

    private float getSlideDistance(View view) {
        // Leaves 20dp of the item on screen; for example, a 200px-wide item at density 3 shifts by
        // 200 − 60 = 140px.
        return view.getWidth() - DensityUtil.dip2px(view.getContext(), 20f);
    }

    public void handleAction(View view, int action) {
        if (view == null) {
            return;
        }
        floatView = view;
        if (action == ACTION_EXPAND) {
            hideView(view);
        } else if (action == ACTION_UP) {
            handleUp(view);
        } else if (action == ACTION_HIDE) {
            slideIn(view);
        }
    }


}
