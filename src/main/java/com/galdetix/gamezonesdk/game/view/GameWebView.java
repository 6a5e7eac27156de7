/*
 * Bridge web view that coordinates touches with scrolling ancestors and records whether it has
 * been destroyed. On each touch down it asks the nearest pager, list or scroll view ancestor not
 * to intercept, so the page keeps the gesture. When a horizontal scroll hits its limit it lets
 * that ancestor intercept again, so the outer view can take the swipe.
 */
package com.galdetix.gamezonesdk.game.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class GameWebView extends BridgeWebView {
    private boolean destroyed = false;

    public GameWebView(Context context) {
        super(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Recursive walk up the parents that returns the first pager, list or scroll view found.
     * Without such an ancestor it returns the first parent that is not a View, or null when the
     * chain ends at a view with no parent.
     */
    private ViewParent findTouchParent(View v) {
        if (null == v) {
            return null;
        }

        if (null == v.getParent()) {
            return null;
        }

        ViewParent parent = v.getParent();

        // 查找到需要的父类就立即返回
        if (parent instanceof ViewPager || parent instanceof AbsListView ||
                parent instanceof ScrollView || parent instanceof HorizontalScrollView) {
            return parent;
        }

        if (parent instanceof View) {
            parent = findTouchParent((View) parent);
        }

        return parent;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set after super.destroy, so isDestroyed reports true only once the destroy call has
        // returned.
        destroyed = true;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX means horizontal scrolling has reached the content's edge.
        if (clampedX) {
            ViewParent p = findTouchParent(this);
            if (null != p) {
                p.requestDisallowInterceptTouchEvent(false);
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only the down event claims the gesture; the overscroll handler releases it later.
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent p = findTouchParent(this);
            if (null != p) {
                p.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.onTouchEvent(ev);
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
