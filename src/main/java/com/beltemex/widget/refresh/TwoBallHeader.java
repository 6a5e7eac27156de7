/*
 * Draws the header's two balls and, when a message was set, shows that text in their place after
 * the refresh ends. onStartAnimator starts a clock that dispatchDraw reads to size the balls,
 * redrawing each frame while animating. onFinish stops the clock and returns how long the header
 * stays open: one second with a message, zero without.
 */
package com.beltemex.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header of the feed: two balls that swap sizes while it refreshes; when the refresh
 * ends with a message (e.g. "12 new items") the message shows for a second before it closes.
 */
public class TwoBallHeader extends SimpleComponent implements RefreshHeader {
    private static final int MESSAGE_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView messageView;
    private final float radius;
    private String message;
    private boolean animating;
    private long animationStart;

    public TwoBallHeader(Context context) {
        this(context, null);
    }

    public TwoBallHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        // Ball radius is 4 dp in pixels; the header is at least 12 radii, 48 dp, tall.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setMinimumHeight((int) (radius * 12));
        paint.setColor(Color.GRAY);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(messageView, params);
    }

    public void setColor(int color) {
        paint.setColor(color);
        messageView.setTextColor(color);
        invalidate();
    }

    /**
     * Shown when the current refresh finishes; cleared after it.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animating = true;
        animationStart = System.currentTimeMillis();
        // Hides a message left visible by the previous finish so the balls show again.
        messageView.setVisibility(GONE);
        invalidate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        animating = false;
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(VISIBLE);
            // Cleared so each message shows once; a later finish without setMessage returns 0.
            message = null;
            invalidate();
            return MESSAGE_MILLIS;
        }
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (messageView.getVisibility() != VISIBLE) {
            float phase = 0.5f;
            if (animating) {
                // Phase rises from 0 to 1 over 400 ms and falls back over the next 400: t = 200
                // gives 0.5, t = 400 gives 1, t = 600 gives (800 - 600) / 400 = 0.5.
                long t = (System.currentTimeMillis() - animationStart) % 800;
                phase = t < 400 ? t / 400f : (800 - t) / 400f;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The left ball grows from 0.6r to r as phase rises while the right shrinks from r to
            // 0.6r, so they swap sizes; at rest, phase 0.5 makes both 0.8r.
            canvas.drawCircle(cx - radius * 1.5f, cy, radius * (0.6f + 0.4f * phase), paint);
            canvas.drawCircle(cx + radius * 1.5f, cy, radius * (1f - 0.4f * phase), paint);
            // Asks for the next frame until onFinish clears the flag.
            if (animating) {
                invalidate();
            }
        }
        super.dispatchDraw(canvas);
    }
}
