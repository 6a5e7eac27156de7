package com.teltetec.detail;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.teltetec.detail.bean.ViewAttr;

/**
 * The video page's entry and exit: a view moves and resizes from one window rectangle to another,
 * or slides vertically.
 */
public class TransitionAnimator {

    /**
     * Animates the view's bounds from `from` to `to` (window positions and sizes); either missing
     * leaves the view as it is.
     */
    public static void animateBetween(final View view, final ViewAttr from, final ViewAttr to, long duration) {
        if (view == null || from == null || to == null) {
            return;
        }
        final int[] origin = new int[2];
        view.getLocationInWindow(origin);
        final float baseX = origin[0] - view.getTranslationX();
        final float baseY = origin[1] - view.getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            view.setTranslationX(from.getX() + (to.getX() - from.getX()) * f - baseX);
            view.setTranslationY(from.getY() + (to.getY() - from.getY()) * f - baseY);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && from.getWidth() > 0 && to.getWidth() > 0) {
                params.width = (int) (from.getWidth() + (to.getWidth() - from.getWidth()) * f);
                params.height = (int) (from.getHeight() + (to.getHeight() - from.getHeight()) * f);
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /** Slides the view vertically from one translation to another. */
    public static void animateTranslate(View view, float fromY, float toY, long duration) {
        if (view == null) {
            return;
        }
        view.setTranslationY(fromY);
        view.animate().translationY(toY).setDuration(duration).start();
    }
}
