package com.teltetec.news.detailpage.event;

import android.webkit.WebView;

/**
 * The share text a page hands over through the JS bridge, with the web view it came from.
 */
public class ShareContentEvent {
    private final WebView webView;
    private final String content;

    public ShareContentEvent(WebView webView, String content) {
        this.webView = webView;
        this.content = content;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getContent() {
        return content;
    }
}
