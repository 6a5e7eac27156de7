/*
 * Detects a drag past the pager's first or last page. The finger's x is recorded on down and
 * compared on up, before ViewPager handles the event. When the move exceeds the touch slop and
 * heads away from an edge page, onBounceBack receives LEFT for a pull past the first page and
 * RIGHT for a pull past the last. The event always continues to ViewPager, so paging behaves as
 * usual.
 */
package com.beltemex.widget.photoviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reports a drag past its first or last page when the finger lifts: direction
 * LEFT for a pull past the first page, RIGHT for one past the last.
 */
public class BounceBackViewPager extends ViewPager {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private final int touchSlop;
    private OnBounceCallback onBounceCallback;
    private float downX;

    public BounceBackViewPager(Context context) {
        this(context, null);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's minimum move for a drag, scaled for the screen. Smaller moves count as taps
        // and never report a bounce.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnBounceCallback(OnBounceCallback onBounceCallback) {
        this.onBounceCallback = onBounceCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A positive dx means the finger moved right, which pulls toward an earlier page.
                float dx = ev.getX() - downX;
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                // Needs a listener, at least one page, and a move beyond the slop. With a single
                // page, both edge checks match the same page.
                if (onBounceCallback != null && count > 0 && Math.abs(dx) > touchSlop) {
                    if (dx > 0 && getCurrentItem() == 0) {
                        onBounceCallback.onBounceBack(DIRECTION_LEFT);
                    } else if (dx < 0 && getCurrentItem() == count - 1) {
                        onBounceCallback.onBounceBack(DIRECTION_RIGHT);
                    }
                }
                break;
            default:
                break;
        }
        // The check only observes; ViewPager still gets every event.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnBounceCallback {
        void onBounceBack(int direction);
    }
}
