package com.veltetor.browser.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Runs script in a page and applies the WebView settings that depend on the system version.
 */
public class WebViewJsExecutor {

    public static void executeJs(WebView webView, String js) {
        if (webView == null || js == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    /** Pages served over https may still load http images and scripts. */
    public static void applyCompatSettings(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static void applyRenderSettings(WebSettings settings) {
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    public static void applyPluginSettings(WebSettings settings) {
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /** Pages may not read local files. */
    public static void applyFileAccessSettings(WebSettings settings) {
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    public static void applyCacheModeSettings(WebSettings settings) {
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
