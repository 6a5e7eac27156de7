package com.beltemex.launch.openscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.launch.HotStartOpenScreenAdActivity;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start registers HotStartHelper's callbacks: coming back to the front after the
 * configured time in the background opens the hot-start open-screen ad, a shorter absence doesn't.
 */
@RunWith(RobolectricTestRunner.class)
public class HotStartTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void backInFrontAfterTheIntervalShowsTheHotStartAd() throws Exception {
        PopNewsCacheUtil.putLong(OpenScreenAdChecker.KEY_HOT_START_INTERVAL, 300L);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // a short time in the background: no ad
        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // longer than the configured 300 ms
        controller.pause().stop();
        Thread.sleep(400);
        controller.restart().start().resume();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotStartOpenScreenAdActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(HotStartHelper.getInstance().isStartAdPending());
    }
}
