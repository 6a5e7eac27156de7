/*
 * Draws section headers for a city list, plus a pinned header at the top. setCities supplies the
 * list, and each item's section string is read by layout position. getItemOffsets reserves
 * headerHeight above every item that starts a new section. onDraw paints a header band into that
 * space for each visible child. onDrawOver paints the first visible item's section over the top of
 * the list and pushes it up as the next section arrives. Items with an empty section or "#" get no
 * space and no header, and nothing happens until cities holds a non-empty list.
 */
package com.teltetec.news.list.local;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.bean.local.CityInfoModel;

import java.util.List;

/**
 * 城市列表的分组标题（吸顶效果）
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used both for the reserved offset and for the drawn bands, so the band exactly fills the gap
     * that getItemOffsets leaves.
     */
    private int headerHeight = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_23dp); // 分组栏高度
    private Paint headerPaint;
    private TextPaint titlePaint; // 标题画笔
    private int titleTextSize = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_12dp);// 文字大小
    private Rect titleBounds; // 标题Bounds
    private int titlePaddingLeft = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp); // 标题文字 paddingLeft

    /**
     * Indexed by layout position, so its order must match the adapter's; positions past its end
     * are skipped.
     */
    private List<CityInfoModel> cities;

    public SectionItemDecoration() {
        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.parseColor("#f6f6f6"));

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(Color.parseColor("#999999"));

        titleBounds = new Rect();

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Layout position is the index into cities used by every check below, and onDraw uses it
        // the same way.
        int position = params.getViewLayoutPosition();

        if (null == cities || cities.isEmpty()) {
            return;
        }

        if (position > cities.size() - 1 || position <= -1) {
            return;
        }

        CityInfoModel model = cities.get(position);
        if (null == model) {
            return;
        }

        String title = model.getSection();
        if (TextUtils.isEmpty(title)) {
            return;
        }

        // A "#" section is treated like an empty one: no gap and no header.
        if ("#".equals(title))
            return;

        // Only the first item of each run of equal sections gets space. For sections A, A, B,
        // positions 0 and 2 get a top offset of headerHeight and position 1 gets 0. If the
        // previous model is null, no space is reserved.
        if (position == 0) {
            //第一个默认不"停留"
            outRect.set(0, headerHeight, 0, 0);
        } else {
            CityInfoModel preeModel = cities.get(position - 1);
            if (null != preeModel && !title.equals(preeModel.getSection())) {
                //预留topSpace
                outRect.set(0, headerHeight, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft(); // 分组栏左侧起点坐标
        int right = parent.getWidth() - parent.getPaddingRight(); // 分组栏右侧终点坐标

        int childCount = parent.getChildCount();
        // Repeats the tests from getItemOffsets, so a band is drawn only above children that
        // actually got the gap.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();

            if (null == cities || cities.isEmpty()) {
                continue;
            }

            if (position > cities.size() - 1 || position <= -1) {
                continue;
            }

            CityInfoModel model = cities.get(position);
            if (null == model) {
                continue;
            }

            String title = model.getSection();
            if (TextUtils.isEmpty(title)) {
                continue;
            }

            if ("#".equals(title))
                continue;

            if (position == 0) {
                drawSectionTitle(c, left, right, child, params, title);
            } else {
                CityInfoModel preeModel = cities.get(position - 1);
                if (null != preeModel && !title.equals(preeModel.getSection())) {
                    drawSectionTitle(c, left, right, child, params, title);
                }
            }
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager or a subclass of it; a negative result means no
        // item is visible.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition(); // 获取当前第一个可见项的position

        if (pos < 0) {
            return;
        }

        if (null == cities || cities.isEmpty()) {
            return;
        }

        if (pos > cities.size() - 1) {
            return;
        }

        String title = cities.get(pos).getSection(); // 获取该项目对应的分组名
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (title.equals("#"))
            return;


        RecyclerView.ViewHolder vh = parent.findViewHolderForLayoutPosition(pos);
        View childView = vh.itemView;
        // 是否显示“停留”效果的标题
        boolean needRestore = false;
        // 如果下一个分组的第一个项进入了顶部标题栏的区域
        if (pos + 1 < cities.size()
                && !title.equals(cities.get(pos + 1).getSection())
                && (childView.getHeight() + childView.getTop() < headerHeight)) {
            // 保存当前的画布状态
            c.save();
            // When the next item starts another section and the current item's bottom is above
            // headerHeight, the pinned header slides up. For example, with headerHeight 60, top
            // -30 and height 70, the bottom is 40, so the canvas moves up by 20. needRestore pairs
            // restore with this save only.
            needRestore = true;

            // 只显示标题栏格式： 偏移到 -(mHeaderHeight - (childView.getHeight()+childView.getTop())) 处，实现当前分组标题项被"顶"出去的效果
            c.translate(0, childView.getHeight() + childView.getTop() - headerHeight);
        }

        // 画整个标题栏（背景色）
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight()
                - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, headerPaint);

        titlePaint.getTextBounds(title, 0, title.length(), titleBounds); // 获取标题文字的Bounds

        // Baseline = top + headerHeight - (headerHeight/2 - textHeight/2), which is roughly top +
        // headerHeight/2 + textHeight/2. With headerHeight 60 and text height 20, the baseline
        // sits 40px below the top, which centres the text; integer division drops odd halves.
        c.drawText(title, childView.getPaddingLeft() + titlePaddingLeft, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - titleBounds.height() / 2), titlePaint); // 在顶部画出标题文字

        if (needRestore) {
            c.restore(); // 恢复画布状态
        }

    }

    /**
     * Draws the band in the gap above the child, ending at the child's top minus its top margin.
     * The text is centred with the same formula as the pinned header.
     */
    private void drawSectionTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, String title) {
        // 画标题栏背景
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, headerPaint);

        titlePaint.getTextBounds(title, 0, title.length(), titleBounds); // 确定标题文字Bounds

        // 在头部画标题文字
        c.drawText(title, child.getPaddingLeft() + titlePaddingLeft, child.getTop() - params.topMargin - (headerHeight / 2 - titleBounds.height() / 2), titlePaint);
    }


    /**
     * Stores the list reference itself; the next offset and draw passes read from it.
     */
    public void setCities(List<CityInfoModel> cities) {
        this.cities = cities;
    }
}
