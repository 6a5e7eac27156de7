/*
 * Lets one attached fragment view be dragged sideways off the screen from an enabled edge, with
 * ViewDragHelper handling capture, clamping and the settle animation. DragCallback records
 * trackingEdge on capture, clamps the child to one side, turns each position into swipeProgress,
 * and on release settles the view fully off-screen or back to 0. computeScroll turns swipeProgress
 * into scrimAlpha and steps the settle frame by frame. drawChild uses that alpha to paint a side
 * shadow and a black scrim over the uncovered area while a drag or settle runs. A
 * SwipeBackLayoutListener supplies the drag range and hears onSwipeStart and onSwipeEnd.
 */
package com.teltetec.news.detailpage.widget.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SwipeBackLayout extends FrameLayout {

    // Above this threshold, we want to close the activity
    private static final double FULL_SWIPE_THRESHOLD = .9d;
    /**
     * Only the alpha byte is used, as the scrim's strength at zero progress.
     */
    private static final int SHADOW_COLOR = 0x99000000;
    @IntDef({EDGE_LEFT, EDGE_RIGHT, EDGE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EdgeOrientation{}
    /**
     * Fraction of swipeProgress beyond which a release with zero velocity finishes the swipe
     * instead of snapping back.
     */
    private static final float SETTLE_THRESHOLD = 0.4F;
    private static final int MAX_ALPHA = 255;
    /**
     * Extra pixels past the shadow width in the release target, so content and shadow both end
     * outside the view.
     */
    private static final int SHADOW_MARGIN = 10;
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    /**
     * Both ViewDragHelper edge bits; setShadow given this value only sets the left shadow because
     * its left check comes first.
     */
    public static final int EDGE_BOTH = EDGE_LEFT | EDGE_RIGHT;
    private OnTouchEventListener touchListener;
    @EdgeOrientation private int edgeFlags;
    private boolean gestureEnabled = true;
    private boolean isSwiping = false;
    private float initialX;
    private float initialY;
    /**
     * Edge the current drag began at; clamping, shadow, scrim and the release target all branch on
     * it, testing the left bit first.
     */
    private int trackingEdge;
    /**
     * Set in computeScroll to 1 - swipeProgress: 1 at rest, below 0 once the settle carries the
     * content past width plus shadow.
     */
    private float scrimAlpha;
    private View contentView;
    private Rect hitRect = new Rect();
    private Fragment fragment;
    private SwipeBackLayoutListener swipeListener;
    private ViewDragHelper dragHelper;
    private float swipeProgress;
    private Drawable leftShadow;
    private Drawable rightShadow;

    public interface OnTouchEventListener{
        void onTouchEvent(MotionEvent ev);
    }

    public interface SwipeBackLayoutListener {
        int getViewHorizontalDragRange();
        void onSwipeStart();
        void onSwipeEnd(Fragment supportFragment);
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void drawScrim(Canvas canvas, View child) {
        if (canvas == null || child == null) {
            return;
        }
        // 蒙层的起始位置的透明度
        int baseAlpha = SHADOW_COLOR >>> 24;
        int imageAlpha = (int) (baseAlpha * scrimAlpha);
        int color = imageAlpha << 24;

        // Clips to the strip between the parent's edge and the content's moving edge, so only the
        // uncovered area is darkened.
        if ((trackingEdge & ViewDragHelper.EDGE_LEFT) != 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((trackingEdge & ViewDragHelper.EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        }

        // 给蒙层绘制上颜色
        canvas.drawColor(color);
    }

    // 初始化dragHelper帮助类
    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Left edge only by default; this also installs the left shadow the drag code uses.
        setEdgeOrientation(EDGE_LEFT);
    }

    private void drawShadow(Canvas canvas, View child) {
        if (child == null) {
            return;
        }

        Rect childRect = hitRect;
        // hitRect is reused across draws and receives the child's current bounds, including the
        // drag offset.
        child.getHitRect(childRect);

        if ((trackingEdge & EDGE_LEFT) != 0) {
            // The left shadow sits just left of the content, its intrinsic width wide, and fades
            // with scrimAlpha: at 0.5 its alpha is 127.
            leftShadow.setBounds(childRect.left - leftShadow.getIntrinsicWidth(), childRect.top,
                    childRect.left, childRect.bottom);
            leftShadow.setAlpha((int) (MAX_ALPHA * scrimAlpha));
            leftShadow.draw(canvas);
        } else if ((trackingEdge & EDGE_RIGHT) != 0) {
            rightShadow.setBounds(childRect.right, childRect.top,
                    childRect.right + rightShadow.getIntrinsicWidth(), childRect.bottom);
            rightShadow.setAlpha((int) (MAX_ALPHA * scrimAlpha));
            rightShadow.draw(canvas);
        }
    }

    public void setShadow(int resId, @EdgeOrientation int edgeFlag) {
        setShadow(ResourceUtils.getDrawable(resId), edgeFlag);
    }

    /**
     * Attach the slideable fragment
     *
     * @param fragment
     *          the SupportFragment that SwipeBackLayout attached to
     * @param view
     *          the content view of this fragment
     */
    public void attachToFragment(Fragment fragment, View view) {
        // Only this view is tracked by drawChild; other children get no shadow or scrim.
        addView(view);
        contentView = view;
        this.fragment = fragment;
    }

    // 设置对应边缘的阴影
    public void setShadow(Drawable shadow, @EdgeOrientation int edgeFlag) {
        if ((edgeFlag & EDGE_LEFT) != 0) {
            leftShadow = shadow;
        } else if ((edgeFlag & EDGE_RIGHT) != 0) {
            rightShadow = shadow;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // scrimAlpha is updated on every call, before the settle check; if progress has gone past
        // 1 the method returns without stepping the settle.
        scrimAlpha = 1 - swipeProgress;
        if (scrimAlpha < 0) {
            return;
        }

        // 判断当前是否处于被释放或动画效果的状态，如果仍然在，那么就刷新当前View
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != touchListener) {
            touchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isContent = child == contentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (isContent) {
            // Shadow and scrim are painted after the content and only while ViewDragHelper is
            // dragging or settling, so an idle layout draws just the child.
            if (scrimAlpha > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE /*STATE_IDLE表示View没有被拖动也不在动画过渡中*/) {
                drawShadow(canvas, child);
                drawScrim(canvas, child);
            }
        }
        return ret;
    }

    // 拦截处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                initialX = event.getX();
                initialY = event.getY();
                return dragHelper.shouldInterceptTouchEvent(event);  // 交给dragHelper判断是否应该拦截当前事件
            } else if (action == MotionEvent.ACTION_UP) {
                return dragHelper.shouldInterceptTouchEvent(event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Fix crashes of multi-point touch
                if (Math.abs(event.getX() - initialX) > Math.abs(event.getY() - initialY)) {
                    try {
                        return dragHelper.shouldInterceptTouchEvent(event); // 水平滑动时交给dragHelper判断是否拦截
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }


    // 布局管理
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A normal layout pass would put the dragged child back at its laid-out position, undoing
        // the offset ViewDragHelper applied.
        if (!isSwiping) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    // 事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (!gestureEnabled) {
                return super.onTouchEvent(event);
            }

            // ViewDragHelper drives capture and movement from here; returning true, also after a
            // caught exception, keeps the rest of the gesture coming to this layout.
            dragHelper.processTouchEvent(event); // 处理触摸事件
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void setEdgeOrientation(@EdgeOrientation int orientation) {
        edgeFlags = orientation;
        dragHelper.setEdgeTrackingEnabled(orientation);
        // Always the left drawable, whatever orientation is passed; the right shadow comes only
        // from setShadow with EDGE_RIGHT.
        setShadow(R.drawable.news2345_shadow_left, EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        gestureEnabled = enable;
    }

    public void setOnTouchEventListener(OnTouchEventListener touchEventListener) {
        this.touchListener = touchEventListener;
    }

    public void setSwipeBackLayoutListener(SwipeBackLayoutListener listener) {
        swipeListener = listener;
    }

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 只捕获从已启用边缘开始的拖动
            boolean ret = dragHelper.isEdgeTouched(edgeFlags, pointerId); // 判断edgeFlags是否含有当前的触摸点pointerId（多指触摸）

            // When both edges report a touch, left wins; onSwipeStart fires and isSwiping is set
            // on each successful capture.
            if (ret) {
                if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                    trackingEdge = EDGE_LEFT;
                } else if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                    trackingEdge = EDGE_RIGHT;
                }
                if (swipeListener != null) {
                    swipeListener.onSwipeStart();
                }
                isSwiping = true;
            }
            return ret;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            if (swipeListener != null) {
                // ViewDragHelper checks touch slop against this range; with no listener it is 0,
                // and the vertical range below is always 0.
                return swipeListener.getViewHorizontalDragRange();
            }
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
            // trackingEdge takes the touched edge bits only when they share a bit with the enabled
            // edges.
            if ((SwipeBackLayout.this.edgeFlags & edgeFlags) != 0) {
                trackingEdge = edgeFlags;
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // 限定水平拖动范围在0与view的宽度之间，超出范围时返回边界值
            int ret = 0;
            if (child != null) {
                if ((trackingEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                    // Left-edge drags stay in [0, width]: with width 1080, a proposed left of -30
                    // becomes 0 and 1200 becomes 1080. Right-edge drags use [-width, 0]; with no
                    // edge bit set the result is 0.
                    ret = Math.min(child.getWidth(), Math.max(left, 0));
                } else if ((trackingEdge & ViewDragHelper.EDGE_RIGHT) != 0) {
                    ret = Math.min(0, Math.max(left, -child.getWidth()));
                }
            }
            return ret;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Progress is the offset over width plus shadow width: with width 1080, a 20 px shadow
            // and left 550 it is 0.5. The left case uses this layout's width, the right case the
            // content view's.
            if ((trackingEdge & EDGE_LEFT) != 0 && leftShadow != null) {// 判断view被拖动之后当前的位置
                // 赋值滑动的进度
                swipeProgress = Math.abs((float) left / (getWidth() + leftShadow.getIntrinsicWidth()));
            } else if ((trackingEdge & EDGE_RIGHT) != 0 && rightShadow != null && contentView != null) {
                swipeProgress = Math.abs((float) left / (contentView.getWidth() + rightShadow.getIntrinsicWidth()));
            }

            invalidate();
            // Checked on every position change, so once progress passes 0.9 onSwipeEnd fires again
            // for each further step, settle frames included.
            if (swipeProgress > FULL_SWIPE_THRESHOLD && swipeListener != null) {
                swipeListener.onSwipeEnd(fragment);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == null) {
                return;
            }
            // 滑动至目标状态：1.关闭 2.打开
            int left = 0;
            int childWidth = releasedChild.getWidth();

            if ((trackingEdge & EDGE_LEFT) != 0) {
                // && binds tighter than ||: a rightward fling always closes, zero velocity closes
                // only past 0.4 progress, and a leftward fling returns to 0. With width 1080 and a
                // 20 px shadow the close target is 1110.
                left = xvel > 0 || xvel == 0 && swipeProgress > SETTLE_THRESHOLD ? childWidth
                        + leftShadow.getIntrinsicWidth() + SHADOW_MARGIN : 0;
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || xvel == 0 && swipeProgress > SETTLE_THRESHOLD ? -(childWidth
                        + rightShadow.getIntrinsicWidth() + SHADOW_MARGIN) : 0;
            }

            // This only starts the settle, which computeScroll animates; isSwiping is cleared and
            // a layout requested right away, not when the settle ends.
            dragHelper.settleCapturedViewAt(left, 0);
            isSwiping = false;
            requestLayout();
        }
    }
}
