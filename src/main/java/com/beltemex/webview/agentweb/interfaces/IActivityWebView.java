package com.beltemex.webview.agentweb.interfaces;

/**
 * An activity hosting a web page with its own tool bar.
 */
public interface IActivityWebView {
    void hideToolBarNavRightButton();

    void webCanGoBack();

    boolean enableRefreshLayout();
}
