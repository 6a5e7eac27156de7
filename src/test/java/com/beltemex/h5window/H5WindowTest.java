/*
 * Drives an H5 window through its JS bridge handlers, called straight from Java. The host page in
 * WebViewActivity opens a hidden window fragment, the window's own bridge reports its load, the
 * host reveals it and a back key removes it. After each step the test checks the fragment and the
 * last script evaluated in the host page.
 */
package com.beltemex.h5window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.beltemex.h5window.view.ImmersiveWinFragment;
import com.beltemex.webview.WebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zensanor.commonlib.CommonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * A page in the web container opens an H5 window hidden over it, the window reports its load,
 * the page reveals it, and back closes it, the page hearing of each step.
 */
@RunWith(RobolectricTestRunner.class)
public class H5WindowTest {
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    /**
     * Calls the named bridge handler with JSON data and a discarded answer callback, then drains
     * the main looper so the work it posted has run before the caller asserts.
     */
    private static void call(BridgeWebView page, String handler, String data) {
        page.getHandler(handler).handler(data, answer -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageOpensRevealsAndBackClosesItsWindow() {
        Intent intent = new Intent(CommonUtil.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_URL, base + "h5/window/host");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView page = (BridgeWebView) activity.getWebViewFragment().getWebView();

        call(page, "openWindow", "{\"url\":\"" + base + "h5/window\",\"windowType\":\"act\"}");
        // The fragment tag is the activity's registry key plus "_" and the window type, so "act"
        // must match the windowType sent above.
        ImmersiveWinFragment window = (ImmersiveWinFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WindowRegistry.keyOf(activity) + "_act");
        assertNotNull(window);
        assertEquals(base + "h5/window", shadowOf(window.getWebView()).getLastLoadedUrl());
        // A new window loads its URL while its parent layout stays gone until it is revealed.
        assertEquals(View.GONE, window.getParentLayout().getVisibility());

        call((BridgeWebView) window.getWebView(), "sendWindowLoadResult", "{\"result\":true}");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("javaCallJsH5WinLoadSuccess"));

        call(page, "revealWindow", "{\"windowType\":\"act\"}");
        assertEquals(View.VISIBLE, window.getParentLayout().getVisibility());

        // onKeyDown returning true means the window consumed the back key by closing instead of
        // the page being left.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(WindowRegistry.keyOf(activity) + "_act"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("javaCallJsH5WinClose"));
    }
}
