package com.beltemex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A bridge web view that reports when its page starts and stops scrolling, and can lay the
 * recommended-task view over the page.
 */
@SuppressWarnings("deprecation")
public class ScrollerWebView extends BridgeWebView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 1;
    /** The page counts as stopped once it has not moved for this long. */
    private static final long IDLE_DELAY_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idleRunnable = () -> setScrollState(SCROLL_STATE_IDLE);
    private OnScrollChangeListener scrollChangeListener;
    private View recommendView;

    public ScrollerWebView(Context context) {
        super(context);
    }

    public ScrollerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setScrollState(SCROLL_STATE_SCROLLING);
        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, IDLE_DELAY_MS);
    }

    private void setScrollState(int state) {
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollStateChanged(state);
        }
    }

    /**
     * Lays view over the page at left / top, width wide less the left and right margins. A fixed
     * view stays where the page shows now; otherwise it sits at the top of the page and scrolls
     * with it.
     */
    public void showRecommendView(View view, int left, int right, int top, int width, int height, boolean fixed) {
        if (view == null) {
            return;
        }
        if (recommendView != null && recommendView != view) {
            removeView(recommendView);
        }
        int y = fixed ? top + getScrollY() : top;
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width - left - right, height, left, y);
        if (view.getParent() == this) {
            view.setLayoutParams(params);
        } else {
            addView(view, params);
        }
        recommendView = view;
    }

    public void removeRecommendView() {
        if (recommendView != null) {
            removeView(recommendView);
            recommendView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(idleRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnScrollChangeListener {
        void onScrollStateChanged(int newState);
    }
}
