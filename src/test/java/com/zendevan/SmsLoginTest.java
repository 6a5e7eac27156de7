/*
 * Runs the user centre's SMS login end to end on LoginWithoutRegisterActivity. A phone is entered,
 * the get-code button sends a request, and the code UserCenterRoutes recorded for that phone is
 * typed in. The done button must then hand a uc_session cookie and the same phone to the callback
 * and finish the screen. A second test checks that a pause and resume mid-countdown leaves the
 * get-code button disabled. Background work is awaited by polling with waitFor.
 */
package com.zendevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.zendevan.activity.LoginWithoutRegisterActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.util.PrefsHelper;
import com.zensanor.commonlib.CommonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.UserCenterRoutes;

/**
 * SMS login on the user centre's login screen: the code the server stand-in sent to the phone is
 * typed in, and the login hands the session cookie and the phone to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    /**
     * Typed into the phone field, and also the key used to look up the code UserCenterRoutes holds
     * for it.
     */
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void smsCodeLoginHandsCookieToHost() throws Exception {
        CommonUtil.init(RuntimeEnvironment.getApplication());
        UserCenterSDK.getInstance().init(RuntimeEnvironment.getApplication(),
                new UcDefaultConfig().setUserCenterInfo("mid", "key"), null);
        // An array, so the anonymous callback can write to it. Slot 0 gets the cookie and slot 1
        // the user's phone, and both stay null until login succeeds.
        final String[] result = new String[2];
        UserCenterSDK.getInstance().toLoginActivity(RuntimeEnvironment.getApplication(), false, new ILoginCallBack() {
            @Override
            public void onLoginSuccess(String cookie, User user, int loginType, int isFirstVisitAfterReinstall) {
                result[0] = cookie;
                result[1] = user.getPhone();
            }

            @Override
            public void onTouristToLoginFail(int code, String msg) {
            }

            @Override
            public void onProtocolClick(String schemeHost) {
            }

            @Override
            public void onPrivacyClick(String schemeHost) {
            }

            @Override
            public void onOperatorProtocolClick(String protocolUrl, String routePath) {
            }

            @Override
            public void toFinishHostActivity() {
            }
        });
        // The screen is built directly by Robolectric, not from any intent toLoginActivity may
        // have started.
        ActivityController<LoginWithoutRegisterActivity> controller =
                Robolectric.buildActivity(LoginWithoutRegisterActivity.class).setup();
        LoginWithoutRegisterActivity activity = controller.get();

        EditText phone = activity.findViewById(R.id.etPhone);
        phone.setText(PHONE);
        Button getCode = activity.findViewById(R.id.btn_get_msg_code);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // First waits for the code request to reach the server, then for the button to turn
        // disabled, which shows the countdown is running.
        waitFor(() -> UserCenterRoutes.smsCode(PHONE) != null);
        waitFor(() -> !getCode.isEnabled());

        Thread.sleep(350);
        ((EditText) activity.findViewById(R.id.et_msg_code)).setText(UserCenterRoutes.smsCode(PHONE));
        activity.findViewById(R.id.btn_done).performClick();
        // Login completes after background work, so the test waits rather than asserting straight
        // after the click.
        waitFor(() -> result[0] != null);

        assertTrue(result[0].startsWith("uc_session="));
        assertEquals(PHONE, result[1]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResumeDuringTheCountdownKeepsItRunning() throws Exception {
        CommonUtil.init(RuntimeEnvironment.getApplication());
        UserCenterSDK.getInstance().init(RuntimeEnvironment.getApplication(),
                new UcDefaultConfig().setUserCenterInfo("mid", "key"), null);
        // No phone is typed in this test, so the get-code click depends on the screen reading this
        // saved number.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "usercenter_phone", PHONE);
        ActivityController<LoginWithoutRegisterActivity> controller =
                Robolectric.buildActivity(LoginWithoutRegisterActivity.class).setup();
        Button getCode = controller.get().findViewById(R.id.btn_get_msg_code);
        Thread.sleep(350);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());

        // A full background-and-return cycle; the onResume at its end must not re-enable the
        // button.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(getCode.isEnabled());
    }

    /**
     * Polls up to 100 times, 50 ms apart, running the main looper each round so results posted to
     * it are delivered. At worst that is about 5 s, after which the final assertion fails the
     * test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
