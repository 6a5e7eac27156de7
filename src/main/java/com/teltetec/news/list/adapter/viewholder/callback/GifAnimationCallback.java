/*
 * Abstract AnimationCallback base whose onAnimationStop does nothing, so subclasses override only
 * the callbacks they need.
 */
package com.teltetec.news.list.adapter.viewholder.callback;

import android.graphics.drawable.Drawable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public abstract class GifAnimationCallback extends Animatable2Compat.AnimationCallback {
    public void onAnimationStop(Drawable drawable) {
    }
}
