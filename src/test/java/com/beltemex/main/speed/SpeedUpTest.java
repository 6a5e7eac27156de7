package com.beltemex.main.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.dialog.VideoSpeedUpDialog;
import com.beltemex.main.fragment.HeadLineFragment;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.news.detailpage.DetailPageTestSupport;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.absservice.service.TestUsers;
import com.zalbevan.shell.activity.CloudDeepLinkActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Reading speed-up: after login the home service loads the user's speed info; watching the
 * reward video the speed-up link opens starts a speed-up at the server, and the reading ring then
 * runs on the shorter time the task module reads through the home service. A second speed-up
 * while one runs is refused. From the main screen the headline tab's bar offers the speed-up
 * (its config open), through the speed-up dialog; an article opened then tells of it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static final class Outcome implements SpeedHelper.IRewardVideoCallback {
        boolean dismissed;
        Boolean success;

        @Override
        public void onAdDismiss() {
            dismissed = true;
        }

        @Override
        public void onGetSpeedInfoSuccess() {
            success = true;
        }

        @Override
        public void onGetSpeedInfoFailed() {
            success = false;
        }
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the speed-up video as the speed-up dialog does and closes the ad once it shows. */
    private static Outcome watchSpeedUpVideo(AppCompatActivity activity) throws InterruptedException {
        Outcome outcome = new Outcome();
        SpeedHelper.openRewardVideo(activity, SpeedHelper.getDeepLink(), outcome);
        closeTheAd(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> outcome.success != null);
        return outcome;
    }

    /** The speed-up link started: the ad SDK's page shows the reward video, which is closed. */
    private static void closeTheAd(Intent link) {
        assertEquals(SpeedHelper.getDeepLink(), link.getDataString());
        // the scheme router hands the ad link on to the ad SDK's deep-link page
        Uri adLink = Uri.parse(link.getData().getQueryParameter("mobadsDeeplink"));
        Robolectric.buildActivity(CloudDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, adLink)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        find(ad.getWindow().getDecorView(), "关闭").performClick();
    }

    @Test
    public void theRewardVideoSpeedsUpReadingOnceAtATime() throws InterruptedException {
        TestUsers.signIn("10003");
        HomeServiceProxy.homeRequest();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(HomeServiceProxy.canSpeed());
        assertEquals(30000, HomeServiceProxy.getSpeedTimes(30000));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Outcome first = watchSpeedUpVideo(activity);
        assertTrue(first.dismissed);
        assertTrue(first.success);
        assertTrue(HomeServiceProxy.canSpeed());
        assertEquals(0, HomeServiceProxy.getSpeedCurrent());
        assertEquals(5, HomeServiceProxy.getSpeedMax());
        assertEquals(15000, HomeServiceProxy.getSpeedTimes(30000));

        // a second video while the speed-up runs is refused and changes nothing
        Outcome second = watchSpeedUpVideo(activity);
        assertFalse(second.success);
        assertTrue(HomeServiceProxy.canSpeed());
        assertEquals(15000, HomeServiceProxy.getSpeedTimes(30000));
    }

    @Test
    public void speedUpOpensFromTheHeadlineTabAndItsHintShowsInAnArticle() throws Exception {
        TestUsers.signIn("10001");
        SpeedHelper.setSpeedInfo(null); // static: the test before may have left its own speed-up
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tou_tiao") instanceof HeadLineFragment);
        View home = main.getSupportFragmentManager().findFragmentByTag("tou_tiao").getView();
        View bar = home.findViewById(R.id.hb_speedup);
        // the speed-up config is open: the headline page's bottom bar offers it
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        find(bar, "去加速").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoSpeedUpDialog);
        assertTrue(dialog.isShowing());

        // its button opens the reward video; once watched the speed-up runs and the tip shows
        Thread.sleep(600); // past the dialog's click throttle
        dialog.findViewById(R.id.tv_bottom_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        closeTheAd(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(SpeedHelper.isSpeedFinished());
        assertEquals(View.GONE, bar.getVisibility());
        assertNotNull(find(home, ResourceUtils.getString(R.string.speed_tip_go_read)));

        // an article opened while it runs tells of the speed-up
        DetailPageTestSupport.openArticle("n1001");
        assertEquals("开始加速", ShadowToast.getTextOfLatestToast());
    }
}
