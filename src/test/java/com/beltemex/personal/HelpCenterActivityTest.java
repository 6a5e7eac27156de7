/*
 * Logs a user in by SMS through the login module's LoginActivity, then routes the exchange toolbar
 * link and checks that it reaches HelpCenterActivity. That activity's web view must load the help
 * centre URL. The SMS code is read back from the local server's user-centre routes, so the login
 * completes against that server. Started intents are read from the shadow application, since every
 * route here uses the application as its context.
 */
package com.beltemex.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltemex.absservice.service.UserService;
import com.beltemex.login_module.R;
import com.beltemex.login_module.activity.LoginActivity;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.constant.Constants;
import com.seltarel.light2345.baseservice.constant.route.RouteUrls;
import com.zensanor.commonlib.CommonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.UserCenterRoutes;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    /**
     * Phone typed into the login form; the server's issued code is looked up by it.
     */
    private static final String PHONE = "13800000004";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /** The exchange page's help link (it names no page): a logged-in user gets the help centre's web page. */
    @Test
    public void loggedInHelpLinkOpensTheHelpCentre() throws Exception {
        // Starts logged out, as the user session lives in a singleton that can carry over from
        // other tests.
        UserService.getInstance().clearUserInfo();
        route("/login/activity");
        // The routed intent is passed to buildActivity so LoginActivity receives what the router
        // put in it.
        Activity login = Robolectric.buildActivity(LoginActivity.class, nextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_send_code).performClick();
        waitFor(() -> UserCenterRoutes.smsCode(PHONE) != null);
        // Waits both for the server to hold a code and for the send button to be disabled before
        // typing the code.
        waitFor(() -> !login.findViewById(R.id.tv_login_send_code).isEnabled());
        ((EditText) login.findViewById(R.id.et_login_code)).setText(UserCenterRoutes.smsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        // Login ends asynchronously; the test goes on only once UserService reports a logged-in
        // user.
        waitFor(UserService::isLogin);

        route(RouteUrls.EXCHANGE_TOOLBAR_LINK);
        Intent help = nextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class, help).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the fragment's web view load; its last loaded URL must equal the help centre
        // constant.
        assertEquals(Constants.Url.HELP_CENTER, shadowOf(activity.getWebViewFragment().getWebView()).getLastLoadedUrl());
    }

    private static void route(String path) {
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path(path).build());
    }

    /**
     * Polls up to 100 times, 50 ms apart, for the next intent the application started, taking it
     * off the queue; fails if none comes within about five seconds.
     */
    private static Intent nextStartedActivity() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    /**
     * Same 100 × 50 ms polling, then asserts the condition a final time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
