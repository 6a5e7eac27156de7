/*
 * Installs a WebViewClient and a WebChromeClient on one BrowserWebView and turns their callbacks
 * into INewsDetailView calls. bindWebView must run before loadUrl, which does nothing until a web
 * view is held. A page start reports 0, a finish reports NewsProgressBar.MAX_PROGRESS, and
 * progress in between is the web view's percent times ten. originUrl, the last address given to
 * loadUrl, goes along with each received title. visibleToUser keeps pause and resume from
 * repeating, and destroy detaches the clients and tears the web view down.
 */
package com.teltetec.news.detailpage.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltetec.news.detailpage.view.INewsDetailView;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.webview.BrowserWebView;

import java.lang.ref.WeakReference;

/**
 * Drives a news page's web view for an INewsDetailView: loads the page and tells the view of its
 * start, progress (on the bar's 0..1000 scale), finish, title, errors, custom (full-screen)
 * views and touches.
 */
public class NewsWebViewHandler {

    private final WeakReference<Activity> activityRef;
    private final INewsDetailView detailView;
    private final String mediaId;
    private final boolean canDoReadTask;
    private BrowserWebView webView;
    /**
     * The address last passed to loadUrl, not the one the page may later navigate or redirect to;
     * titles are reported against it.
     */
    private String originUrl;
    /**
     * Starts true, as a freshly bound web view is running; setUserVisibleHint compares each new
     * value against it.
     */
    private boolean visibleToUser = true;
    /**
     * Held between onShowCustomView and onHideCustomView so the web view can be told that its
     * full-screen view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public NewsWebViewHandler(Activity activity, INewsDetailView detailView, String mediaId, boolean canDoReadTask) {
        this.activityRef = new WeakReference<>(activity);
        this.detailView = detailView;
        this.mediaId = mediaId;
        this.canDoReadTask = canDoReadTask;
    }

    public void bindWebView(BrowserWebView webView) {
        this.webView = webView;
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Addresses not starting with "http" (a test that https also passes) are
                // swallowed: returning true stops the web view loading them, and nothing here
                // opens them elsewhere.
                if (!url.startsWith("http")) {
                    return true;
                }
                // Other links load in this same web view (false) after the view is told of the new
                // address.
                detailView.onLoadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start sets the bar back to 0.
                detailView.onProgressChange(0, NewsProgressBar.MSG_PAGE_START);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish always fills the bar and calls onPageFinish, even after an error was
                // reported for that page.
                detailView.onProgressChange(NewsProgressBar.MAX_PROGRESS, NewsProgressBar.MSG_PAGE_FINISH);
                detailView.onPageFinish();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors of sub-resources such as images are ignored; only the main document shows
                // the error page, with the numeric code as text, e.g. -2 becomes "-2".
                if (request.isForMainFrame()) {
                    detailView.showErrorPage(request.getUrl().toString(), String.valueOf(error.getErrorCode()));
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this off the UI thread for every request; the view only sees the
                // url, and the default response (null, load normally) is returned.
                detailView.shouldInterceptRequest(request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebChromeClient reports 0..100, and times ten fits the bar's 0..1000 scale, e.g.
                // 45 becomes 450.
                detailView.onProgressChange(10 * newProgress, NewsProgressBar.MSG_PROGRESS_CHANGE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                detailView.onReceiveTitle(title, originUrl);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customViewCallback = callback;
                detailView.onShowCustomView(view);
            }

            @Override
            public void onHideCustomView() {
                // The callback is taken and cleared before notifying, so a second hide cannot call
                // it again; the view removes its full-screen view before the web view is told.
                CustomViewCallback callback = customViewCallback;
                customViewCallback = null;
                detailView.onHideCustomView();
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
            }
        });
    }

    public void loadUrl(String url) {
        // With a null url or no web view nothing happens, not even the view notifications.
        if (webView == null || url == null) {
            return;
        }
        originUrl = url;
        // Any earlier error page is hidden before the new load starts.
        detailView.hideErrorPage();
        detailView.onLoadUrl(url);
        webView.loadUrl(url);
    }

    /**
     * Loads the page again from its address, telling the view first.
     */
    public void reloadUrl(String url) {
        // onReLoadUrl fires even when loadUrl then returns early for a null url or a missing web
        // view.
        detailView.onReLoadUrl(url);
        loadUrl(url);
    }

    /**
     * A page out of sight stops its scripts and media until it is shown again.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Without a web view only the flag is stored; a repeated value is ignored, so onPause and
        // onResume are never called twice in a row from here.
        if (webView == null || visibleToUser == isVisibleToUser) {
            visibleToUser = isVisibleToUser;
            return;
        }
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    public void destroy() {
        if (webView != null) {
            // Loading stops first; then the chrome client is removed and a plain WebViewClient put
            // in, so no callback reaches the detail view while the web view is destroyed.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(new WebViewClient());
            webView.destroy();
            webView = null;
        }
        // Once cleared, the activity reference stays empty even if bindWebView is called again.
        activityRef.clear();
    }
}
