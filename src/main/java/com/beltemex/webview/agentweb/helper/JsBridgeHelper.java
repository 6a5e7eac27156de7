package com.beltemex.webview.agentweb.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.AgentWeb;
import com.beltemex.absservice.task.jump.manager.IWebViewTaskManager;
import com.beltemex.webview.agentweb.AgentWebViewClient;
import com.beltemex.webview.agentweb.WebJsBridge;
import com.beltemex.webview.agentweb.interfaces.ITitleBar;

import org.json.JSONObject;

/**
 * Builds the app's web pages (AgentWeb over a BridgeWebView, with the page bridge registered) and
 * calls the page's handlers.
 */
public class JsBridgeHelper {

    /**
     * Puts the page in parent and loads url. jumpManager is the task service's manager for a jump
     * task's page; it is held by that service, nothing here calls it.
     */
    public static AgentWeb createAgentWeb(WebJsBridge webJsBridge, Activity activity, ViewGroup parent, String url,
                                          ITitleBar titleBar, AgentWebViewClient webViewClient,
                                          WebChromeClient chromeClient, IWebViewTaskManager jumpManager,
                                          BridgeWebView bridgeWebView, boolean useDefaultSettings) {
        if (activity == null) {
            return null;
        }
        BridgeWebView webView = bridgeWebView != null ? bridgeWebView : new BridgeWebView(activity);
        if (useDefaultSettings) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        if (webJsBridge != null) {
            webJsBridge.attachTo(webView);
            if (webViewClient != null) {
                webJsBridge.bindClient(webViewClient);
            }
        }
        WebChromeClient chrome = chromeClient;
        if (chrome == null && titleBar != null) {
            chrome = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    titleBar.setTitle(title);
                }
            };
        }
        return AgentWeb.with(activity)
                .setAgentWebParent(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .setWebView(webView)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(chrome)
                .createAgentWeb()
                .go(url);
    }

    private static WebView webView(AgentWeb agentWeb) {
        if (agentWeb == null || agentWeb.getWebCreator() == null) {
            return null;
        }
        return agentWeb.getWebCreator().getWebView();
    }

    /** Calls the page's handler by name with data; its answer, if any, reaches callback. */
    public static void callJs(AgentWeb agentWeb, String method, String data, CallBackFunction callback) {
        WebView webView = webView(agentWeb);
        if (webView instanceof BridgeWebView && method != null) {
            ((BridgeWebView) webView).callHandler(method, data, callback);
        }
    }

    /** Tells the page it was hidden or shown again, with the event name set for this change. */
    public static void dispatchHiddenChange(AgentWeb agentWeb, boolean isHidden, String eventName) {
        JSONObject data = new JSONObject();
        try {
            data.put("hidden", isHidden);
            data.put("eventName", eventName == null ? "" : eventName);
        } catch (Exception ignored) {
        }
        callJs(agentWeb, "hiddenChange", data.toString(), null);
    }

    public static void onPause(AgentWeb agentWeb) {
        callJs(agentWeb, "onPause", "", null);
    }

    public static void onResume(AgentWeb agentWeb, String data) {
        callJs(agentWeb, "onResume", data, null);
    }

    /** Stops the page; the view itself is destroyed by its owner. */
    public static void release(AgentWeb agentWeb) {
        WebView webView = webView(agentWeb);
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
