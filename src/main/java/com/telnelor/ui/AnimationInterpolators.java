/*
 * Keeps one shared, immutable instance of each common animation curve as a public static constant,
 * so animations across the UI reuse the same interpolator objects.
 */
package com.telnelor.ui;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationInterpolators {

    public static final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * The three androidx curves follow Material motion timing: fast-out-slow-in for moves within
     * the screen, fast-out-linear-in for exits and linear-out-slow-in for entries.
     */
    public static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    public static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    /**
     * The no-argument constructor uses a factor of 1.0, which gives a quadratic ease-out.
     */
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
}
