package com.veltetor.browser.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a page's full-screen video over the whole window: black behind the video, and touches
 * stop here instead of reaching the page below.
 */
public class FullscreenHolderLayout extends FrameLayout {
    public FullscreenHolderLayout(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
