/*
 * Puts a user into UserService in one of two ways. signIn sets the User directly, with uid and
 * passid both equal to the given id. logIn goes through the real login screen: it routes to it,
 * enters the phone, taps send-code, waits for the code server.UserCenterRoutes recorded for that
 * phone, enters the code and taps login. waitFor steps the main looper and sleeps between checks,
 * so route threads and network calls can finish.
 */
package com.beltemex.absservice.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltemex.R;
import com.beltemex.absservice.user.User;
import com.beltemex.login_module.activity.LoginActivity;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.zensanor.commonlib.CommonUtil;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.UserCenterRoutes;

/** Signs a user of the server stand-in in, as a login would leave them, or logs one in by phone. */
public final class TestUsers {

    private TestUsers() {
    }

    public static User signIn(String id) {
        return signIn(id, null);
    }

    public static User signIn(String id, String token) {
        User user = new User();
        user.uid = id;
        user.passid = id;
        // The one-argument overload passes null here, so those users have no token.
        user.token = token;
        UserService.getInstance().setUser(user);
        return user;
    }

    /** Logs in on the login page ("/login/activity") with the SMS code the stand-in sends the phone. */
    public static void logIn(String phone) throws InterruptedException {
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path("/login/activity").build());
        Intent[] login = new Intent[1];
        // A lambda can't assign a local, so the start is kept in a one-element array. Once it is
        // set, the short-circuit stops the lambda from draining further starts.
        waitFor(() -> login[0] != null || (login[0] = shadowOf(CommonUtil.getApplication()).getNextStartedActivity()) != null);
        Activity page = Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get();
        ((EditText) page.findViewById(R.id.et_login_phone)).setText(phone);
        page.findViewById(R.id.tv_login_send_code).performClick();
        // smsCode stays null until the send-code request has reached the server.
        waitFor(() -> UserCenterRoutes.smsCode(phone) != null);
        ((EditText) page.findViewById(R.id.et_login_code)).setText(UserCenterRoutes.smsCode(phone));
        page.findViewById(R.id.btn_login).performClick();
        // The login is done once UserService reports the same phone.
        waitFor(() -> phone.equals(UserService.getInstance().getPhone()));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of 50 ms looper time plus 20 ms real sleep, which is about 5
        // real seconds. It returns without error if the condition never holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
