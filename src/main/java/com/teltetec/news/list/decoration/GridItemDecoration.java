/*
 * Reserves gaps between the cells of a grid with spanCount columns and paints them. getItemOffsets
 * gives each cell a bottom gap and a left gap of the same spacing, except that the first cell of
 * each row gets no left gap. onDraw fills those same strips with the divider drawable, which stays
 * transparent until setDividerColor is called. Both methods take the column from the layout
 * position modulo spanCount, so they agree on which cells start a row.
 */
package com.teltetec.news.list.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 设置格子对齐分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Reused by onDraw for every child's decorated bounds instead of allocating a new Rect for
     * each child.
     */
    private final Rect bounds = new Rect();
    private Drawable divider;
    private int spanCount;
    private int spacing;

    private static final String EMPTY_VIEW_TAG = "emptyView";

    /**
     * latticeLayout 总共分成几个格子
     *
     * @param spanCount
     * @param leftSpacing
     */
    public GridItemDecoration(int spanCount, int leftSpacing) {
        // Negative spacing is clamped to 0 and a spanCount below 1 becomes 1, which keeps the
        // modulo in getItemOffsets and onDraw from dividing by zero.
        spacing = Math.max(leftSpacing, 0);
        this.spanCount = Math.max(spanCount, 1);
    }

    private void drawDivider(Canvas canvas, int left, int top, int right, int bottom) {
        if (canvas == null) {
            return;
        }
        // Created lazily as transparent, so the gaps stay invisible until a color is set.
        if (divider == null) {
            divider = new ColorDrawable(Color.TRANSPARENT);
        }
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    public void setDividerColor(int color) {
        divider = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            return;
        }
        if (parent == null) {
            return;
        }
        //没内容
        if (view == null) {
            return;
        }
        // Views tagged emptyView get no offsets at all.
        if (EMPTY_VIEW_TAG.equals(view.getTag())) {
            return;
        }
        outRect.left = spacing;
        outRect.bottom = spacing;
        // Example: with spanCount 3, positions 0, 3 and 6 start a row and get left 0, while the
        // other positions get left spacing; every cell keeps its bottom spacing.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
            return;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //无内容
        if (c == null) {
            return;
        }
        if (parent == null) {
            return;
        }
        if (state == null) {
            return;
        }
        if (parent.getLayoutManager() == null) {
            return;
        }
        int left;
        int right;
        int top;
        int bottom;

        c.save();
        // When the list clips to its padding, the canvas is clipped to the padded area so no
        // divider is painted over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            top = parent.getPaddingTop();
            right = parent.getWidth() - parent.getPaddingRight();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(left, top, right, bottom);
        }
        for (int i = 0, z = parent.getChildCount(); i < z; i++) {
            View childAt = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(childAt, bounds);
            int xTranslation = Math.round(childAt.getTranslationX());
            int yTranslation = Math.round(childAt.getTranslationY());
            // Bottom strip: the top and bottom arguments are passed swapped, so the drawn rect
            // runs from bounds.bottom minus spacing down to bounds.bottom.
            top = bounds.bottom + yTranslation;
            bottom = top - spacing;
            left = bounds.left + xTranslation;
            right = bounds.right + xTranslation;
            drawDivider(c, left, bottom, right, top);
            // The left strip spans the full cell height and is skipped for first-column cells,
            // matching the zero left offset they were given.
            if (parent.getChildLayoutPosition(childAt) % spanCount != 0) {
                left = bounds.left + xTranslation;
                right = left + spacing;
                top = bounds.top + yTranslation;
                bottom = bounds.bottom + yTranslation;
                drawDivider(c, left, top, right, bottom);
            }
        }
        c.restore();
    }

    public int getSpanCount() {
        return spanCount;
    }
}
