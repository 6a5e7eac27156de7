/*
 * Drives the login flow end to end. LoginServiceProxy.startLogin starts a login activity, and
 * loginBySms builds it from the started intent. loginBySms then enters a phone and the SMS code
 * that UserCenterRoutes recorded for that phone, and submits. One test checks the login callback
 * and UserService's user and phone; the other checks that LoginServiceProxy.logout empties them.
 * Each wait sleeps real time between main-looper idles, so work finishing off the main thread can
 * land before the check.
 */
package com.beltemex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.zendevan.R;
import com.zensanor.commonlib.CommonUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.UserCenterRoutes;

/**
 * The app's login service: an SMS-code login on the user centre's screen loads the app user into
 * UserService; a logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    /**
     * The same phone is used by both tests, and UserCenterRoutes.smsCode looks up the sent code by
     * this value.
     */
    private static final String PHONE = "13800000002";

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
    public void smsLoginSetsTheUser() throws Exception {
        // Index 0 marks that the callback ran and index 1 holds its login result; an array lets
        // the lambda write both.
        final boolean[] finished = new boolean[2];
        LoginServiceProxy.startLogin(CommonUtil.getApplication(), isLogin -> {
            finished[0] = true;
            finished[1] = isLogin;
        });
        loginBySms();

        waitFor(() -> finished[0]);
        assertTrue(finished[1]);
        assertNotNull(UserService.getInstance().getUser());
        assertEquals(PHONE, UserService.getInstance().getPhone());
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        LoginServiceProxy.startLogin(CommonUtil.getApplication(), isLogin -> { });
        loginBySms();
        waitFor(UserService::isLogin);

        // There is no wait after this call, so the assertions below require the logout to take
        // effect before it returns.
        LoginServiceProxy.logout(CommonUtil.getApplication(), true);

        assertFalse(UserService.isLogin());
        assertNull(UserService.getInstance().getUser());
    }

    /**
     * Requires startLogin to have started an activity. Its class is read from the intent rather
     * than named, and it is built with that intent so it sees the same extras.
     */
    private static void loginBySms() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ((EditText) activity.findViewById(R.id.etPhone)).setText(PHONE);
        activity.findViewById(R.id.btn_get_msg_code).performClick();
        waitFor(() -> UserCenterRoutes.smsCode(PHONE) != null);
        Thread.sleep(350);
        ((EditText) activity.findViewById(R.id.et_msg_code)).setText(UserCenterRoutes.smsCode(PHONE));
        activity.findViewById(R.id.btn_done).performClick();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each pass so posted
     * callbacks run. The final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
