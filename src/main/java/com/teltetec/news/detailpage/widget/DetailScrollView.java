/*
 * Nested scroll view that reports each over-scroll to one registered listener after the parent
 * class has applied it. It passes the new scroll offsets and whether each axis was clamped at an
 * edge.
 */
package com.teltetec.news.detailpage.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;

public class DetailScrollView extends NestedScrollView {

    private OnOverScrolledListener onOverScrolledListener;

    public DetailScrollView(@NonNull Context context) {
        super(context);
    }

    public DetailScrollView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops the callbacks.
     */
    public void setOnOverScrolledListener(OnOverScrolledListener onOverScrolledListener) {
        this.onOverScrolledListener = onOverScrolledListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Runs first so the listener sees the position that has already been applied.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (null != onOverScrolledListener) {
            this.onOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        }

    }

    public interface OnOverScrolledListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

}
