/*
 * Item decoration that reserves 8dp below each row of a RecyclerView and paints that space light
 * grey between the parent's left and right padding.
 */
package com.teltetec.news.list.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alneria.util.ResourceUtils;
import com.beltemex.R;

/**
 * A grey band under every row of a feed.
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap = ResourceUtils.dpToPx(8);
    private final Paint paint = new Paint();

    public FeedItemDecoration() {
        paint.setColor(ResourceUtils.getColor(R.color.news2345_f4f4f4));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom offset is set, so the last row also gets a band under it.
        outRect.set(0, 0, 0, gap);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The band starts at the child's bottom edge, which is where the space reserved by
            // getItemOffsets begins.
            int top = child.getBottom();
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + gap, paint);
        }
    }
}
