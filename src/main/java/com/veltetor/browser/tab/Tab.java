/*
 * Wraps one BrowserWebView in a tab and keeps the page state the UI reads: current url, title,
 * load flags and whether the error page is shown. A WebViewClient and a WebChromeClient update
 * that state from WebView callbacks and forward events to two listeners. The ITabOperListener is
 * fixed at construction, while the OnTabEventListener exists only between onAttach and onDettach,
 * so every call to it is null-checked. After destroy the WebView is null, and the null checks turn
 * most methods into no-ops.
 */
package com.veltetor.browser.tab;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.browser.adblock.AdBlockApiForJs;
import com.veltetor.browser.adblock.WebAdBlockHelper;
import com.veltetor.browser.black.BlackListHelper;
import com.veltetor.browser.webframe.BrowserSettings;
import com.veltetor.browser.webview.BrowserWebView;

import java.util.Map;

/**
 * A tab: one BrowserWebView with the clients that report its page to the controller
 * (ITabOperListener) and to the page around it (OnTabEventListener). The WebViewClient runs the
 * page's ad blocking and asks the blacklist server about each page it starts.
 */
public class Tab implements ITab, BlackListHelper.OnResponseListener {

    /**
     * Told after goBack or goForward is issued on the WebView.
     */
    public interface OnTabBackForwardListener {
        void onTabForward();

        void onTabBack();
    }

    private final long id;
    private final ITabOperListener operListener;
    private BrowserWebView webView;
    private ViewGroup container;
    private OnTabEventListener eventListener;
    private OnTabBackForwardListener backForwardListener;
    /**
     * Each tab has its own helper, fed with the page url on each page start.
     */
    private final WebAdBlockHelper adBlockHelper = new WebAdBlockHelper();
    private ErrorPage errorPage;

    /**
     * volatile because shouldInterceptRequest reads it on a WebView background thread while the UI
     * thread writes it.
     */
    private volatile String url;
    private String originalUrl;
    private String title;
    private int loadFromType;
    private boolean inForeground;
    private boolean inPageLoad;
    private boolean firstPaintDone;
    /**
     * Set by addErrorPage and cleared by removeErrorPage; this is what isErrorPage returns.
     */
    private boolean errorShown;

    public Tab(ITabOperListener operListener, long id) {
        this.operListener = operListener;
        this.id = id;
        createWebView();
    }

    private void createWebView() {
        Activity activity = operListener.getActivity();
        webView = new BrowserWebView(activity);
        WebSettings settings = webView.getSettings();
        // Settings and user agent are applied before any client is set or any url loaded.
        BrowserSettings.getInstance().registerSettings(settings);
        BrowserSettings.applyUserAgent(settings);
        webView.addJavascriptInterface(new AdBlockApiForJs(), AdBlockApiForJs.ADBLOCK_NAME_INTERFACE);
        webView.setWebViewClient(new TabWebViewClient());
        webView.setWebChromeClient(new TabChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The tab's current page url is passed as the download's referer.
                operListener.onDownloadStart(Tab.this, downloadUrl, userAgent, contentDisposition, mimetype,
                        url, contentLength);
            }
        });
        webView.setOnScrollChangedListener(new BrowserWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                if (eventListener != null) {
                    eventListener.onWebViewScrollChanged(left, top, oldLeft, oldTop);
                }
            }
        });
    }

    private class TabWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            // url follows the page actually started, redirects included, whereas originalUrl keeps
            // what loadUrl was given.
            url = pageUrl;
            inPageLoad = true;
            firstPaintDone = false;
            adBlockHelper.setHostUrl(pageUrl);
            adBlockHelper.onPageStarted(view);
            // The blacklist page itself is not checked; the tab registers itself on the shared
            // helper before each check so that onHandleBlacklist reaches it.
            if (!TextUtils.isEmpty(pageUrl) && !pageUrl.equals(BlackListHelper.BLACKLIST_PAGE_URL)) {
                BlackListHelper.getInstance().setOnResponseListener(Tab.this);
                BlackListHelper.getInstance().checkBlackList2(pageUrl);
            }
            if (eventListener != null) {
                eventListener.onPageStarted(Tab.this, view, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            inPageLoad = false;
            firstPaintDone = true;
            adBlockHelper.stopAdTimer(view);
            if (eventListener != null) {
                eventListener.onPageFinished(Tab.this);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests are judged against the tab's current page url; a null return lets the
            // WebView load the resource normally.
            return adBlockHelper.shouldInterceptRequest(view, url, request.getUrl().toString(), null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String target) {
            return operListener.shouldOverrideUrlLoading(Tab.this, view, target);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String historyUrl, boolean isReload) {
            operListener.doUpdateVisitedHistory(Tab.this, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error page appears only if a container has been set; the listener hears of the
            // error either way.
            inPageLoad = false;
            addErrorPage();
            if (eventListener != null) {
                eventListener.onReceivedError(Tab.this, errorCode, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // false leaves every key event to the WebView.
            return false;
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            operListener.onUnhandledKeyEvent(event);
        }
    }

    private class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (eventListener != null) {
                eventListener.onProgressChanged(Tab.this);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            title = pageTitle;
            if (eventListener != null) {
                eventListener.onReceivedTitle(Tab.this, view, pageTitle);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (eventListener != null) {
                // WebChromeClient gives no orientation here, so -1 is passed.
                eventListener.onShowCustomView(Tab.this, view, -1, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (eventListener != null) {
                eventListener.onHideCustomView();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            return eventListener != null ? eventListener.getVideoLoadingProgressView() : null;
        }

        @Override
        public void onRequestFocus(WebView view) {
            operListener.onRequestFocus(Tab.this);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            String[] types = params == null ? null : params.getAcceptTypes();
            String acceptType = types != null && types.length > 0 ? types[0] : "";
            // Returning true takes charge of filePathCallback, so the listener side must
            // eventually invoke it.
            operListener.onShowFileChooser(filePathCallback, acceptType, params != null && params.isCaptureEnabled() ? "camera" : "");
            return true;
        }
    }

    /**
     * The blacklist result is not inspected here; the UI is only asked to refresh the security
     * state.
     */
    @Override
    public void onHandleBlacklist() {
        if (eventListener != null) {
            eventListener.onUpdatedSecurityState(this);
        }
    }

    @Override
    public void onHandleAddUrlToMap(String url) {
    }

    @Override
    public void onHandleRemoveUrlFromMap(String url) {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public BrowserWebView getWebView() {
        return webView;
    }

    @Override
    public ViewGroup getWebViewContainer() {
        return container;
    }

    @Override
    public void setWebViewContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void loadUrl(String loadUrl, Map<String, String> extra, int source) {
        if (webView == null || TextUtils.isEmpty(loadUrl)) {
            return;
        }
        // State is reset before loading so that onLoadUrl listeners see the new url and no stale
        // title or error page.
        loadFromType = source;
        url = loadUrl;
        originalUrl = loadUrl;
        title = null;
        removeErrorPage();
        if (extra != null) {
            webView.loadUrl(loadUrl, extra);
        } else {
            webView.loadUrl(loadUrl);
        }
        if (eventListener != null) {
            eventListener.onLoadUrl(this);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getLoadFromType() {
        return loadFromType;
    }

    @Override
    public boolean inForeground() {
        return inForeground;
    }

    @Override
    public boolean inPageLoad() {
        return inPageLoad;
    }

    @Override
    public boolean isFirstPaintDone() {
        return firstPaintDone;
    }

    /** No page loaded yet: the tab shows the (empty) home page. */
    @Override
    public boolean isHomePageShow() {
        // True both before any load and after resetTab clears url.
        return TextUtils.isEmpty(url);
    }

    @Override
    public boolean isInBackForwardList() {
        WebBackForwardList list = copyBackForwardList();
        // More than one entry means there is history besides the current page.
        return list != null && list.getSize() > 1;
    }

    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
            // The listener is told even when the WebView had nothing to go back to.
            if (backForwardListener != null) {
                backForwardListener.onTabBack();
            }
        }
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
            if (backForwardListener != null) {
                backForwardListener.onTabForward();
            }
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            removeErrorPage();
            webView.reload();
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
        // The flag and the listener call happen even without a WebView.
        inPageLoad = false;
        if (eventListener != null) {
            eventListener.onTabStopLoading(this);
        }
    }

    /** The page history, or null while there is none. */
    @Override
    public WebBackForwardList copyBackForwardList() {
        WebBackForwardList list = webView == null ? null : webView.copyBackForwardList();
        // An empty history is reported as null, the same as having no WebView.
        return list == null || list.getSize() == 0 ? null : list;
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    @Override
    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (webView != null) {
            // Dark background in night mode, white otherwise.
            webView.setBackgroundColor(nightMode ? 0xFF1B1B24 : 0xFFFFFFFF);
        }
    }

    @Override
    public void onAttach(OnTabEventListener listener) {
        eventListener = listener;
        inForeground = true;
    }

    @Override
    public void onDettach() {
        inForeground = false;
        eventListener = null;
    }

    @Override
    public void setOnTabBackForwardListener(OnTabBackForwardListener listener) {
        backForwardListener = listener;
    }

    /** Back to an empty tab: the page is stopped and its history cleared. */
    @Override
    public void resetTab() {
        // firstPaintDone is left unchanged; only url, originalUrl, title, the load flag and the
        // error page are reset.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
        }
        removeErrorPage();
        url = null;
        originalUrl = null;
        title = null;
        inPageLoad = false;
    }

    @Override
    public void destroy() {
        // Listeners go first so no callback reaches the UI during teardown; the WebView is taken
        // out of its parent before destroy() and then set to null.
        onDettach();
        removeErrorPage();
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean isErrorPage() {
        return errorShown;
    }

    @Override
    public boolean hasErrorPage() {
        // Can be false while isErrorPage is true, for example when the error view has been
        // attached elsewhere.
        return errorPage != null && errorPage.isDisplayed();
    }

    @Override
    public ErrorPage getErrorPage() {
        return errorPage;
    }

    @Override
    public void addErrorPage() {
        // Without a container there is nowhere to show the page, so even errorShown stays
        // unchanged.
        if (container == null) {
            return;
        }
        if (errorPage == null) {
            errorPage = new ErrorPage(container.getContext());
            // The view is created once and reused; tapping it reloads the failed url.
            errorPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshFailPage();
                }
            });
        }
        errorShown = true;
        errorPage.attachTo(container);
    }

    @Override
    public void removeErrorPage() {
        errorShown = false;
        if (errorPage != null) {
            errorPage.detach();
        }
    }

    @Override
    public void refreshFailPage() {
        removeErrorPage();
        // Reloads the last url the tab started or loaded; after a reset the url is empty and
        // nothing loads.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void changeErrorPageLayout(boolean landscape) {
        if (errorPage != null) {
            // Only a fresh layout pass is requested; the landscape flag is not read.
            errorPage.requestLayout();
        }
    }
}
