/*
 * Linear layout manager for ad lists, built like the grid one: it lays out 300dp beyond the
 * visible area, and an IndexOutOfBoundsException during a layout pass is caught and printed
 * instead of crashing the app.
 */
package com.teltetec.news.list.adapter.viewholder.layoutmanager;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.alneria.util.ResourceUtils;

public class AdLinearLayoutManager extends LinearLayoutManager {
    public AdLinearLayoutManager(Context context) {
        super(context);
    }

    public AdLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Same extra space as the grid manager, converted from dp to pixels on each call.
        return ResourceUtils.dpToPx(300.0F);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, this layout pass ends early and no error reaches the
        // caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
