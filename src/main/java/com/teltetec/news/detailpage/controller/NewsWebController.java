/*
 * Wraps one BrowserWebView for a news detail page and passes its page events to the page's
 * INewsDetailView through a NewsWebViewHandler that it creates. Call bindWebView first, because
 * the handler, the script bridges and the text size only act once a web view is held. After that,
 * setupContext adds CommonJsBridge, setupDetail loads the article, and pause, resume and destroy
 * follow the page's life. The activity is held weakly and can be replaced with attachActivity or
 * bindContext. currentUrl keeps the last address so reload can repeat it, and the methods that
 * touch the web view or handler check for null first and otherwise do nothing.
 */
package com.teltetec.news.detailpage.controller;

import android.app.Activity;
import android.webkit.WebSettings;

import com.beltemex.download.IWebviewDownloadLisntener;
import com.beltemex.webview.CommonJsBridge;
import com.beltemex.webview.WebViewSettingsInitializer;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.teltetec.news.detailpage.handler.NewsWebViewHandler;
import com.teltetec.news.detailpage.js.VideoJsBridge;
import com.teltetec.news.detailpage.view.INewsDetailView;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.NewsListDataHelper;
import com.teltetec.webview.BrowserWebView;

import java.lang.ref.WeakReference;

/**
 * Runs the web view of a news detail page: its settings, its clients (through NewsWebViewHandler,
 * which reports to the page's INewsDetailView), the page scripts' bridges (VideoJsBridge as
 * "YlJsBridge", CommonJsBridge as "StarNewsCommonJsBridge"), downloads, loading, back history,
 * text size and its pause / resume / destroy.
 */
public class NewsWebController {

    /**
     * Weak, so the controller does not keep a finished activity reachable; get() may return null,
     * and that null is what the handler receives in bindWebView.
     */
    private WeakReference<Activity> activityRef;
    private final INewsDetailView detailView;
    private final IWebviewDownloadLisntener downloadListener;
    /**
     * Replaced by setupContext, but the handler built in bindWebView takes the value current at
     * that moment, so a later change does not reach it.
     */
    private String mediaId;
    private String channelType;
    private INewsItemModel originItem;
    private BrowserWebView webView;
    /**
     * Created anew on each bindWebView with canDoReadTask true; loading, reloading and visibility
     * all go through it, and destroy drops it.
     */
    private NewsWebViewHandler webViewHandler;
    /**
     * Exists only after setupContext ran while a web view was bound; setupDetail passes it the
     * page url.
     */
    private CommonJsBridge commonJsBridge;
    /**
     * The last address given to bindWebView, setupDetail or a non-null reload; reload falls back
     * to it.
     */
    private String currentUrl;

    public NewsWebController(Activity activity, INewsDetailView detailView, String mediaId,
                             IWebviewDownloadLisntener downloadListener) {
        this.activityRef = new WeakReference<>(activity);
        this.detailView = detailView;
        this.mediaId = mediaId;
        this.downloadListener = downloadListener;
    }

    public void setOriginItem(INewsItemModel originItem) {
        this.originItem = originItem;
    }

    public BrowserWebView getWebView() {
        return webView;
    }

    /**
     * Sets the web view up for the page at url: settings, clients, scroll reports and downloads.
     */
    public void bindWebView(BrowserWebView webView, String url) {
        // The web view and url are stored even when the web view is null, so getWebView then
        // returns null while reload still has the url.
        this.webView = webView;
        this.currentUrl = url;
        if (webView == null) {
            return;
        }
        // Settings are applied before the clients are attached and before anything loads.
        new WebViewSettingsInitializer().init(webView.getContext(), webView);
        // activityRef.get() can already be null here; the handler keeps its own weak reference to
        // whatever it gets.
        webViewHandler = new NewsWebViewHandler(activityRef.get(), detailView, mediaId, true);
        webViewHandler.bindWebView(webView);
        // Each scroll of the web view is forwarded unchanged to the detail view.
        webView.addScrollListener(new BrowserWebView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                detailView.onScrollChanged(l, t, oldl, oldt);
            }
        });
        // Downloads are wired only when a listener was given to the constructor.
        if (downloadListener != null) {
            webView.setDownloadListener(downloadListener);
        }
    }

    /**
     * Only swaps the reference held here; a handler created earlier keeps the activity it received
     * at bind time.
     */
    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The page scripts of video articles report play, pause and slides through this bridge.
     */
    public void setVideoCallback(VideoJsBridge.VideoJsBridgeListener listener) {
        // Does nothing before bindWebView; Android exposes an interface added this way to scripts
        // from the next page load on, so call this before setupDetail.
        if (webView != null) {
            webView.addJavascriptInterface(new VideoJsBridge(listener), VideoJsBridge.JS_BRIDGE_NAME);
        }
    }

    /**
     * Also updates channelType and mediaId even when no web view is bound, but the bridge is only
     * created and added when one is.
     */
    public void setupContext(Activity activity, String channelType, String mediaId) {
        this.channelType = channelType;
        this.mediaId = mediaId;
        if (webView != null) {
            commonJsBridge = new CommonJsBridge(mediaId, activity, NewsListDataHelper.newsJsBridge);
            commonJsBridge.setWebView(webView);
            webView.addJavascriptInterface(commonJsBridge, CommonJsBridge.LOG_TAG);
        }
    }

    public void bindContext(Activity activity) {
        attachActivity(activity);
    }

    /**
     * Loads the article.
     */
    public void setupDetail(String url, int itemType, int taskPageFrom, boolean supportTask) {
        currentUrl = url;
        // The saved font level is applied before loading, so the first render already has the
        // chosen size.
        setTextSize(FontSizeManager.getInstance().getFontLevel());
        if (commonJsBridge != null) {
            // The bridge learns the url before the page loads, so script calls made by that page
            // see the matching address.
            commonJsBridge.setPageUrl(url);
        }
        if (webViewHandler != null) {
            webViewHandler.loadUrl(url);
        }
    }

    public void reload(String url, int itemType, int taskPageFrom) {
        // A null url repeats currentUrl, for example after a failed load.
        if (url != null) {
            currentUrl = url;
        }
        if (webViewHandler != null) {
            webViewHandler.reloadUrl(currentUrl);
        }
    }

    /**
     * Text size by the font level (FontSizeManager) the user chose.
     */
    public void setTextSize(int level) {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // scaleForLevel gives a factor, and times 100, rounded, it becomes the percent that
            // setTextZoom takes; a factor of 1.15 becomes 115.
            settings.setTextZoom(Math.round(FontSizeManager.getInstance().scaleForLevel(level) * 100));
        }
    }

    /**
     * Goes back in the page's own history first; true when it did.
     */
    public boolean handleBackPressed(String backFrom) {
        // A false result leaves the back press to the caller, for example to close the page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void pause() {
        if (webViewHandler != null) {
            // The handler pauses the web view only if it was visible, so repeated pauses are
            // harmless.
            webViewHandler.setUserVisibleHint(false);
        }
    }

    public void resume() {
        if (webViewHandler != null) {
            webViewHandler.setUserVisibleHint(true);
        }
    }

    public void destroy() {
        if (webViewHandler != null) {
            // The handler destroys the web view itself; here only the references are dropped, and
            // a new bindWebView is needed before anything else acts again.
            webViewHandler.destroy();
            webViewHandler = null;
        }
        webView = null;
    }
}
