/*
 * Checks the app's cold start. The launcher intent must resolve to LaunchActivity, which comes up
 * with the ad SDK initialised and exactly one view in its open-screen ad container. It must then
 * finish once the main looper's clock is moved five seconds ahead. server.ApiServer is started
 * once before the class's test.
 */
package com.beltemex.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.beltemex.R;
import com.zalbevan.shell.sdk.CloudSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchStartTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void launcherShowsTheOpenScreenAdAndEndsWhenItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The test reads found.get(0) without a size check, so a build with no launcher match
        // fails with an exception here rather than at the assertion.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(LaunchActivity.class.getName(), found.get(0).activityInfo.name);

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // Runs the tasks the activity posted to the main looper during setup, so the ad view is in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // the ad SDK started with the app (its config from the assets)
        assertTrue(CloudSdk.isInitialized());
        ViewGroup adContainer = activity.findViewById(R.id.open_screen_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertFalse(activity.isFinishing());

        // the placeholder ad closes itself after its show time; the launch screen then ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }
}
