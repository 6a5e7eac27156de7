package com.beltemex.webview.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltemex.webview.agentweb.interfaces.IWebBusiness;

/**
 * The page client of the app's web pages: a failed main page shows the screen's error view.
 */
public class AgentWebViewClient extends WebViewClient {
    private IWebBusiness webBusiness;

    public void setWebBusiness(IWebBusiness webBusiness) {
        this.webBusiness = webBusiness;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (webBusiness != null && request != null && request.isForMainFrame()) {
            webBusiness.showErrorView();
        }
    }
}
