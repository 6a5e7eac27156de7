/*
 * ListView that refuses to intercept mostly horizontal drags, leaving them to its children.
 */
package com.veltetor.slsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {
    public CustomListView(Context context) {
        super(context);
    }

    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // On a move event, the list does not intercept when horizontal travel since the down
            // event exceeds half the vertical travel. For example, dx 30 and dy 40 give 20 < 30,
            // so the child keeps the touch.
            if ((Math.abs(ev.getY() - downY) / 2) < Math.abs(ev.getX() - downX))
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
