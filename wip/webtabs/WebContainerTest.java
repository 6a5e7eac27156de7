package com.beltemex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.main.fragment.TabWebViewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    @Test
    public void webViewRouteOpensTheContainerOnItsUrl() {
        String url = base + "h5/protocol";
        // ARouter 1.5.2 starts activities through android.support's ActivityCompat, which the
        // build lacks: the route is resolved through its table and started as ARouter would.
        Postcard postcard = ARouter.getInstance().build("/webView/activity").withString("webview_url", url);
        LogisticsCenter.completion(postcard);
        assertEquals(WebViewActivity.class, postcard.getDestination());
        Intent started = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination())
                .putExtras(postcard.getExtras());

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = activity.getWebViewFragment().getWebView();
        assertNotNull(webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void h5TabLoadsTheTouristUrlWhenNobodyIsLoggedIn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabWebViewFragment fragment = TabWebViewFragment.newInstance(4, base + "h5/task/center",
                base + "h5/task/tourist", "task", "tab4");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(base + "h5/task/tourist", shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }
}
