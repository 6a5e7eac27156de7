/*
 * Grid layout manager for ad lists. It lays out items for 300dp beyond the visible area, and it
 * catches an IndexOutOfBoundsException thrown during a layout pass so that pass ends instead of
 * crashing the app.
 */
package com.teltetec.news.list.adapter.viewholder.layoutmanager;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.alneria.util.ResourceUtils;

public class AdGridLayoutManager extends GridLayoutManager {
    public AdGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AdGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AdGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 300dp is converted to pixels, so views just off screen are laid out before the user scrolls
     * to them.
     */
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return ResourceUtils.dpToPx(300.0F);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, its stack trace is printed and the layout pass ends early.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
