/*
 * Hooks ad blocking into a WebView. It answers resource requests with an empty response when
 * AdBlockApi's URL rules match, injects blocking scripts when a page starts, and stops the script
 * timer when asked. setHostUrl must be called before onPageStarted, because script injection reads
 * only the stored host. AdBlockApi's whitelist applies to the host for scripts and to the resource
 * URL for requests.
 */
package com.veltetor.browser.adblock;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.veltetor.browser.webview.WebViewJsExecutor;
import com.alneria.util.CommonLogger;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class WebAdBlockHelper {
    private static final String LOG_TAG = "Y5Wh";

    private String hostUrl;

    /**
     * 不在白名单中的地址才进行拦截
     */
    private boolean isBlockable(String url) {
        return !AdBlockApi.getInstance().isWhitelisted(url);
    }

    /**
     * Injects the cosmetic script and then calls its start function, which needs the script loaded
     * first; the page script, if any, runs afterwards. Nothing runs for an empty or whitelisted
     * host.
     */
    private void injectAdBlockScript(WebView webView) {
        String host = hostUrl;
        if (webView == null) {
            return;
        }

        if (!TextUtils.isEmpty(host) &&
                isBlockable(host)) {
            String jsInWebview = AdBlockApi.getInstance().getInjectScript(host);
            CommonLogger.logInfoWithTag("WebAdBlockHelper", "jsInWebview : " + jsInWebview);
            if (jsInWebview != null) {
                WebViewJsExecutor.executeJs(webView, jsInWebview);
                WebViewJsExecutor.executeJs(webView, "browser2345AdbModule.start();");
            }

            String pageScript = AdBlockApi.getInstance().getPageScript(host);
            if (!TextUtils.isEmpty(pageScript)) {
                WebViewJsExecutor.executeJs(webView, pageScript);
            }
        }
    }

    /**
     * 广告拦截
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String pageUrl, String url, ArrayList<String> whitelist) {
        // Returning null lets the WebView load the resource itself; only a rule match returns a
        // response.
        if (view == null) {
            return null;
        }

        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return null;
        }
        //白名单过滤
        if (whitelist != null) {
            // The caller's whitelist skips blocking only for an exact match of the full page URL,
            // checked before trimming.
            if (whitelist.size() > 0) {
                for (String whiteUrl : whitelist) {
                    if (TextUtils.equals(whiteUrl, pageUrl)) {
                        return null;
                    }
                }
            }
        }

        //去除url过长部分，拦截
        if (pageUrl.length() > 150) {
            // Example: a 200-character page URL becomes its first 150 characters, and that value
            // is passed to the matcher as the domain and recorded as the page key.
            pageUrl = pageUrl.substring(0, 150);
        }

        // This whitelist check uses the resource URL, not the page URL.
        if (isBlockable(url)) {
            boolean match = AdBlockApi.getInstance().isUrlBlocked(url, pageUrl);
            if (match) {
                CommonLogger.logInfoWithTag(LOG_TAG, "match block url:" + url + " HostUrl:" + pageUrl);
                WebResourceResponse response;
                // A body of one zero byte served as text/html takes the place of the ad's real
                // content.
                ByteArrayInputStream emptyInputStream = new ByteArrayInputStream(new byte[1]);
                // The counters rise once per page, but the statistics event below is sent for
                // every blocked request.
                AdBlockApi.getInstance().recordBlockedUrl(pageUrl);
                // 广告拦截埋点上报
                StatisticsReporter.report(PropEvent.ofEventId("success")
                        .type("adblock")
                        .pageName("webpage"));
                response = new WebResourceResponse("text/html", "UTF-8", emptyInputStream);
                return response;
            }
        }
        return null;
    }

    public void onPageStarted(WebView view) {
        if (view == null) {
            return;
        }
        injectAdBlockScript(view);
    }

    public void stopAdTimer(WebView view) {
        if (view == null) {
            return;
        }
        // Sets stopAdTimer only if the injected module exists, then clears the blocked-page list
        // so the next page is counted again.
        WebViewJsExecutor.executeJs(view, "if (window.browser2345AdbModule != undefined) {window.stopAdTimer=true;}");
        AdBlockApi.getInstance().clearBlockedUrls();
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}
