/*
 * A FrameLayout that shows a red package icon with a red progress ring drawn around it. The ring's
 * sweep is progress as a share of RedPackageTaskController.MAX_PERCENT, starting at the top.
 * setProgress switches between the normal and surprise drawables, cancels any running progress
 * animation, and then either sets the value at once or animates it over 300 ms from the value
 * currently shown. The shake and click effects only move iconView, so the ring stays still.
 */
package com.beltemex.task.redpackage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltemex.R;
import com.beltemex.absservice.task.nestask.bean.RuleDataModel;

/**
 * 官方红包图标：红包外圈为本轮阅读进度（0~100），惊喜红包换图；领取时抖动
 */
public class OfficialRedPackageView extends FrameLayout {
    private final ImageView iconView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private float progress;
    private boolean surprise;
    private ValueAnimator progressAnimator;

    public OfficialRedPackageView(Context context) {
        this(context, null);
    }

    public OfficialRedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so without this call the ring would never be drawn.
        setWillNotDraw(false);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.news2345_official_red_package);
        // The 4 dp padding keeps the icon inside the 3 dp ring. At density 3 that is 12 px of
        // padding and a 9 px stroke.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        iconView.setPadding(padding, padding, padding, padding);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFFFF3333);
    }

    public void setSurprise(boolean surprise) {
        this.surprise = surprise;
        iconView.setImageResource(surprise ? R.drawable.news2345_official_red_package_surprise
                : R.drawable.news2345_official_red_package);
    }

    public void setRedPackageRotation(float rotation) {
        iconView.setRotation(rotation);
    }

    /**
     * @param animate 为true时进度从当前值过渡到新值
     */
    public void setProgress(float progress, boolean isSurprise, boolean animate) {
        setSurprise(isSurprise);
        // Cancelling first stops an older animator from writing progress at the same time as the
        // new value.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (!animate) {
            this.progress = progress;
            invalidate();
            return;
        }
        // The animation starts from this.progress, so a change made mid-animation continues from
        // the value currently drawn instead of jumping.
        progressAnimator = ValueAnimator.ofFloat(this.progress, progress);
        progressAnimator.setDuration(300);
        progressAnimator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    public void updateProgress(RuleDataModel rules, float progress) {
        // A null rules object counts as not surprise. The ring is always set here without
        // animation.
        setProgress(progress, rules != null && rules.isNextTaskSurprise == 1, false);
    }

    public ObjectAnimator createShakeAnimator() {
        // The animator is returned without being started, so the caller chooses when the shake
        // runs. It lasts twice GOLD_TIP_DELAY.
        ObjectAnimator shake = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0, -15, 15, -15, 15, 0);
        shake.setDuration(RedPackageTaskController.GOLD_TIP_DELAY * 2);
        return shake;
    }

    /**
     * 点击反馈：轻微缩放
     */
    public void onClickAction() {
        // Cancelling the running scale lets repeated clicks restart cleanly from 0.9 instead of
        // mixing two animations.
        iconView.animate().cancel();
        iconView.setScaleX(0.9f);
        iconView.setScaleY(0.9f);
        iconView.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view bounds so it is not
        // clipped. A progress of half MAX_PERCENT sweeps 180 degrees clockwise from the top.
        float inset = ringPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringRect, -90, 360 * progress / RedPackageTaskController.MAX_PERCENT, false, ringPaint);
    }
}
