/*
 * Routes "/app/setting" from the application context while logged out and follows the started
 * intents through the login gate. A helper builds whichever login activity the gate starts and
 * completes an SMS login against the local server. The test then reads the next started intent to
 * reach SettingActivity. Intents and login state are polled through the main looper, as the server
 * calls end asynchronously.
 */
package com.beltemex.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.zendevan.activity.LoginWithoutRegisterActivity;
import com.zensanor.commonlib.CommonUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.UserCenterRoutes;

/**
 * Settings behind the login gate: a logged-out route to "/app/setting" opens login first and goes
 * on to the settings after an SMS login; there, logout runs after its confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Phone typed into the login form; the code the server issues is looked up by it.
     */
    private static final String PHONE = "13800000003";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Before
    public void loggedOut() {
        // UserService is a process-wide singleton that outlives each test's application
        UserService.getInstance().clearUserInfo();
    }

    @Test
    public void loggedOutRouteOpensLoginThenSettings() throws Exception {
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path("/app/setting").build());

        Intent login = nextStartedActivity();
        // The gate answers the route with the no-register login screen instead of the settings
        // page.
        assertEquals(LoginWithoutRegisterActivity.class.getName(), login.getComponent().getClassName());
        loginBySms(login);

        // After login the gate goes on to the page first requested.
        Intent next = nextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirm() throws Exception {
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path("/app/setting").build());
        loginBySms(nextStartedActivity());
        // Built from the intent the gate started after login, with the extras it carries.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, nextStartedActivity()).setup().get();
        assertEquals("返回", setting.findViewById(R.id.iv_back).getContentDescription().toString());

        setting.findViewById(R.id.logout).performClick();
        // The logout click only opens a dialog; the session stays intact until confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(UserService.isLogin());
        // The assertion right after the click expects logout to be done without any looper idling
        // or waiting.
        confirm.findViewById(R.id.tv_confirm).performClick();

        assertFalse(UserService.isLogin());
    }

    /**
     * Polls up to 100 times, 50 ms apart, for the next intent the application started, taking it
     * off the queue; fails after about five seconds without one.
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
     * Builds the activity class the intent names, so it works for whichever login screen the gate
     * starts. It then types the phone, asks the server for a code, types that code and submits.
     */
    private static void loginBySms(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ((EditText) activity.findViewById(com.zendevan.R.id.etPhone)).setText(PHONE);
        activity.findViewById(com.zendevan.R.id.btn_get_msg_code).performClick();
        waitFor(() -> UserCenterRoutes.smsCode(PHONE) != null);
        Thread.sleep(350);
        ((EditText) activity.findViewById(com.zendevan.R.id.et_msg_code)).setText(UserCenterRoutes.smsCode(PHONE));
        activity.findViewById(com.zendevan.R.id.btn_done).performClick();
        // Returns only once the login is recorded, so callers can read the next started intent.
        waitFor(UserService::isLogin);
    }

    /**
     * Same polling as above, asserting the condition once more at the end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
