/*
 * Hosts a CpcFragment in a bare FragmentActivity, takes the web view it puts in its container, and
 * checks the loaded url and the JavaScript interfaces registered on it. The second test calls the
 * ModelNewsBridge directly, as page script would, and checks which starts reach the application.
 * Each test builds its own activity through openChannel.
 */
package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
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

    private static CpcFragment openChannel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added into root_view, so a plain FrameLayout with that id is made the
        // activity's content.
        FrameLayout host = new FrameLayout(activity);
        host.setId(R.id.root_view);
        activity.setContentView(host);
        // 7 is the value the bridge later reports as mediaId.
        CpcFragment fragment = CpcFragment.newInstance("https://h5.example/channel.html", "h5", "7", true);
        // commitNow attaches the fragment synchronously, and the idle runs what it posted, so the
        // web view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void channelPageLoadsWithItsBridges() throws Exception {
        CpcFragment fragment = openChannel();
        FrameLayout container = fragment.getView().findViewById(R.id.news2345_webview_container);
        WebView webView = (WebView) container.getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://h5.example/channel.html", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("StarNewsCommonJsBridge"));
        ModelNewsBridge bridge = (ModelNewsBridge) shadow.getJavascriptInterface("ModelNewsBridge");
        assertNotNull(bridge);

        // getCommonParams returns a JSON string; only its mediaId and commonPlatform keys are
        // checked.
        JSONObject params = new JSONObject(bridge.getCommonParams());
        assertEquals("7", params.getString("mediaId"));
        assertEquals("android", params.getString("commonPlatform"));
    }

    /** The page's links and screens open browsable activities and exported ones, not the app's private ones. */
    @Test
    public void thePageOpensNoPrivateScreen() {
        FrameLayout container = openChannel().getView().findViewById(R.id.news2345_webview_container);
        ModelNewsBridge bridge = (ModelNewsBridge) shadowOf((WebView) container.getChildAt(0))
                .getJavascriptInterface("ModelNewsBridge");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities on, a start that resolves to no declared activity fails instead of
        // being recorded; clearing first drops whatever opening the channel started.
        app.checkActivities(true);
        app.clearNextStartedActivities();

        // Neither the mobtask deeplink nor the explicit CloudTaskActivity start may be recorded.
        bridge.jumpToDeeplink("{\"jumpUrl\":\"mobtask://com.beltemex/deeplink?data=1\"}");
        bridge.startActivity("com.beltemex", "com.veltetor.businessadsdk.CloudTaskActivity");
        assertNull(app.getNextStartedActivity());

        // The news2345 link and DeepLinkActivity are each recorded, one as the intent's data and
        // the other as its component.
        bridge.jumpToDeeplink("{\"jumpUrl\":\"news2345://popnews/main\"}");
        assertEquals("news2345", app.getNextStartedActivity().getData().getScheme());
        bridge.startActivity("com.beltemex", "com.we.ui.DeepLinkActivity");
        assertEquals("com.we.ui.DeepLinkActivity", app.getNextStartedActivity().getComponent().getClassName());
    }
}
