package com.beltemex.webview.agentweb.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * A page's wish for the pull-to-refresh gesture: on or off, and the page method that a pull calls
 * instead of a reload.
 */
@NotProguard
public class WebViewGestureControl {
    private boolean enableRefresh;
    private String refreshNotificationMethod;

    public boolean enableRefresh() {
        return enableRefresh;
    }

    public String getRefreshNotificationMethod() {
        return refreshNotificationMethod;
    }
}
