/*
 * Footer for SmartRefreshLayout that only ever shows fixed "no more content" text. The constructor
 * stacks an 8dp grey strip at the top and a 42dp centred text pinned to the bottom. Most
 * RefreshFooter callbacks are empty, so the footer has no loading states, and onMeasure changes
 * the vertical padding depending on whether the layout gives an exact height.
 */
package com.beltemex.hotnews.footer;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 热点新闻页的上拉加载更多控件
 */

public class HotNewsRefreshFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Always shown; setNoMoreData never changes it.
     */
    private static final String NO_MORE_TEXT = "暂无更多内容";
    protected RefreshKernel refreshKernel;
    /**
     * 0 unless a subclass sets it; it is passed to the kernel as this footer's background in
     * onInitialized.
     */
    protected int backgroundColor;
    /**
     * Raw pixel padding, added only when the height is not exact.
     */
    protected int paddingTop = 20;
    protected int paddingBottom = 20;

    public HotNewsRefreshFooter(Context context) {
        this(context, null);
    }

    public HotNewsRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotNewsRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextView textView0 = new TextView(context);
        textView0.setBackgroundColor(getResources().getColor(R.color.common_f8f8f8));
        LayoutParams textParams0 = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(8));
        // Added without position rules, so the strip sits at the top of the RelativeLayout.
        addView(textView0, textParams0);

        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.common_666666));
        textView.setText(NO_MORE_TEXT);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(42));
        // Pinned to the bottom; with 50dp of height the strip and text sit edge to edge without
        // overlapping.
        textParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(textView, textParams);

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        // The kernel is kept so the layout can draw this footer's background.
        refreshKernel.requestDrawBackgroundFor(this, this.backgroundColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // 0 means the layout applies no delay before finishing.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns true whatever the argument; the displayed text stays the same.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height the vertical padding is removed so the children fit that height;
        // otherwise, for example wrap_content, 20px is added above and below.
        if (specMode == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
