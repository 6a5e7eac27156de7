/*
 * Relative layout that passes touches to an externally supplied ViewDragHelper so its content can
 * be dragged downward. setViewDragHelper must be called before touches arrive, because the touch
 * paths call the helper directly; only computeScroll checks it for null. While editing is set, it
 * neither intercepts nor consumes touches, and they go to its children.
 */
package com.teltetec.news.list.channel.widget;

import android.content.Context;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 编辑状态时不拦截事件；非编辑状态时向下滑动超过阈值后由ViewDragHelper决定是否拦截。
 */

public class DragContentView extends RelativeLayout {


    /***
     * 外部设置的 ViewDragHelper，用于处理手势
     */
    private ViewDragHelper dragHelper;

    //按下时的手势坐标 y值
    private float startY;

    //是否进入编辑状态
    private boolean editing;

    /**
     * Redraws each frame while the helper is still settling a released view, which is what
     * advances a settle animation.
     */
    @Override
    public void computeScroll() {
        //如果在移动，刷新界面
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //编辑状态时不拦截事件
        if (editing) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //在按下时去记录开始点击时候的坐标
                startY = ev.getRawY();
                // The down event reaches the helper even though it is not intercepted, so the
                // helper knows the initial pointer when a later move is handed over.
                dragHelper.processTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // 最小滑动边界判断
                float minTouchYDistance = ev.getRawY() - startY;
                int tDragX = dragHelper.getTouchSlop();
                // Only a downward move larger than the helper's touch slop lets the helper decide;
                // upward or small moves stay with the children.
                if (minTouchYDistance > tDragX) {
                    return dragHelper.shouldInterceptTouchEvent(ev);
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP :
                //重置按下坐标
                startY =0;
                // After the helper sees the up event, execution continues into the default branch,
                // which resets startY and returns false.
                dragHelper.processTouchEvent(ev);
            default:
                //重置按下坐标
                startY =0;
                return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //可处理滚动、拖动
        if (editing) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    //设置是否进入编辑状态
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    //设置用于处理手势的dragHelper
    public void setViewDragHelper(ViewDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    public DragContentView(Context context) {
        this(context, null);
    }

    public DragContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
