package com.beltemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame around an ad row of the feed: the row's own view goes into an inner container, which the
 * ad SDK is handed as the ad's view group.
 */
public class InfoFlowContainer extends FrameLayout {

    private final FrameLayout container;

    public InfoFlowContainer(Context context) {
        this(context, null);
    }

    public InfoFlowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the row's view into the container, in place of what it held.
     */
    public void addContent(Context context, View content) {
        container.removeAllViews();
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public ViewGroup getContainer() {
        return container;
    }
}
