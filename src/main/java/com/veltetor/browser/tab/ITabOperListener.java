/*
 * Lets a tab hand off work that needs the owning activity or browser-wide handling: navigation
 * decisions, downloads, file choosers, history updates and unhandled keys.
 */
package com.veltetor.browser.tab;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What a tab asks of the controller that owns it (WebFrameController).
 */
public interface ITabOperListener {
    void doUpdateVisitedHistory(ITab tab, boolean isReload);

    Activity getActivity();

    long getTabNextId();

    void onCaptureFinished(ITab tab);

    /**
     * referer is the page url the tab held when the download started.
     */
    void onDownloadStart(ITab tab, String url, String userAgent, String contentDisposition, String mimetype, String referer, long contentLength);

    void onRequestFocus(ITab tab);

    /**
     * acceptType is the first accepted MIME type or ""; capture is "camera" when the page asked
     * for capture, else "".
     */
    void onShowFileChooser(ValueCallback<Uri[]> uploadMsg, String acceptType, String capture);

    boolean onUnhandledKeyEvent(KeyEvent event);

    void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture);

    /**
     * Returning true stops the WebView from loading the target itself.
     */
    boolean shouldOverrideUrlLoading(ITab tab, WebView view, String url);
}
