/*
 * Extends the jsbridge BridgeWebViewClient so that a listener hears when a page starts, finishes
 * or fails. The listener is held through a WeakReference, so the client does not keep it alive.
 * Each override first lets the bridge handle the event and then calls the listener if it still
 * exists. The SSL override is the exception: it cancels the load itself and does not call super.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.lang.ref.WeakReference;

public class CustomBridgeWebViewClient extends BridgeWebViewClient {
    /**
     * Once the listener has been garbage-collected, get returns null and every later event is
     * skipped.
     */
    private WeakReference<WebViewClientCallBack> callbackRef;

    public CustomBridgeWebViewClient(BridgeWebView webView, WebViewClientCallBack callBack) {
        super(webView);
        callbackRef = new WeakReference<>(callBack);
    }

    public interface WebViewClientCallBack {
        void onPageStart();

        void onPageFinished();

        void onPageError();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebViewClientCallBack webViewClientCallBack = callbackRef != null ? callbackRef.get() : null;
        if (webViewClientCallBack != null) webViewClientCallBack.onPageFinished();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebViewClientCallBack webViewClientCallBack = callbackRef != null ? callbackRef.get() : null;
        if (webViewClientCallBack != null) webViewClientCallBack.onPageStart();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload is called for failed sub-resource requests as well as the main page, so
        // onPageError can fire while the page itself still loads.
        super.onReceivedError(view, request, error);

        WebViewClientCallBack webViewClientCallBack = callbackRef != null ? callbackRef.get() : null;
        if (webViewClientCallBack != null) webViewClientCallBack.onPageError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages with invalid certificates
        if (handler != null) handler.cancel();
        // Cancelling stops the load, and the listener is told in the same way as for any other
        // load error.
        WebViewClientCallBack webViewClientCallBack = callbackRef != null ? callbackRef.get() : null;
        if (webViewClientCallBack != null) webViewClientCallBack.onPageError();
    }

}
