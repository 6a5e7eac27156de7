/*
 * Runs withdrawal scenarios on the exchange page against ApiServer. Each test logs in through the
 * real SMS login screen, using the code the server recorded, then drives the bind and exchange
 * screens by clicking their views. Results are read from dialogs, toasts and the shown balance.
 * The helpers poll and idle the main looper, because network answers arrive asynchronously and
 * Robolectric runs posted main-thread work only when idled. Login state lives in the UserService
 * singleton, which @Before clears so each test starts logged out.
 */
package com.beltemex.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.zensanor.commonlib.CommonUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.UserCenterRoutes;

/**
 * Withdrawal: a user binds an Alipay account, opens the exchange page and withdraws the first
 * amount (0.1 yuan at 10000 coins a yuan); the page then shows 1000 coins less.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    /**
     * Phone of the user who binds an account in the first test; the unbound test logs in with
     * another number so it never sees that binding.
     */
    private static final String PHONE = "13800000001";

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
    public void boundAlipayWithdrawalLowersTheBalance() throws Exception {
        // The login callback is ignored; startLogin is used only to launch the login screen, whose
        // intent the application records.
        LoginServiceProxy.startLogin(CommonUtil.getApplication(), isLogin -> { });
        loginBySms(nextStartedActivity(), PHONE);

        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(CommonUtil.getApplication()).path("/pay/bindAliPay").build());
        Intent bind = nextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        // Building the activity from the routed intent keeps any extras the router added.
        Activity bindActivity = Robolectric.buildActivity(BindAlipayActivity.class, bind).setup().get();
        ((EditText) bindActivity.findViewById(R.id.et_alipay_name)).setText("张三");
        ((EditText) bindActivity.findViewById(R.id.et_alipay_id)).setText("13912345678");
        bindActivity.findViewById(R.id.btn_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bind_confirm_ok).performClick();
        // Confirming the bind sends a request, so the test waits until the latest dialog is the
        // success one, which has a cancel view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null);
        // the success dialog's "not now": the bound account shows, masked
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The masked id keeps the first three and last four digits of the entered number, with
        // four stars between them.
        assertEquals("139****5678", ((TextView) bindActivity.findViewById(R.id.tv_bound_alipay_id)).getText().toString());

        // BusinessInterceptor sends routes to "/exchange/activity" to the H5 exchange page; the
        // native page is started by its own start()
        ExchangeActivity.start(bindActivity);
        Intent exchange = nextStartedActivity(bindActivity);
        Activity exchangeActivity = Robolectric.buildActivity(ExchangeActivity.class, exchange).setup().get();
        long before = shownCoins(exchangeActivity);
        exchangeActivity.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_confirm_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_confirm_ok).performClick();
        Intent result = nextStartedActivity(exchangeActivity);
        assertEquals(ExchangeResultActivity.class.getName(), result.getComponent().getClassName());

        // A fresh page reloads the balance from the server, so the 1000-coin drop shows the server
        // applied the withdrawal, not only the old screen.
        Activity again = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        assertEquals(before - 1000, shownCoins(again));
    }

    @Test
    public void unboundWithdrawalShowsTheRefusalHint() throws Exception {
        LoginServiceProxy.startLogin(CommonUtil.getApplication(), isLogin -> { });
        loginBySms(nextStartedActivity(), "13800000009");

        Activity exchangeActivity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        // Called only to wait for the page to finish loading; the balance it returns is not
        // needed.
        shownCoins(exchangeActivity);
        exchangeActivity.findViewById(R.id.btn_exchange).performClick();
        // the check answers 10007 with its hint: the page offers to bind an Alipay account
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定支付宝账号", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("去绑定", ((TextView) dialog.findViewById(R.id.tv_confirm)).getText().toString());
    }

    @Test
    public void refusedContentOffersTheRetry() throws Exception {
        // logged out: the server refuses the page's content (401)
        Activity exchangeActivity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        // The refused content load surfaces as this toast; the test waits for it before checking
        // that the loading view is hidden and the network-error layout is shown instead.
        waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, exchangeActivity.findViewById(R.id.view_loading_page).getVisibility());
        assertEquals(View.VISIBLE, exchangeActivity.findViewById(R.id.layout_exc_network_disable).getVisibility());
    }

    /**
     * Waits for the bottom bar, which appears once content has loaded, then strips every non-digit
     * from the balance text, so a text like "1,234 coins" yields 1234; a text without digits would
     * make parseLong throw.
     */
    private static long shownCoins(Activity exchangeActivity) throws InterruptedException {
        waitFor(() -> exchangeActivity.findViewById(R.id.ll_bottom_bar).getVisibility() == View.VISIBLE);
        String text = ((TextView) exchangeActivity.findViewById(R.id.tv_exchange_balance_coin)).getText().toString();
        return Long.parseLong(text.replaceAll("\\D", ""));
    }

    private static Intent nextStartedActivity() throws InterruptedException {
        return nextStartedActivity(CommonUtil.getApplication());
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), sleeping before each idle so background
     * answers can post; an Activity argument reads its own started intents, any other argument the
     * application's.
     */
    private static Intent nextStartedActivity(android.content.ContextWrapper from) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                    : shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    private static void loginBySms(Intent intent, String phone) throws Exception {
        // The login screen's class is loaded by the name in the intent, so the helper works with
        // whichever login activity was launched.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ((EditText) activity.findViewById(com.zendevan.R.id.etPhone)).setText(phone);
        activity.findViewById(com.zendevan.R.id.btn_get_msg_code).performClick();
        // The server keeps the code it sent for each phone; waiting for it ensures the code typed
        // next is the real one.
        waitFor(() -> UserCenterRoutes.smsCode(phone) != null);
        Thread.sleep(350);
        ((EditText) activity.findViewById(com.zendevan.R.id.et_msg_code)).setText(UserCenterRoutes.smsCode(phone));
        activity.findViewById(com.zendevan.R.id.btn_done).performClick();
        // Login completes asynchronously; the helper returns only once UserService reports a
        // logged-in user.
        waitFor(UserService::isLogin);
    }

    /**
     * Checks the condition up to 100 times with 50 ms sleeps and main looper idles, then asserts
     * it, so a timeout fails the calling test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
