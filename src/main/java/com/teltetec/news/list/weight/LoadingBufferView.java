/*
 * Draws a looping loading bar: a rectangle in the loading color grows outward from the horizontal
 * center over a background in the second color, fades near the end, then restarts. A Handler on
 * the constructing thread's looper drives the frames. start queues the first step, and animateStep
 * advances spread and alpha, then schedules itself again. stop empties the queue and resets the
 * bar. The growth limits come from the width recorded in onMeasure.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.beltemex.R;

public class LoadingBufferView extends View {

    private static final int MSG_ANIMATE = 1;

    private int viewWidth;

    private int viewHeight;

    private float centerX;

    private float centerY;

    private Interpolator accelerateInterpolator = new AccelerateInterpolator(2.6f);
    private Interpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);

    private int loadingColor;
    private int secondColor;

    private Paint paint;

    /**
     * Paint alpha on the 0–255 scale; 153 is the opacity restored at the start of each cycle and
     * by stop.
     */
    private int alpha = 153;

    private Rect rect = new Rect();

    /**
     * Half-width of the bar in pixels, measured from centerX toward both sides.
     */
    private float spread = 0;

    /**
     * Lets start skip a second scheduling while the animation is on; animateStep stops scheduling
     * itself once this is false.
     */
    private boolean running;

    /**
     * Built with the looper of the thread that constructs the view, so every animateStep runs on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATE) {
                animateStep();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public LoadingBufferView(Context context) {
        this(context, null);
    }

    public LoadingBufferView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBufferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Either color defaults to 0, fully transparent, when its attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.News2345SmallVideoLoading, 0, 0);
        loadingColor = typedArray.getColor(R.styleable.News2345SmallVideoLoading_news2345_loading_color, 0);
        secondColor = typedArray.getColor(R.styleable.News2345SmallVideoLoading_news2345_second_color, 0);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(loadingColor);
    }

    /**
     * The early returns do not schedule again, so the chain of queued steps ends there.
     */
    private void animateStep() {
        if (paint == null || handler == null) {
            return;
        }
        if (!running) {
            return;
        }
        // The interpolators always get constant inputs, so each phase has a fixed step: below 30%
        // of the width it is 1.7^5.2 × 4.5, about 71 px; from there on it is (1 − (−1)^3) × 5.5 =
        // 11 px, and alpha drops by 6 per frame, clamped at 0.
        if (spread >= viewWidth * 0.3f) {
            spread += decelerateInterpolator.getInterpolation(2f) * 5.5f;
            alpha = alpha - 6;
            if (alpha <= 0) {
                alpha = 0;
            }
        } else {
            spread += accelerateInterpolator.getInterpolation(1.7f) * 4.5f;
        }
        // When the half-width reaches half the view width, the bar covers the whole view. For a
        // 1000 px view, five 71 px steps pass 300, then 14 steps of 11 px reach 509. The cycle
        // then resets, and the next one waits 200 ms instead of the 25 ms frame delay.
        if (spread >= viewWidth >> 1) {
            spread = 0;
            alpha = 153;
            handler.removeMessages(MSG_ANIMATE);
            handler.sendEmptyMessageDelayed(MSG_ANIMATE, 200);
            return;
        }
        paint.setAlpha(alpha);
        invalidate();
        // Removing before sending keeps at most one pending step in the queue.
        handler.removeMessages(MSG_ANIMATE);
        handler.sendEmptyMessageDelayed(MSG_ANIMATE, 25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar spans centerX ± spread horizontally and the full height vertically.
        rect.left = (int) (centerX - spread);
        rect.top = 0;
        rect.right = (int) (centerX + spread);
        rect.bottom = viewHeight;
        // Each frame fills the whole view with the second color before the bar is drawn over it.
        canvas.drawColor(secondColor);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Shifting right by 1 halves the size, rounding down for odd widths.
        centerX = viewWidth >> 1;
        centerY = viewHeight >> 1;
    }

    /**
     * Only the first call after a stop queues an immediate step; later calls while running do
     * nothing.
     */
    public void start() {
        if (!running) {
            running = true;
            handler.sendEmptyMessage(MSG_ANIMATE);
        }
    }

    /**
     * Resets spread and alpha and redraws, so only the background shows and the next start begins
     * a fresh cycle.
     */
    public void stop() {
        running = false;
        spread = 0;
        alpha = 153;
        invalidate();
        handler.removeMessages(MSG_ANIMATE);
    }
}
