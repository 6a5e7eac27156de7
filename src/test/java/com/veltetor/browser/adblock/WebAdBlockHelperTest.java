package com.veltetor.browser.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import com.beltemex.absservice.service.BrowserLauncher;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * With the rules the browser service's start loaded, a page's request for an ad is answered with
 * an empty body and counted once per page, other requests pass, and the page script's count of
 * hidden ads is added to the total.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAdBlockHelperTest {
    private static final String PAGE = "http://news.example.com/article/1.html";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void adRequestsBlockedAndCounted() throws Exception {
        // the service's start loads the rules
        BrowserLauncher.useInprivate();
        long deadline = System.currentTimeMillis() + 15000;
        while (PopNewsCacheUtil.getString("abp_rules_md5", "").isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        AdBlockSettings.resetCalculateCount("adblock_all_calculate");
        AdBlockSettings.resetCalculateCount("adblock_single_calculate");

        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebAdBlockHelper helper = new WebAdBlockHelper();
        assertNotNull(helper.shouldInterceptRequest(webView, PAGE, "https://ads.example.com/slot.js", null));
        assertNotNull(helper.shouldInterceptRequest(webView, PAGE, "http://popup-ads.example.cn/pop.js", null));
        assertNull(helper.shouldInterceptRequest(webView, PAGE, "https://ads.example.com/allowed/slot.js", null));
        assertNull(helper.shouldInterceptRequest(webView, PAGE, "http://news.example.com/img/1.jpg", null));
        assertEquals(1, AdBlockSettings.getCalculateCount("adblock_all_calculate"));

        helper.stopAdTimer(webView);
        AdBlockSettings.resetCalculateCount("adblock_single_calculate");
        new AdBlockApiForJs().showAdbNumber("3");
        assertEquals(4, AdBlockSettings.getCalculateCount("adblock_all_calculate"));
    }
}
