package com.beltemex.timereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.absservice.service.UserService;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.main.fragment.HeadLineFragment;
import com.beltemex.main.request.TaskRequestHelper;
import com.beltemex.timereward.mainview.MainTimeRewardView;
import com.beltemex.timereward.popup.TimeRewardGoldPopWindow;
import com.beltemex.timereward.popup.TimeRewardTipPopWindow;
import com.beltemex.widget.ShimmerLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The home time reward: the task info the home page loads shows a ready reward; a tap claims it
 * at the server, which adds its coins, and the widget counts down to the next step. A tap during
 * the cool-down is refused and shows the tip; a frozen user's claim is refused with its notice.
 * After a login on the main screen the home shows the user's own reward instead of the guest's.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTimeRewardViewTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static int serverGold(String passId) {
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (passId.equals(user.get("passid").getAsString())) {
                return user.getAsJsonObject("taskInfo").get("gold").getAsInt();
            }
        }
        throw new AssertionError("no user " + passId);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The home time reward widget of the logged-in user, as the headline page lays it out. */
    private static final class Widget {
        final ShimmerLayout view;
        final TextView amount;
        final TextView time;

        Widget() throws InterruptedException {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            view = new ShimmerLayout(activity);
            RelativeLayout layout = new RelativeLayout(activity);
            layout.setId(R.id.main_reward_rl);
            amount = new TextView(activity);
            amount.setId(R.id.main_reward_amount_tv);
            time = new TextView(activity);
            time.setId(R.id.main_reward_time_tv);
            layout.addView(amount);
            layout.addView(time);
            view.addView(layout);
            activity.setContentView(view);
            MainTimeRewardView rewardView = new MainTimeRewardView(activity, view);

            new TaskRequestHelper().loadTaskInfo(new TaskRequestHelper.TaskInfoCallback() {
                @Override
                public void onSuccess(TaskInforEntity taskInfoEntity) {
                    rewardView.updateReward(taskInfoEntity);
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void refreshCountDownAd() {
                }
            }, true);
            waitFor(() -> "20".contentEquals(amount.getText()));
            assertEquals("领取", time.getText().toString());
        }
    }

    @Test
    public void aReadyRewardIsClaimedOnceThenCountsDown() throws InterruptedException {
        TestUsers.signIn("10004", "token-10004");
        Widget reward = new Widget();
        ShimmerLayout widget = reward.view;
        TextView time = reward.time;
        int before = serverGold("10004");

        Thread.sleep(1000); // past the click throttle, whose last click time is shared (static)
        widget.performClick();
        waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(before + 20, serverGold("10004"));
        // the gold popup tells of the coins; the next step counts down from 10 minutes
        PopupWindow gold = latestPopup();
        assertTrue(gold instanceof TimeRewardGoldPopWindow);
        TextView goldText = gold.getContentView().findViewById(R.id.time_reward_gold_tv);
        assertEquals("+20金币", goldText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(time.getText().toString().startsWith("09:5"));

        // a claim within the cool-down is refused: the tip shows and no coins are added
        Thread.sleep(1000); // past the click throttle
        widget.performClick();
        waitFor(() -> latestPopup() instanceof TimeRewardTipPopWindow);
        assertNotNull(latestPopup());
        assertTrue(latestPopup() instanceof TimeRewardTipPopWindow);
        assertEquals(before + 20, serverGold("10004"));
    }

    @Test
    public void aFrozenUserIsRefusedTheReward() throws InterruptedException {
        // the seed's frozen user logs in by the phone it carries
        TestUsers.logIn("13800000002");
        Widget reward = new Widget();
        int before = serverGold("10002");

        Thread.sleep(1000); // past the click throttle
        reward.view.performClick();
        waitFor(() -> "账号异常，暂时无法领取奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号异常，暂时无法领取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(before, serverGold("10002"));
    }

    @Test
    public void afterLoginTheHomeShowsTheUsersOwnRewardAndClaimsIt() throws Exception {
        UserService.getInstance().clearUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tou_tiao") instanceof HeadLineFragment);
        View home = main.getSupportFragmentManager().findFragmentByTag("tou_tiao").getView();
        TextView amount = home.findViewById(R.id.main_reward_amount_tv);
        TextView time = home.findViewById(R.id.main_reward_time_tv);
        // a guest's reward counts down
        waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        // the user logs in on the login page
        TestUsers.logIn(PHONE);

        // the home shows the user's own reward, ready; a tap claims it
        waitFor(() -> "20".contentEquals(amount.getText()) && "领取".contentEquals(time.getText()));
        assertEquals("领取", time.getText().toString());
        int before = serverGold("10006");
        Thread.sleep(1000); // past the click throttle
        home.findViewById(R.id.main_reward_sl).performClick();
        waitFor(() -> serverGold("10006") == before + 20);
        assertEquals(before + 20, serverGold("10006"));
    }

    /**
     * A full-screen ad with no id and a link no installed app opens: the claim still ends in the
     * gold popup.
     */
    @Test
    public void aLinkNoAppOpensStillShowsTheGoldPopup() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JsonObject config = ApiServer.data("tasks").getAsJsonObject().getAsJsonObject("timeReward");
        JsonObject ad = new JsonObject();
        ad.addProperty("linkUrl", "nohandler://x");
        config.add("fullScreenAd", ad);
        // user 10003 gets a ready reward (the other tests here claim those of 10004 and 10006)
        JsonObject info = null;
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            if ("10003".equals(element.getAsJsonObject().get("passid").getAsString())) {
                info = element.getAsJsonObject().getAsJsonObject("taskInfo");
            }
        }
        JsonObject ready = new JsonObject();
        ready.addProperty("stepNum", 1);
        ready.addProperty("cdSeconds", 0);
        info.add("timeReward", ready);
        try {
            TestUsers.signIn("10003", "token-10003");
            Widget reward = new Widget();
            int before = serverGold("10003");

            Thread.sleep(1000); // past the click throttle
            reward.view.performClick();
            waitFor(() -> latestPopup() instanceof TimeRewardGoldPopWindow);
            assertTrue(latestPopup() instanceof TimeRewardGoldPopWindow);
            assertEquals(before + 20, serverGold("10003"));
        } finally {
            config.remove("fullScreenAd");
            info.remove("timeReward");
        }
    }

    private static final String PHONE = "13800000006";
}
