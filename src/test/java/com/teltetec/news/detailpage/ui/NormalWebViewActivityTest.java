/*
 * Starts NormalWebViewActivity through its start helper from a bare activity and builds it from
 * the captured intent. It then checks that the web view loaded the given address and that the
 * page's closeWindow call ends the activity.
 */
package com.teltetec.news.detailpage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.beltemex.webview.CommonJsBridge;
import com.teltetec.news.detailpage.NewsDetailActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * A plain web page (NormalWebViewActivity.start) loads its address with the app's bridge
 * registered for the page's scripts; the page's closeWindow call closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalWebViewActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void loadsTheAddressAndClosesOnThePagesRequest() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing launches here: Robolectric records the intent, and the next line takes it back
        // to build the page.
        NormalWebViewActivity.start(from, "m1", "https://news.example/page/help.html");
        Intent intent = shadowOf(from).getNextStartedActivity();
        NormalWebViewActivity page = Robolectric.buildActivity(NormalWebViewActivity.class, intent).setup().get();
        // Idles so that work the page posted during setup runs before the web view is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The web view is found by searching down from the decor view, since the test has no id
        // for it.
        WebView webView = NewsDetailActivityTest.findWebView(page.getWindow().getDecorView());
        assertEquals("https://news.example/page/help.html", shadowOf(webView).getLastLoadedUrl());
        CommonJsBridge bridge = (CommonJsBridge) shadowOf(webView).getJavascriptInterface("StarNewsCommonJsBridge");
        // No idle follows, so closeWindow must finish the activity before it returns.
        bridge.closeWindow();
        assertTrue(page.isFinishing());
    }
}
