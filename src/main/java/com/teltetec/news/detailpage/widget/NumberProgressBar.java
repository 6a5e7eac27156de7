package com.teltetec.news.detailpage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar filled from the left to progress out of MAX (NewsProgressBar's 0..1000
 * scale), painted in one colour or a left-to-right gradient.
 */
public class NumberProgressBar extends View {
    private static final int MAX = NewsProgressBar.MAX_PROGRESS;
    private static final int DEFAULT_COLOR = 0xFF3D8AF7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int[] gradientColors;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(DEFAULT_COLOR);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Paints the reached part with these colours spread across the bar's width; fewer than two
     * colours paint it in the one colour (or the default).
     */
    public void setGradientDrawable(int[] colors) {
        this.gradientColors = colors;
        updateShader(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w);
    }

    private void updateShader(int width) {
        if (gradientColors != null && gradientColors.length >= 2 && width > 0) {
            paint.setShader(new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(gradientColors != null && gradientColors.length == 1 ? gradientColors[0] : DEFAULT_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float reached = getWidth() * (progress / (float) MAX);
        canvas.drawRect(0, 0, reached, getHeight(), paint);
    }
}
