package com.veltetor.browser.webframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.veltetor.browser.rules.outjump.JumpAppRuleProcessor;
import com.veltetor.browser.tab.ITab;

/**
 * Decides what a link tapped in a page does: web addresses load in the tab; a link to another app
 * (any other scheme) is handed to that app unless app jumps are switched off, and never loads in
 * the page.
 */
public class WebFrameHelper {
    private final IWebViewController controller;
    private Activity activity;
    /** The app link of the last tap whose app could not be opened. */
    private String pendingJumpUrl;

    public WebFrameHelper(IWebViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isPending() {
        return pendingJumpUrl != null;
    }

    public void refresh() {
        pendingJumpUrl = null;
    }

    public boolean shouldOverrideUrlLoading(ITab tab, WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (JumpAppRuleProcessor.isDisabled() || activity == null) {
            return true;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            activity.startActivity(intent);
            pendingJumpUrl = null;
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            pendingJumpUrl = url;
        }
        return true;
    }
}
