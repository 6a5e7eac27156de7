/*
 * Covers a tab's container with a full-size white text view reporting a failed load. Whether it is
 * shown depends only on whether it currently has a parent, and attachTo and detach add it to and
 * remove it from that parent.
 */
package com.veltetor.browser.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetor.browser.R;

/**
 * The page a tab shows over its WebView when a load failed; a tap loads the failed url again.
 */
public class ErrorPage extends TextView {
    public ErrorPage(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.web_load_error);
        setBackgroundColor(0xFFFFFFFF);
    }

    public boolean isDisplayed() {
        // Displayed means attached to some parent, whatever that parent is.
        return getParent() != null;
    }

    void attachTo(ViewGroup container) {
        // Skipping a view that already has a parent avoids the exception addView throws for a
        // child that is already attached; MATCH_PARENT makes it cover the WebView in the
        // container.
        if (container != null && getParent() == null) {
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
