/*
 * Lets a controller and UI drive a tab through a contract that hides the WebView behind it:
 * loading and navigation, pause and resume, attaching an event listener while the tab is in the
 * foreground, and showing or hiding the error page over its container.
 */
package com.veltetor.browser.tab;

import android.view.ViewGroup;
import android.webkit.WebBackForwardList;

import com.veltetor.browser.webview.BrowserWebView;

import java.util.Map;

/**
 * One browser tab: its WebView, the page it shows and its load state.
 */
public interface ITab {
    long getId();

    BrowserWebView getWebView();

    ViewGroup getWebViewContainer();

    void setWebViewContainer(ViewGroup container);

    /**
     * source is kept and returned by getLoadFromType; extra, when non-null, is passed to the
     * WebView as request headers.
     */
    void loadUrl(String url, Map<String, String> extra, int source);

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    int getLoadFromType();

    boolean inForeground();

    boolean inPageLoad();

    boolean isFirstPaintDone();

    boolean isHomePageShow();

    boolean isInBackForwardList();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void reload();

    void stopLoading();

    WebBackForwardList copyBackForwardList();

    void clearCache();

    void pause();

    void resume();

    void setNightMode(boolean nightMode);

    /**
     * Attaching makes the tab report page events to the listener and marks it as in the
     * foreground; onDettach reverses both.
     */
    void onAttach(OnTabEventListener listener);

    void onDettach();

    void setOnTabBackForwardListener(Tab.OnTabBackForwardListener listener);

    void resetTab();

    void destroy();

    /**
     * isErrorPage reports the tab's own error flag, while hasErrorPage reports whether the error
     * view is actually attached.
     */
    boolean isErrorPage();

    boolean hasErrorPage();

    ErrorPage getErrorPage();

    void addErrorPage();

    void removeErrorPage();

    void refreshFailPage();

    void changeErrorPageLayout(boolean landscape);
}
