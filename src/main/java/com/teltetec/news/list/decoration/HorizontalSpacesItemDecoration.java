/*
 * Adds horizontal gaps around a row of RecyclerView items and paints them. The first adapter
 * position gets startSpace on its left, every later item gets itemSpace on its left, and the last
 * item also gets endSpace on its right. onDraw paints the same strips over the vertical extent of
 * the list, using the divider drawable, which is transparent until setDividerColor is called. Both
 * methods pick the case from the adapter position and the state's item count.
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
 * 设置视图间距
 */
public class HorizontalSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect bounds = new Rect();
    private int startSpace;
    private int itemSpace;
    private int endSpace;
    private Drawable divider;

    /**
     * 自定义item间距，
     *
     * @param itemSpace  间距
     * @param startSpace 开始间距
     * @param endSpace   结束间距
     */
    public HorizontalSpacesItemDecoration(int itemSpace, int startSpace, int endSpace) {
        // A zero or negative argument leaves that field at its default of 0, so that gap is simply
        // absent.
        if (startSpace > 0) {
            this.startSpace = startSpace;
        }
        if (itemSpace > 0) {
            this.itemSpace = itemSpace;
        }
        if (endSpace > 0) {
            this.endSpace = endSpace;
        }
    }

    private void drawDivider(Canvas canvas, int left, int top, int right, int bottom) {
        if (canvas == null) {
            return;
        }
        if (divider == null) {
            divider = new ColorDrawable(Color.TRANSPARENT);
        }
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            return;
        }
        if (parent == null) {
            return;
        }
        // The state is required because its item count identifies the last item.
        if (state == null) {
            return;
        }
        // Example: with 4 items, startSpace 8, itemSpace 4 and endSpace 12, position 0 gets left
        // 8, positions 1 and 2 get left 4, and position 3 gets left 4 and right 12. A single item
        // only matches this first branch, so it never receives endSpace.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = startSpace;
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.left = itemSpace;
            outRect.right = endSpace;
        } else {
            outRect.left = itemSpace;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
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
        // The strips span the padded height when the list clips to its padding, and the full
        // height otherwise.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        for (int i = 0, z = parent.getChildCount(); i < z; i++) {
            View childAt = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(childAt, bounds);
            int xTranslation = Math.round(childAt.getTranslationX());
            // Decorated bounds include the offsets, so a strip measured from bounds.left covers
            // exactly the reserved left gap.
            if (parent.getChildAdapterPosition(childAt) == 0) {
                left = bounds.left + xTranslation;
                right = left + startSpace;
                drawDivider(c, left, top, right, bottom);
            } else if (parent.getChildAdapterPosition(childAt) == state.getItemCount() - 1) {
                left = bounds.left + xTranslation;
                right = left + itemSpace;
                drawDivider(c, left, top, right, bottom);
                // The end strip is measured back from the right edge of the decorated bounds,
                // covering the endSpace offset.
                right = bounds.right + xTranslation;
                left = right - endSpace;
                drawDivider(c, left, top, right, bottom);
            } else {
                left = bounds.left + xTranslation;
                right = left + itemSpace;
                drawDivider(c, left, top, right, bottom);
            }
        }
        c.restore();
    }

    public void setDividerColor(int color) {
        divider = new ColorDrawable(color);
    }
}
