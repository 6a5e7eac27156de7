/*
 * Carries a tab's page events (load start and finish, progress, title, errors, fullscreen video,
 * scrolling) to the page UI around it. A tab calls these only while a listener is attached through
 * ITab.onAttach.
 */
package com.veltetor.browser.tab;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What a tab tells the page around it (WebUiManager) about its page.
 */
public interface OnTabEventListener {
    /**
     * Tab always passes -1 as requestedOrientation.
     */
    void onShowCustomView(ITab tab, View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onProgressChanged(ITab tab);

    void onTouchActionDown(ITab tab);

    void onReceivedTitle(ITab tab, WebView view, String title);

    View getVideoLoadingProgressView();

    void dismissAdsWindow(boolean hideAdsMenu);

    void onPageStarted(ITab tab, WebView view, Bitmap bitmap);

    /**
     * Called after the blacklist helper has answered for the tab's page.
     */
    void onUpdatedSecurityState(Tab tab);

    void setFullscreen(boolean fullscreen);

    void setAddFavButtonStatus(boolean isFavorite);

    void onHideCustomView();

    void onLoadUrl(ITab tab);

    void onTabStopLoading(ITab tab);

    void onReceivedError(ITab tab, int errorCode, String failingUrl);

    void onPageFinished(ITab tab);

    void onTouchActionUp(ITab tab);

    /**
     * Forwards the WebView's scroll offsets unchanged.
     */
    void onWebViewScrollChanged(int left, int top, int oldLeft, int oldTop);
}
