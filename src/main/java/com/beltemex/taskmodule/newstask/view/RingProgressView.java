/*
 * Draws a faint full circle as the track and a round-capped red arc over it for progress. Both
 * setters store a value and call invalidate, so onDraw recomputes the fraction from both each time
 * and the order of the setters does not matter.
 */
package com.beltemex.taskmodule.newstask.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 红包外圈的进度环：按当前进度占最大进度的比例从顶部顺时针画弧
 */
public class RingProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private long maxProgress;
    private long currentProgress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp stroke in pixels, shared by track and arc so they line up.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FF3333);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFF3333"));
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the rect by half the stroke so the stroke's outer edge stays inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringRect, 0, 360, false, trackPaint);
        // With no positive maximum only the track is drawn, which also avoids dividing by zero.
        if (maxProgress <= 0) {
            return;
        }
        // Clamped to 0..1; e.g. max 30000 and current 7500 give 0.25, a 90° sweep clockwise from
        // -90° (twelve o'clock) to three o'clock.
        float fraction = Math.min(1f, Math.max(0f, currentProgress / (float) maxProgress));
        canvas.drawArc(ringRect, -90, 360 * fraction, false, progressPaint);
    }
}
