/*
 * Light band drawn over the children, moved along by a repeating animator. startShimmer creates a
 * 0 to 1 animator whose updates shift bandLeft and invalidate. dispatchDraw then paints a
 * half-width gradient strip on top of the children. Stopping the shimmer, or detaching from the
 * window, cancels the animator and drops it.
 */
package com.beltemex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose children a band of light sweeps across, left to right, while the shimmer runs.
 */
public class ShimmerLayout extends FrameLayout {
    private static final long SWEEP_DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** Left edge of the band, from minus its width to the layout's width. */
    private float bandLeft;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public boolean isShimmering() {
        return animator != null && animator.isStarted();
    }

    public void startShimmer() {
        // Stops a second animator from being stacked on a running one.
        if (isShimmering()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float band = getWidth() / 2f;
            // With a width of 200, the band is 100, so a value of 0 puts its left edge at -100
            // (fully off the left) and a value of 1 at 200 (fully off the right).
            bandLeft = -band + (getWidth() + band) * (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            // Dropping the animator makes isShimmering false, so the next dispatchDraw paints no
            // band.
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is painted while stopped or before the layout has a width.
        if (!isShimmering() || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 2f;
        // The gradient fades in from clear to translucent white and back out across the band.
        paint.setShader(new LinearGradient(bandLeft, 0, bandLeft + band, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(bandLeft, 0, bandLeft + band, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
