package com.beltemex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.guideflow.GuideFlowActivity;
import com.beltemex.guideflow.GuideFlowDownloadManager;
import com.beltemex.helper.StartUpHelper;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.fragment.UserFragment;
import com.beltemex.main.mvp.MainPresenter;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zensanor.commonlib.CommonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * A new user's guides from the start-up config: on the app's first start the red packets, whose
 * taking shows the "my" page; on a later start the install reward's page, whose 立即下载 downloads
 * the app the server serves and whose 点击安装 opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartUpConfigTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The app's process starts (again): its first-start flag is read anew from the store. */
    private static MainActivity start(boolean first) throws Exception {
        Field flag = StartUpHelper.class.getDeclaredField("firstStart");
        flag.setAccessible(true);
        flag.set(null, null);
        PopNewsCacheUtil.putBoolean("key_app_has_started", !first);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void newUserGetsTheRedPacketsThenTheInstallReward() throws Exception {
        // the seed's new user logs in by the phone it carries
        TestUsers.logIn("13800000007");

        MainActivity first = start(true);
        // other popups of the start may show after it
        Dialog[] shown = new Dialog[1];
        waitFor(() -> (shown[0] = redPacketDialog()) != null);
        Dialog redPackets = shown[0];
        assertEquals("新人红包", ((TextView) redPackets.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+100金币", ((TextView) redPackets.findViewById(R.id.tv_content)).getText().toString());
        redPackets.findViewById(R.id.tv_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainPresenter.MY_TAB_TAG, first.getCurTabTag());
        UserFragment my = (UserFragment) first.getSupportFragmentManager().findFragmentByTag(MainPresenter.MY_TAB_TAG);
        assertTrue(String.valueOf(shadowOf(my.getWebView()).getLastEvaluatedJavascript()).contains("redEnvelopeRewardNotice"));

        // a later start: the install reward's page opens
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();
        start(false);
        Intent[] page = new Intent[1];
        waitFor(() -> page[0] != null || (page[0] = guideFlowStarted()) != null);
        GuideFlowActivity guide = Robolectric.buildActivity(GuideFlowActivity.class, page[0]).setup().get();
        TextView action = guide.findViewById(R.id.tv_action);
        assertEquals("立即下载", action.getText().toString());
        action.performClick();
        waitFor(() -> GuideFlowDownloadManager.getInstance().isDownloaded("240178129432206cf19d9b81f038394c"));

        // 点击安装 hands the package to the installer through the app's file provider
        waitFor(() -> "点击安装".equals(action.getText().toString()));
        shadowOf(CommonUtil.getApplication()).clearNextStartedActivities();
        action.performClick();
        Intent installer = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static Dialog redPacketDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_know) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Intent guideFlowStarted() {
        Intent next = shadowOf(CommonUtil.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(GuideFlowActivity.class.getName()) ? next : null;
    }
}
