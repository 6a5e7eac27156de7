package com.beltemex.webview;

import android.webkit.WebView;

/**
 * Small helpers over a WebView.
 */
public class WebViewUtils {

    /**
     * Runs a "javascript:..." script in the page on the view's thread; a null view does nothing.
     */
    public static void loadJavascript(WebView webView, String script) {
        if (webView == null || script == null) {
            return;
        }
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
