/*
 * Sends a WebView's load progress and page title to a listener after WebChromeClient's own
 * handling. The listener is held weakly, so events are skipped once it has been collected.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class CustomWebChromeClient extends WebChromeClient {
    private WeakReference<WebChromeClientCallback> callbackRef;

    public CustomWebChromeClient(WebChromeClientCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebChromeClientCallback callback = callbackRef != null ? callbackRef.get() : null;
        // newProgress is the WebView's load progress from 0 to 100, passed on unchanged.
        if (callback != null) callback.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        WebChromeClientCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) callback.onReceiveTitle(title);
    }

    public interface WebChromeClientCallback {
        void onProgressChanged(int newProgress);

        void onReceiveTitle(String title);
    }
}
