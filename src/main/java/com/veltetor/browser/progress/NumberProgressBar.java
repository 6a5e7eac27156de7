/*
 * Draws a filled rectangle from the left edge whose width is the progress share of the view's
 * width; setProgress clamps the value to 0 through 1000 and asks for a redraw.
 */
package com.veltetor.browser.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page's load bar: a line whose filled part is progress out of 1000.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4996FF);
    }

    public void setProgress(int progress) {
        // For example 1200 becomes 1000 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example progress 250 on a 400 pixel view fills 100 pixels; dividing as float keeps
        // values below 1000 from rounding to 0.
        canvas.drawRect(0, 0, getWidth() * (progress / (float) MAX), getHeight(), paint);
    }
}
