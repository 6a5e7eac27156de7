/*
 * Robolectric tests of the web container and the H5 tabs built on it. Routing "/webView/activity"
 * must start WebViewActivity on the url given in its options. A tab fragment must load its tourist
 * url when logged out and its main url when logged in. The user tab must answer login events by
 * evaluating JavaScript and a logout by reloading its tourist page. The string the API server's
 * start returns prefixes every page url, and the user singleton is cleared before each test so
 * each test starts logged out. Fragments are either added to HostActivity's single container or
 * found in MainActivity's tab group, and the main looper is idled after each step so posted work
 * has run before the asserts.
 */
package com.beltemex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alneria.util.EventBusHelper;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.main.fragment.TabWebViewFragment;
import com.beltemex.main.fragment.UserFragment;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.mvp.MainPresenter;
import com.beltemex.R;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.zensanor.commonlib.CommonUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The web container behind "/webView/activity" and the two H5 tabs built on it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = ApiServer.start();
    }

    @Before
    public void loggedOut() {
        // UserService is a process-wide singleton that outlives each test's application
        UserService.getInstance().clearUserInfo();
    }

    @Test
    public void webViewRouteOpensTheContainerOnItsUrl() throws Exception {
        String url = base + "h5/protocol";
        Bundle options = new Bundle();
        options.putString(WebViewActivity.KEY_URL, url);
        // The application is passed as the route's context, so the started intent is read from the
        // application's shadow, and nextStartedActivity polls for it rather than expecting the
        // start to have happened when this call returns.
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path("/webView/activity").options(options).build());
        Intent started = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        // Building with the captured intent gives the activity the url extra it carried; the idle
        // then runs what setup posted to the main looper before the WebView is checked.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getWebViewFragment().getWebView());
        // The shadow records the last loadUrl call, so this checks the exact url, not just that
        // some page was loaded.
        assertEquals(url, shadowOf(activity.getWebViewFragment().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void h5TabPicksTheLoggedInOrTheTouristUrl() {
        // The arguments are tab index 4, the logged-in url, the tourist url, then two name
        // strings; with no user signed in, the fragment must load the tourist url.
        TabWebViewFragment tourist = TabWebViewFragment.newInstance(4, base + "h5/task/center",
                base + "h5/task/tourist", "task", "tab4");
        show(tourist);
        assertEquals(base + "h5/task/tourist", shadowOf(tourist.getWebView()).getLastLoadedUrl());

        // Signing in before the second fragment is shown matters, because the same arguments must
        // now give the logged-in url.
        TestUsers.signIn("web-user-1");
        TabWebViewFragment loggedIn = TabWebViewFragment.newInstance(4, base + "h5/task/center",
                base + "h5/task/tourist", "task", "tab4");
        show(loggedIn);
        assertEquals(base + "h5/task/center", shadowOf(loggedIn.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void myTabShowsTheLoggedInUsersPageAndToldOfALogin() {
        // The fragment is created before sign-in but shown after it, so the loaded page must
        // follow the login state at show time, not at construction.
        UserFragment my = UserFragment.newInstance(5, base + "h5/user", base + "h5/user/tourist", "my", "tab5");
        TestUsers.signIn("web-user-2");
        show(my);
        // This is an exact class comparison, so a subclass of BrowserBridgeWebView would not pass.
        assertEquals(BrowserBridgeWebView.class, my.getWebView().getClass());
        assertEquals(base + "h5/user", shadowOf(my.getWebView()).getLastLoadedUrl());

        // The event bus delivers the login event and the idle runs the fragment's handler; the
        // last evaluated script only has to contain jsCallLoginSuccess, not match a whole string.
        EventBusHelper.postEvent(new LoginEvent("", "web-user-2", true));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(my.getWebView()).getLastEvaluatedJavascript();
        assertNotNull(js);
        assertEquals(true, js.contains("jsCallLoginSuccess"));
    }

    /**
     * The main screen's 我的 tab opens the page its config names: the tourist page, or the user's;
     * a login and a logout switch the open page between the two.
     */
    @Test
    public void mainScreensMyTabOpensTheConfiguredPage() {
        // Each myTab call builds a new MainActivity. The first is built while logged out and shows
        // the tourist page, while the second, built after sign-in, opens on the user page.
        UserFragment my = myTab();
        assertEquals(base + "h5/user/tourist", shadowOf(my.getWebView()).getLastLoadedUrl());
        TestUsers.signIn("web-user-3");
        assertEquals(base + "h5/user", shadowOf(myTab().getWebView()).getLastLoadedUrl());

        // The login event reaches the first tab, which still shows the tourist page, and after the
        // idle that tab must show the user page.
        EventBusHelper.postEvent(new LoginEvent("", "web-user-3", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "h5/user", shadowOf(my.getWebView()).getLastLoadedUrl());
        // Logging out, then idling, must send the same tab back to its tourist page.
        LoginServiceProxy.logout(my.getActivity(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "h5/user/tourist", shadowOf(my.getWebView()).getLastLoadedUrl());
    }

    /**
     * Builds the main screen, clicks the view tagged MY_TAB_TAG in the tab group, and returns the
     * fragment added under that tag. Both idles must run first, or the lookup can come back null.
     */
    private static UserFragment myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_tab_group).findViewWithTag(MainPresenter.MY_TAB_TAG).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (UserFragment) main.getSupportFragmentManager().findFragmentByTag(MainPresenter.MY_TAB_TAG);
    }

    private static void show(Fragment fragment) {
        // commitNow adds the fragment at once, so its view exists on return; the idle then runs
        // what its lifecycle posted.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(HostActivity.CONTAINER, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s in all), and idles the main looper each round
     * so a posted start is carried out. The test fails if no intent appears.
     */
    private static Intent nextStartedActivity() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    /** A screen of the app's base kind holding one tab, as the main screen holds its tabs. */
    public static class HostActivity extends BaseActivity {
        /**
         * Id given to the container built in shouldSetContentView; show() adds fragments into the
         * view with this id.
         */
        static final int CONTAINER = 0x7f0affff;

        @Override
        protected int getLayoutId() {
            // 0 names no layout resource, because the content view is built in code below.
            return 0;
        }

        @Override
        protected void initView2(@Nullable Bundle savedInstanceState) {
        }

        /**
         * Sets a FrameLayout with id CONTAINER as content and returns false, so show() has a
         * container to add each fragment to.
         */
        @Override
        protected boolean shouldSetContentView() {
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
            return false;
        }
    }
}
