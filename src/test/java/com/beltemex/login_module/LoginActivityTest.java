/*
 * Opens the login page through the router path "/login/activity", catches the intent it starts on
 * the application, and builds LoginActivity from it. The test then enters a phone, asks for an SMS
 * code, and types back the code UserCenterRoutes recorded. It taps login and expects UserService
 * to be logged in with that phone and the activity to finish. Every wait polls with real sleeps
 * between main-looper idles, for up to 100 passes.
 */
package com.beltemex.login_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltemex.absservice.service.UserService;
import com.beltemex.login_module.activity.LoginActivity;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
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
public class LoginActivityTest {

    /**
     * This phone differs from LoginServiceTest's, and the code recorded by the server is looked up
     * by this value.
     */
    private static final String PHONE = "13800000003";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void smsCodeLoginOnTheLoginPageLoadsTheUserAndCloses() throws Exception {
        // The test starts logged out, as UserService keeps its user across tests.
        UserService.getInstance().clearUserInfo();
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path("/login/activity").build());
        Intent intent = null;
        // The route may be delivered on a later looper pass, so the loop idles and checks the
        // application's started activities until one appears or 100 tries pass.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(PHONE);
        activity.findViewById(R.id.tv_login_send_code).performClick();
        waitFor(() -> UserCenterRoutes.smsCode(PHONE) != null);
        // Waiting for the send button to turn disabled shows the page handled the send before the
        // code is typed.
        waitFor(() -> !activity.findViewById(R.id.tv_login_send_code).isEnabled());
        ((EditText) activity.findViewById(R.id.et_login_code)).setText(UserCenterRoutes.smsCode(PHONE));
        activity.findViewById(R.id.btn_login).performClick();

        waitFor(UserService::isLogin);
        // A finishing activity means the page closed itself after the successful login.
        waitFor(activity::isFinishing);
        assertEquals(PHONE, UserService.getInstance().getPhone());
    }

    /**
     * Uses the same polling as the route loop above: at most 100 passes of a 50 ms sleep and a
     * looper idle, then a final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
