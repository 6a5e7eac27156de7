/*
 * Gives grid cells a left and bottom gap of spacing pixels, but drops the left gap for cells in
 * the first column, so gaps appear only between columns and under rows.
 */
package com.teltetec.news.list.local;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HotCityItemDecoration extends RecyclerView.ItemDecoration {
    //间隔大小
    private int spacing;
    //列数
    private int spanCount;

    public HotCityItemDecoration(int spanCount, int spacing) {
        this.spacing = spacing <= 0 ? 0 : spacing;
        // Clamping to at least 1 keeps the modulo in getItemOffsets from dividing by zero. With
        // spanCount 3, positions 0, 3 and 6 get a left offset of 0, while 1, 2, 4 and 5 keep
        // spacing.
        this.spanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (null == outRect) {
            return;
        }
        if (null == parent) {
            return;
        }

        /**
         * RecyclerView中，每个子项视图都缺省包含 上下左右 四个区域的Rect，我们可以使用 Rect 对子项进行偏移操作
         */
        outRect.left = spacing;
        outRect.bottom = spacing;

        //第一列无需左间隔
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
