/*
 * Keeps native views laid over the web page in an insertion-ordered map, each under an id the page
 * uses. The page places, moves, shows or hides them through these methods using absolute pixel
 * positions; calls for ids never added are ignored.
 */
package com.beltemex.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bridge web view that lays native views (ads) over the page at places the page names by id.
 */
@SuppressWarnings("deprecation")
public class BrowserBridgeWebView extends BridgeWebView {

    private final Map<String, View> nativeViews = new LinkedHashMap<>();

    public BrowserBridgeWebView(Context context) {
        super(context);
    }

    public BrowserBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAdView(String viewId, View view, int left, int top, int width, int height) {
        // Adding under an id already in use removes the old view first, so one id never has two
        // views on screen.
        View old = nativeViews.remove(viewId);
        if (old != null) {
            removeView(old);
        }
        nativeViews.put(viewId, view);
        addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void updateViewLayout(String viewId, int left, int top, int width, int height) {
        View view = nativeViews.get(viewId);
        if (view != null) {
            // Replacing the params makes the parent lay the view out again at the new place.
            view.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
        }
    }

    public void setViewVisibility(String viewId, int visibility) {
        View view = nativeViews.get(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void clearNativeViews() {
        for (View view : nativeViews.values()) {
            removeView(view);
        }
        nativeViews.clear();
    }
}
