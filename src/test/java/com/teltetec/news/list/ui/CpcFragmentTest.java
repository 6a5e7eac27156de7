package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.R;
import com.teltetec.news.detailpage.js.ModelNewsBridge;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * An H5 channel (CpcFragment): its page loads the channel's url in a web view that carries the
 * app's bridges; the page reads the common parameters, with the channel's media id, from
 * ModelNewsBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CpcFragmentTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void channelPageLoadsWithItsBridges() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(R.id.root_view);
        activity.setContentView(host);
        CpcFragment fragment = CpcFragment.newInstance("https://h5.example/channel.html", "h5", "7", true);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = fragment.getView().findViewById(R.id.news2345_webview_container);
        WebView webView = (WebView) container.getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://h5.example/channel.html", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("StarNewsCommonJsBridge"));
        ModelNewsBridge bridge = (ModelNewsBridge) shadow.getJavascriptInterface("ModelNewsBridge");
        assertNotNull(bridge);

        JSONObject params = new JSONObject(bridge.getCommonParams());
        assertEquals("7", params.getString("mediaId"));
        assertEquals("android", params.getString("commonPlatform"));
    }
}
