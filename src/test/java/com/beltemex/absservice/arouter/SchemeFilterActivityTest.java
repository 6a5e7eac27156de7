/*
 * Checks that a custom-scheme VIEW link resolves to SchemeFilterActivity, which finishes and
 * passes the link on to LaunchActivity in an "uri" extra. It also checks that following that link
 * from the launch page to the main screen opens the web container on the link's webview_url.
 * openFromTheStart builds the filter screen, launchToMain builds LaunchActivity and then
 * MainActivity, and nextStarted hands back each started screen, so their calls must run in that
 * order. nextStarted takes starts off the application's shared started-activity queue. pageOf
 * builds the WebViewActivity and reads the URL its WebView last loaded.
 */
package com.beltemex.absservice.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.beltemex.absservice.common.PopNewsUrl;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.service.UserService;
import com.beltemex.launch.LaunchActivity;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.webview.WebViewActivity;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchemeFilterActivityTest {

    /**
     * Set once before any test from ApiServer.start(); the web link test adds "h5/protocol" to it
     * so the link points at a page that server serves.
     */
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = server.ApiServer.start();
    }

    @Test
    public void schemeLinkOpensTheLaunchPageWithTheUri() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "news2345://popnews/webView/activity?webview_url=https%3A%2F%2Fexample.org%2F";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        // setPackage limits the query to the app's own activities, and only the first match is
        // checked, so the filter activity must be the top resolver for this link.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(SchemeFilterActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<SchemeFilterActivity> controller =
                Robolectric.buildActivity(SchemeFilterActivity.class, view).setup();
        // Runs the main-looper work that the setup posted, so the forwarding start and finish
        // happen before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded extra must hold the link exactly as tapped, with its percent-encoded query
        // still in place.
        assertEquals(link, next.getStringExtra("uri"));
        assertTrue(SchemeFilterActivity.handled);
    }

    /**
     * From the launch page a web link opens its webview_url (one with none opens an empty page),
     * and an exchange route opens the exchange page.
     */
    @Test
    public void webLinkOpensItsPageFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = base + "h5/protocol";
        // Uri.encode escapes the whole page URL, including its ":" and "/", so the page reaches
        // the link as a single webview_url value and must come back unchanged.
        assertEquals(page, pageOf(openFromTheStart(app, "news2345://popnews/webView/activity?webview_url=" + Uri.encode(page))));
        // A link with no webview_url loads nothing, so the WebView's last loaded URL stays null.
        assertNull(pageOf(openFromTheStart(app, "news2345://popnews/webView/activity?title=none")));

        // The sign-in goes into UserService's singleton, so clearUserInfo at the end keeps it from
        // carrying into other tests.
        TestUsers.signIn("link-user-1");
        ARouterNavigator.getInstance().route(RouterRequest.builder().context(app).path("/exchange/activity").build());
        assertEquals(PopNewsUrl.EXCHANGE_URL, pageOf(nextStarted(app, WebViewActivity.class)));
        UserService.getInstance().clearUserInfo();
    }

    /** Taps the scheme link, follows it from the launch page to the main screen; the screen this opens. */
    private static Intent openFromTheStart(Application app, String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        Robolectric.buildActivity(SchemeFilterActivity.class, view).setup();
        // launchToMain uses up the LaunchActivity and MainActivity starts, so the next matching
        // start is the web container that the main screen opened.
        launchToMain(app, nextStarted(app, LaunchActivity.class));
        return nextStarted(app, WebViewActivity.class);
    }

    /** Builds the web container this start opens; the url its page loaded. */
    public static String pageOf(Intent started) {
        // setup drives the activity through create, start and resume.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow WebView records loadUrl calls, and the value is null when none was made.
        return shadowOf(page.getWebViewFragment().getWebView()).getLastLoadedUrl();
    }

    /** The launch page started with a link ends after its ad and hands the link to the main screen. */
    public static void launchToMain(Application app, Intent launch) throws InterruptedException {
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        // idleFor moves the looper's clock forward 5 seconds, so tasks posted with delays up to
        // that long run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Robolectric.buildActivity(MainActivity.class, nextStarted(app, MainActivity.class)).setup();
    }

    /** The next start of this screen (routes run on ARouter's threads, then come back to main). */
    public static Intent nextStarted(Application app, Class<?> type) throws InterruptedException {
        // The deadline is on the real clock because routes finish on other threads, which the
        // looper's fake clock does not drive.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the start it returns, so a start of another class is
            // dropped and the loop looks again at once.
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                // Sleeps only when the queue is empty, to give the route threads time to post
                // their start.
                Thread.sleep(20);
            }
        }
        // Reached after 5 real seconds without a start of the wanted class.
        throw new AssertionError(type.getSimpleName() + " not started");
    }
}
