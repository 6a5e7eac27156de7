/*
 * Three Robolectric tests each open BrowserWebActivity through the shared open helper, which keeps
 * the activity controller in a field so each test can end with pause, stop and destroy. No real
 * engine produces page events: the tests call the WebView's client and chrome client callbacks
 * directly, push entries into the shadow WebView's history, and read back the shadow's last loaded
 * url and goBack count. Work done off the main thread is awaited with bounded polling loops.
 * Delayed main-thread work, such as the blacklist countdown or the address bar changing to the
 * title, runs only when idle advances the looper clock.
 */
package com.veltetor.browser.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltemex.absservice.service.BrowserLauncher;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.veltetor.browser.R;
import com.veltetor.browser.adblock.AdBlockSettings;
import com.veltetor.browser.black.BlackListHelper;
import com.veltetor.browser.rules.visitwhitelist.VisitWhiteListProcessor;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.webframe.WebFrameController;
import com.veltetor.browser.webview.BrowserWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import server.ApiServer;

/**
 * The browser page opened the way the app opens it (BrowserLauncher.showWeb): the tab's WebView
 * loads the url in the page, the address bar shows the page's title when it arrives and the count
 * of ads blocked on the page once it has loaded, back goes
 * back in the page's history and, with none left, closes the page; a page the blacklist server
 * lists is replaced by the blacklist page and the page closes when the countdown ends; a link that
 * opens an app asks the app-jump rules (and the user, whose choice is kept).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserWebPageTest {
    /**
     * Root of the local ApiServer; page and image paths are appended to it directly.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        baseUrl = ApiServer.start();
    }

    /**
     * Controller of the activity last opened by open; each test tears it down at its end.
     */
    private ActivityController<BrowserWebActivity> controller;

    /**
     * Opens the page as the app does: showWeb queues the start, the intent must name
     * BrowserWebActivity, and setup then runs create, start and resume on it.
     */
    private BrowserWebActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        BrowserLauncher.showWeb(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(BrowserWebActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Minimal sub-resource request for shouldInterceptRequest: not the main frame, no redirect or
     * gesture, a GET with no headers, and only the url varies.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due; background threads are not
     * waited for.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pageLoadsWithTitleAdCountAndBack() throws Exception {
        String page = baseUrl + "browser/page/news";
        BrowserWebActivity activity = open(page);

        ITab tab = WebFrameController.getInstance(activity).getCurrentTab();
        BrowserWebView webView = tab.getWebView();
        ShadowWebView shadowWebView = shadowOf(webView);
        // Opening the page already loaded its url into the current tab's WebView, which sits
        // directly in the page's webview container.
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertSame(activity.findViewById(R.id.browser_webview_container), webView.getParent());
        // Seeds the shadow history with this page, so it lies below the second page pushed later.
        shadowWebView.pushEntryToHistory(page);

        // the page loads, sends its title and asks for an ad the rules (loaded at the browser's
        // start) block
        long deadline = System.currentTimeMillis() + 15000;
        // A non-empty abp_rules_md5 is taken as the sign that the block rules are in place; the
        // wait lasts up to 15 s.
        while (PopNewsCacheUtil.getString("abp_rules_md5", "").isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Resets the single-page block counter, so only the request blocked below is counted.
        AdBlockSettings.resetCalculateCount("adblock_single_calculate");
        webView.getWebViewClient().onPageStarted(webView, page, null);
        webView.getWebChromeClient().onReceivedTitle(webView, "Local weather news");
        // A non-null response means the ad request was blocked, while the server's image passes
        // through as null, so exactly one request counts.
        assertNotNull(webView.getWebViewClient().shouldInterceptRequest(webView, request("https://ads.example.com/slot.js")));
        assertNull(webView.getWebViewClient().shouldInterceptRequest(webView, request(baseUrl + "img/1.jpg")));
        // Once the page finishes, the block count is shown; the loop waits up to 5 s for it to
        // become visible, idling the looper between sleeps.
        webView.getWebViewClient().onPageFinished(webView, page);
        deadline = System.currentTimeMillis() + 5000;
        TextView blockCount = activity.findViewById(R.id.ads_block_count);
        while (blockCount.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle(10);
        }
        // "1" is the single ad url blocked above.
        assertEquals("1", blockCount.getText().toString());
        // Advances the looper 6 s so delayed work posted after the load runs before the address
        // bar text is checked.
        idle(6000);
        TextView urlText = activity.findViewById(R.id.urlbar_urltext);
        assertEquals("Local weather news", urlText.getText().toString());
        assertEquals("搜索或输入网址", activity.findViewById(R.id.urlbar_left).getContentDescription().toString());

        // a second page from the first one's link, then back
        String more = baseUrl + "browser/page/news?more=1";
        // Loads through the frame controller into the same WebView; pushing the url makes the
        // history two deep, so the first back goes back instead of closing.
        WebFrameController.getInstance(activity).loadUrl(more, 0);
        assertEquals(more, shadowWebView.getLastLoadedUrl());
        shadowWebView.pushEntryToHistory(more);
        // The first back calls goBack exactly once and leaves the activity open.
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // no history left: back closes the page
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void blacklistedPageShowsBlacklistPageAndCloses() throws Exception {
        // Starts from a reset BlackListHelper before this url is looked up.
        BlackListHelper.reset();
        String page = "http://phishing.example.com/";
        BrowserWebActivity activity = open(page);
        BrowserWebView webView = WebFrameController.getInstance(activity).getCurrentTab().getWebView();

        // Starting the page leads to the blacklist lookup; isBlacklisted turns true once the
        // answer is in, and is polled for up to 10 s.
        webView.getWebViewClient().onPageStarted(webView, page, null);
        long deadline = System.currentTimeMillis() + 10000;
        while (!BlackListHelper.isBlacklisted(page) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // A short idle runs the load of the blacklist page, and the page stays open until the
        // countdown ends.
        idle(100);
        assertEquals(BlackListHelper.BLACKLIST_PAGE_URL, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(activity.getWindow());
        assertFalse(activity.isFinishing());

        // Advancing 4 s of looper time runs the countdown to its end, which finishes the activity.
        idle(4000);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void appLinkAsksTheJumpRules() throws Exception {
        BrowserWebActivity activity = open(baseUrl + "browser/page/news");
        WebFrameController frame = WebFrameController.getInstance(activity);
        BrowserWebView webView = frame.getCurrentTab().getWebView();
        // Registers a handler app for each scheme so both links resolve to an app with a label.
        install(activity, "reader://open", "com.example.reader", "Reader");
        install(activity, "video://play", "com.example.video", "Video");
        // the browser's start loaded the shipped rules
        long deadline = System.currentTimeMillis() + 15000;
        // Waits up to 15 s until jumpapp_disabled reads true and the visit white list contains the
        // example.org page, so both rule sets have loaded.
        while (!(PopNewsCacheUtil.getBoolean("jumpapp_disabled", false)
                && VisitWhiteListProcessor.isWhiteListed("http://www.example.org/"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        // no rule for this site and app: the user is asked; opening with "remember" keeps it
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "reader://open"));
        // The link is consumed, but nothing starts before the user answers, and the dialog's
        // message names the app by its label.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.confirm_message)).getText().toString().contains("Reader"));
        ((CheckBox) ask.findViewById(R.id.deleteFileCheckBox)).setChecked(true);
        // With the remember box checked, the positive button starts the app with the link as its
        // data.
        ask.findViewById(R.id.confirm_positive).performClick();
        assertEquals(Uri.parse("reader://open"), shadowOf(activity).getNextStartedActivity().getData());
        // The same link now starts the app at once, and the latest dialog is still the first one,
        // so the kept choice skipped the question.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "reader://open");
        assertEquals(Uri.parse("reader://open"), shadowOf(activity).getNextStartedActivity().getData());
        assertSame(ask, ShadowDialog.getLatestDialog());

        // the video site may not open its app (rule operation 3)
        frame.loadUrl("http://video.example.org/clip", 0);
        // With the video site loaded, its app link is consumed, no activity starts and no new
        // dialog appears.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "video://play"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(ask, ShadowDialog.getLatestDialog());

        // a site on the visit white list opens apps without asking
        frame.loadUrl("http://www.example.org/page", 0);
        // The same video link from the white-listed site starts its app at once, again with no
        // dialog.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, "video://play");
        assertEquals(Uri.parse("video://play"), shadowOf(activity).getNextStartedActivity().getData());
        assertSame(ask, ShadowDialog.getLatestDialog());
        // Finished directly here, whereas in the other tests back or the countdown ends the page.
        activity.finish();
        controller.pause().stop().destroy();
    }

    /**
     * Makes a link resolvable: it registers, for the intent parsed from the link with the
     * BROWSABLE category added, a ResolveInfo whose activity is packageName's MainActivity,
     * labelled label.
     */
    private static void install(BrowserWebActivity activity, String link, String packageName, String label)
            throws Exception {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".MainActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
