/*
 * Draws a line from the first tick to the last, a short vertical stroke at each tick, and a filled
 * circle at the current index. tickX spreads the ticks evenly between the padded edges, inset by
 * the thumb radius so the circle is not cut off at either end. Touches map back to the nearest
 * tick with the same spacing, and the listener hears only real changes of index.
 */
package com.teltetec.news.detailpage.widget.wordsizebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of evenly spaced ticks with one thumb that sits on a tick (the font-size bar of the more
 * window). Tapping or dragging moves the thumb to the nearest tick; the listener hears each new
 * index.
 */
public class RangeBar extends View {

    /**
     * Radius in dp; thumbRadius converts it with the screen density each time it is read.
     */
    private static final float THUMB_RADIUS_DP = 9f;

    /**
     * Never below 2, so the divisions by tickCount - 1 never divide by zero.
     */
    private int tickCount = 2;
    private int index;
    private float tickHeight;
    private float barWeight;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults in pixels: ticks 8 dp tall, bar 1 dp thick.
        tickHeight = 8 * density;
        barWeight = density;
        barPaint.setColor(Color.parseColor("#CCCCCC"));
        thumbPaint.setColor(Color.parseColor("#FF5040"));
    }

    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        // Fewer ticks pull the index back onto the last tick, e.g. index 4 with 3 ticks becomes 2.
        index = clamp(index);
        invalidate();
    }

    public void setInitIndex(int index) {
        // Sets the thumb without calling the listener, so a starting value is not reported as a
        // user change.
        this.index = clamp(index);
        invalidate();
    }

    public int getIndex() {
        return index;
    }

    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        invalidate();
    }

    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(tickCount - 1, value));
    }

    private float thumbRadius() {
        return THUMB_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    private float tickX(int i) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // Example: left 20, right 220, 5 ticks: tick 2 sits at 20 + 200 * 2 / 4 = 120.
        return left + (right - left) * i / (tickCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        barPaint.setStrokeWidth(barWeight);
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, barPaint);
        }
        canvas.drawCircle(tickX(index), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            // step is the gap between ticks. It is zero or less when the view is too narrow for
            // the two insets, and then the index stays as it is.
            float step = (tickX(tickCount - 1) - tickX(0)) / (tickCount - 1);
            // Example: first tick at 20, step 50, touch at 95 gives round(1.5) = 2; touches past
            // either end clamp to the first or last tick.
            int nearest = step <= 0 ? index : clamp(Math.round((event.getX() - tickX(0)) / step));
            if (nearest != index) {
                index = nearest;
                invalidate();
                if (listener != null) {
                    listener.onIndexChangeListener(this, index);
                }
            }
            // Returning true for DOWN keeps the MOVE and UP events of the same gesture coming to
            // this view.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int index);
    }
}
