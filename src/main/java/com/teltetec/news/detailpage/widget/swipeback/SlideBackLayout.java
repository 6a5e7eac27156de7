/*
 * Wraps a page's content view and turns a horizontal drag that starts in a thin strip at the left
 * screen edge into a back action. attachContentView adds the content plus an arrow ImageView
 * parked off to the left. onInterceptTouchEvent takes the gesture on an ACTION_DOWN inside the
 * strip, and onTouchEvent then slides the arrow in by half the drag distance. On release it calls
 * OnSlideBackListener.onBack once that half reaches the arrow size. dispatchTouchEvent hands every
 * event to an optional OnTouchEventListener before normal dispatch, and setEnableSlideBack
 * switches the gesture off.
 */
package com.teltetec.news.detailpage.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alneria.util.ScreenUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;

/**
 * 左右滑动返回控件
 */
public class SlideBackLayout extends RelativeLayout {

    private static final String GUIDE_SHOWN_KEY = "is_showed_guide";
    public static final int EDGE_RIGHT_FLAG = 2;
    private static final int EDGE_RIGHT = 2;
    private int leftEdgeWidth;
    private int screenWidth;
    private boolean isDragging;
    private float downX;
    private float dragDistance;
    private int hideTranslationX;       // 隐藏箭头需要的偏移量
    private int topBound;
    private int bottomBound;
    private int offsetY;
    private int iconSize;
    private ImageView goBackHintView;
    private OnTouchEventListener touchEventListener;
    private OnSlideBackListener slideBackListener;
    private IGuideListener guideListener;
    private boolean slideEnabled = true;
    /**
     * Static, so shared by every instance; initParams runs from each constructor while
     * slideEnabled still holds its initial true, so each new layout adds one.
     */
    public static int guideShowCount = 0;

    public SlideBackLayout(@NonNull Context context) {
        super(context);
        initParams();
    }

    public SlideBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public SlideBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    /**
     * 判断触摸点是否在边缘的触发区域内
     */
    private boolean isInEdgeRegion(MotionEvent event) {
        if (event == null) {
            return false;
        }

        // Raw screen coordinates are compared, so the strip is measured from the display's
        // top-left rather than from this view. The vertical range is open at both ends, above
        // topBound plus offsetY and below bottomBound, and topBound stays 0 until
        // attachContentView runs.
        float startX = event.getRawX();
        float startY = event.getRawY();
        if (startX <= leftEdgeWidth && startY > topBound + offsetY && startY < bottomBound) {
            return true;
        }

        return false;
    }

    /**
     * 初始化常量
     */
    private void initParams() {
        // 屏幕边缘触发区域宽度
        leftEdgeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_18dp);
        screenWidth = PopNewsScreenUtil.getDisplayHeight(CommonUtil.getApplication());
        iconSize = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_42dp);
        // A negative icon size puts the arrow one full icon width left of its laid-out position,
        // which hides it off the left side.
        hideTranslationX = -iconSize;
        // Bottom of the touch strip: screenWidth, filled from getDisplayHeight above, minus a 48dp
        // margin and the navigation bar height.
        bottomBound = screenWidth - ResourceUtils.getDimensionPixelOffset(R.dimen.news2345_dimen_48dp) - PopNewsScreenUtil.getNavigationBarHeight();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ResourceUtils.getColor(R.color.news2345_transparent));
        if (slideEnabled) {
            guideShowCount++;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != touchEventListener) {
            // The listener sees each event before this layout intercepts or handles it, including
            // events a child later consumes.
            touchEventListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加内容view
     */
    public void attachContentView(View contentView, Activity activity) {
        if (contentView == null) {
            return;
        }

        addView(contentView);
        // Top of the touch strip: status bar height plus 48dp, in screen pixels to match getRawY
        // in isInEdgeRegion.
        topBound = ScreenUtils.getStatusBarHeight(activity) + ResourceUtils.getDimensionPixelOffset(R.dimen.news2345_dimen_48dp);
        // The arrow is made only once, so repeated calls add further content views but never a
        // second arrow.
        if (goBackHintView == null) {
            goBackHintView = new ImageView(getContext());
            goBackHintView.setImageResource(R.drawable.news2345_go_back_hint);
            addView(goBackHintView);
            LayoutParams params = (LayoutParams) goBackHintView.getLayoutParams();
            params.width = iconSize;
            params.height = iconSize;
            params.addRule(CENTER_VERTICAL);
            goBackHintView.setLayoutParams(params);
            goBackHintView.setTranslationX(hideTranslationX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled)
            return false;

        // Claiming the ACTION_DOWN routes the rest of the gesture to this layout's onTouchEvent
        // instead of the child under the finger; touches outside the strip reach children as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInEdgeRegion(ev)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled)
            return super.onTouchEvent(event);

        boolean consumed = false;
        float moveX = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInEdgeRegion(event)) {
                    downX = moveX;
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    dragDistance = moveX - downX;
                    if (goBackHintView != null) {
                        // The arrow moves at half the finger speed. With iconSize 120 px, a 100 px
                        // drag gives 50 px of travel and translationX -70; from a 240 px drag on,
                        // half the drag reaches 120 and the arrow is pinned fully shown at 0.
                        if (Math.abs(dragDistance / 2) <= iconSize) {
                            goBackHintView.setTranslationX(hideTranslationX + dragDistance / 2);
                        } else {
                            goBackHintView.setTranslationX(0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // No Math.abs here, so only a rightward drag of at least twice iconSize
                    // triggers onBack; the arrow is hidden again either way.
                    if (dragDistance / 2 >= iconSize) {
                        if (slideBackListener != null)
                            slideBackListener.onBack();
                    }
                    if (goBackHintView != null)
                        // 返回时隐藏箭头提示
                        goBackHintView.setTranslationX(hideTranslationX);
                }
                dragDistance = 0;
                isDragging = false;
                break;
        }

        // 拖动中时消费事件
        if (isDragging || super.onTouchEvent(event))
            consumed = true;

        // After an up or cancel isDragging is already false, so the result then comes only from
        // RelativeLayout's own handling.
        return consumed;
    }


    /**
     * 设置是否支持滑动关闭
     */
    public void setEnableSlideBack(boolean enable) {
        this.slideEnabled = enable;
    }

    public void setGuideListener(IGuideListener listener) {
        this.guideListener = listener;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOnSlideBackListener(OnSlideBackListener listener) {
        this.slideBackListener = listener;
    }

    public void setOnTouchEventListener(OnTouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    public interface IGuideListener{
        void guideDismiss();
    }

    /**
     * 左右滑动手势的监听
     */
    public interface OnSlideBackListener {
        void onBack();
    }

    public interface OnTouchEventListener{
        void onTouchEvent(MotionEvent ev);
    }
}
