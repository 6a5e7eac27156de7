/*
 * When the dialog's content is created, a subclass supplies the layout and the views to animate.
 * The dialog then grows one view to a target height and plays a Lottie ribbon over it. onCreate
 * calls initViews, which inflates and sets the content, calls onViewInflated, looks up both views,
 * and starts the animations only if shouldAnimate is true. The height animation starts at 1000 ms
 * and ends at 1300 ms; the ribbon starts at 1060 ms and runs 1800 ms, ending near 2860 ms. dismiss
 * cancels both animators before closing.
 */
package com.seltarel.light2345.baseservice.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

/**
 *
 * 带彩带动画的弹窗抽象基类。子类仅需提供视图定位逻辑，
 * 即可复用统一的彩带Lottie动画及高度动画。
 */
public abstract class AnimatedRibbonDialog extends BaseLayerDialog {

    private LottieAnimationView ribbonView;//彩带资源
    private View animatedView;//动画View
    private static final String imageFolder = "images";//动画所用图片目录
    private static final String ribbonAnimationFile = "colored_ribbon_lottie.json"; //彩带动画文件
    private static final int ribbonStartDelayMillis = 1060;//彩带登场动画。延迟展示
    private static final int ribbonDurationMillis = 1800;//彩带登场动画。展示时长
    private static final int heightDurationMillis = 300;//高度变化动画，展示时长
    private static final int heightStartDelayMillis = 1000;//高度变化动画。延迟展示
    private static final int defaultSize = 60;//默认大小
    private ValueAnimator heightAnimator;//高度变化动画
    private ValueAnimator ribbonAnimator = null;//彩带的登场动画

    public AnimatedRibbonDialog(Context context,int themeResId) {
        super(context,themeResId);
    }

    private void initViews(){
        View view = LayoutInflater.from(context).inflate(getLayoutId(),null);
        setContentView(view);

        // Runs before findRibbonView and findAnimatedView, so subclasses can prepare views that
        // those lookups return.
        onViewInflated(view);//回调出去。子类可以自己渲染其他UI

        ribbonView = findRibbonView();
        animatedView = findAnimatedView();

        if(shouldAnimate()){
            startAnimations(getTargetHeight());
        }
    }

    /**
     * The ribbon animator is only prepared here. It starts inside the animatedView branch, so when
     * findAnimatedView returns null, neither animation runs.
     */
    private void startAnimations(int targetHeight){
        if(ribbonView!=null){
            ribbonView.setImageAssetsFolder(imageFolder);
            ribbonView.setAnimation(ribbonAnimationFile);
            // A ValueAnimator from 0 to 1 drives the Lottie progress, so the delay and duration
            // follow the constants above rather than the animation file's own playback.
            ribbonAnimator = ValueAnimator.ofFloat(0,1).setDuration(ribbonDurationMillis);
            ribbonAnimator.addUpdateListener(animation -> {
                ribbonView.setProgress((Float) animation.getAnimatedValue());
                // At progress 1 the ribbon is removed from the layout with GONE and its Lottie
                // playback is stopped.
                if (((float) animation.getAnimatedValue()) == 1f) {
                    ribbonView.setVisibility(View.GONE);
                    ribbonView.cancelAnimation();
                }
            });
        }
        if(animatedView!=null){
            // With a single value, ValueAnimator treats it as the end value. Each frame then
            // writes the current value into the view's layout height.
            heightAnimator = ValueAnimator.ofInt(targetHeight);
            heightAnimator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams layoutParams = animatedView.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                animatedView.setLayoutParams(layoutParams);
            });
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (animatedView != null && getBackgroundDrawable() != null) {
                        animatedView.setBackground(getBackgroundDrawable());
                    }
                    onRibbonAnimationEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            heightAnimator.setDuration(heightDurationMillis);
            heightAnimator.setStartDelay(heightStartDelayMillis);
            heightAnimator.start();

            if (ribbonView != null && ribbonAnimator != null) {
                ribbonView.setVisibility(View.VISIBLE);
                ribbonAnimator.setStartDelay(ribbonStartDelayMillis);
                ribbonAnimator.start();
            }
        }
    }

    @Override
    public void dismiss() {
        // Cancelling before super.dismiss stops the update listeners from changing the view height
        // and ribbon progress after the dialog closes.
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (ribbonAnimator != null) {
            ribbonAnimator.cancel();
        }
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
        if (ribbonView != null) {
            ribbonView.clearAnimation();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 返回子Dialog的布局
     */
    protected abstract int getLayoutId();

    /**
     * 视图膨胀完成后的回调，子类可在此初始化其他视图
     */
    protected abstract void onViewInflated(View root);

    protected abstract LottieAnimationView findRibbonView();

    protected abstract View findAnimatedView();

    protected abstract int getTargetHeight();

    /**
     * 高度动画结束后的回调
     */
    protected abstract void onRibbonAnimationEnd();

    /**
     * 高度动画结束后设置给动画View的背景
     */
    protected abstract Drawable getBackgroundDrawable();

    /**
     * 是否执行动画
     */
    protected abstract boolean shouldAnimate();


}
