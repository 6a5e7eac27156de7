/*
 * Provides a pull-to-refresh header for the SmartRefresh layout: one inflated child that holds a
 * ball view (BallPulseView) and a tip text container, which this ViewGroup sizes and centers.
 * Construction inflates the child, then reads the colors and spinner style from XML attributes,
 * falling back to one fixed color. The refresh layout drives it through RefreshHeader callbacks.
 * Pulling and the start animator start the balls, and onFinish may swap the balls for the tip text
 * and hold it. A change to PullDownToRefresh or None brings the balls back and hides the tip.
 */
package com.telnelor.ui.refreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.wOH2.sALb_2;

/**
 * Description: 下拉刷新Header
 *
 */
public class BallPulseHeader extends ViewGroup implements RefreshHeader {
    /**
     * Delay that onFinish returns when a tip text is set; with no tip it returns 0 instead.
     */
    private static final int FINISH_DELAY_MILLIS = 1000;

    /**
     * Starts as Translate; initView replaces it when the srlClassicsSpinnerStyle attribute is
     * present.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    /**
     * Null or empty makes onFinish skip the tip display and return 0.
     */
    private String tipText;
    private View contentView;
    private BallPulseView ballView;
    private RelativeLayout refreshContainer;
    private TextView refreshText;

    // 动画执行颜色
    private Integer animatingColor;
    // 默认点的颜色
    private Integer normalColor;

    public BallPulseHeader(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public BallPulseHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public BallPulseHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mInflater = LayoutInflater.from(context);

        // 初始化内部View
        contentView = mInflater.inflate(R.layout.ui2345_refresh_header, this, false);

        ballView = contentView.findViewById(R.id.ball_view);
        refreshContainer = contentView.findViewById(R.id.rel_refresh_container);
        refreshText = contentView.findViewById(R.id.tv_refresh);

        // onMeasure and onLayout size and center this single child.
        addView(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  // 将默认的布局文件添加到容器布局中
        setMinimumHeight(sALb_2.sALb(60.0F));

        // 获取配置属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ui2345_BallPulseFooter);
        // Each of the three colors falls back to the same fixed color when its attribute is
        // absent; setAnimatingColor and setNormalColor also store the value, so both fields are
        // non-null once construction ends.
        if (ta.hasValue(R.styleable.ui2345_BallPulseFooter_ui2345_srlAnimatingColor)) {
            setAnimatingColor(ta.getColor(R.styleable.ui2345_BallPulseFooter_ui2345_srlAnimatingColor, 0));
        } else {
            setAnimatingColor(Color.parseColor("#3097fd"));
        }
        if (ta.hasValue(R.styleable.ui2345_BallPulseFooter_ui2345_srlNormalColor)) {
            setNormalColor(ta.getColor(R.styleable.ui2345_BallPulseFooter_ui2345_srlNormalColor, 0));
        } else {
            setNormalColor(Color.parseColor("#3097fd"));
        }
        if (ta.hasValue(R.styleable.ui2345_BallPulseFooter_ui2345_srlIndicatorColor)) {
            setIndicatorColor(ta.getColor(R.styleable.ui2345_BallPulseFooter_ui2345_srlIndicatorColor, 0));
        } else {
            setIndicatorColor(Color.parseColor("#3097fd"));
        }

        // The integer attribute is used as an index into SpinnerStyle.values(), so it must be a
        // valid ordinal or the array access throws; without the attribute the current Translate
        // ordinal is kept.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ui2345_BallPulseFooter_ui2345_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];
        // Recycled only after the last read, since a TypedArray must not be used once recycled.
        ta.recycle();
    }

    /**
     * Setters return this so they can be chained.
     */
    public BallPulseHeader setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
        return this;
    }

    public BallPulseHeader setAnimatingColor(@ColorInt int animatingColor) {
        this.animatingColor = animatingColor;
        ballView.setAnimatingColor(animatingColor);
        return this;
    }

    public BallPulseHeader setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        ballView.setNormalColor(normalColor);
        return this;
    }

    /**
     * 设置刷新完成之后显示的文本及其颜色
     */
    public BallPulseHeader setTipText(String tipText, @ColorInt int tipTextColor) {
        // The text is set right away, but its container stays hidden until onFinish makes it
        // visible.
        this.tipText = tipText;
        refreshText.setTextColor(tipTextColor);
        refreshText.setText(tipText);
        return this;
    }

    public BallPulseHeader setIndicatorColor(@ColorInt int color) {
        // Forwarded only, with no field, so setPrimaryColors has nothing to check for this color.
        ballView.setIndicatorColor(color);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int footerHeight, int extendHeight) {
        ballView.startAnimation();
    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int footerHeight, int extendHeight) {
        ballView.startAnimation();
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int footerHeight, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // 如果设置刷新完成之后顶部刷新文字
        if (TextUtils.isEmpty(tipText)) {
            // No tip: report zero delay and leave the balls as they are.
            return 0;
        }
        // Stop and hide the balls (INVISIBLE keeps their space in the layout), then reveal the tip
        // container for FINISH_DELAY_MILLIS.
        ballView.stopAnimation();
        ballView.setVisibility(INVISIBLE);
        refreshContainer.setVisibility(VISIBLE);

        return FINISH_DELAY_MILLIS;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Both handled states undo what onFinish changed, making the balls visible and hiding the
        // tip; only None also stops the animation.
        switch (newState) {
            case PullDownToRefresh:
                ballView.setVisibility(VISIBLE);
                refreshContainer.setVisibility(INVISIBLE);
                break;
            case None:
                ballView.stopAnimation();
                ballView.setVisibility(VISIBLE);
                refreshContainer.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        // Integer halves: with width 1081 and content 301, x = 540 - 150 = 390.
        int x = width / 2 - contentWidth / 2;
        int y = height / 2 - contentHeight / 2;
        contentView.layout(x, y, x + contentWidth, y + contentHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child gets AT_MOST of the offered sizes, so it wraps its content without exceeding
        // the available space, even under an EXACTLY spec.
        int widthMode = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int heightMode = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        contentView.measure(widthMode, heightMode);
        // resolveSize keeps an EXACTLY size and takes the child size under AT_MOST: with EXACTLY
        // 1080 and a 300-wide child the width is 1080, and with AT_MOST 1080 it is 300.
        setMeasuredDimension(
                resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(contentView.getMeasuredHeight(), heightMeasureSpec));
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Theme colors apply only where the matching field is still null; the animating color
        // needs at least two colors, and the first one is used.
        if (animatingColor == null && colors.length > 1) {
            ballView.setAnimatingColor(colors[0]);
        }

        if (normalColor == null) {
            if (colors.length > 1) {
                ballView.setNormalColor(colors[1]);
            } else if (colors.length > 0) {
                // With a single color, the normal color is white at alpha 0x99 composited over
                // that color.
                ballView.setNormalColor(ColorUtils.compositeColors(0x99FFFFFF, colors[0]));
            }
        }
    }
}
