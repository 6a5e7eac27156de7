/*
 * Image view that remembers where the last touch went down, as the text "x*y" of the view-relative
 * coordinates, and leaves normal touch and click handling to the parent class.
 */
package com.teltetec.news.detailpage.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description ：用于记录点击点的位置的ImageView
 */
public class ClickImageView extends AppCompatImageView {
    /**
     * Stays null until the first press and only ACTION_DOWN updates it; for example, a press at
     * (12.5, 40.0) gives "12.5*40.0".
     */
    private String clickPos;

    public ClickImageView(Context context) {
        super(context);
    }

    public String getClickPos() {
        return clickPos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != event && MotionEvent.ACTION_DOWN == event.getAction()) {
            clickPos = event.getX() + "*" + event.getY();
        }
        return super.onTouchEvent(event);
    }

    public ClickImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
