package com.beltemex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.beltemex.launch.LaunchActivity;
import com.beltemex.personal.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * A screen the system restores from saved state while phone and storage permission are missing
 * is sent back through the launch page (the home service, reached from every screen's creation).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecoverTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void restoredScreenWithoutPermissionGoesBackToTheLaunchPage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup(new Bundle()).get();
        Intent launch = null;
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && launch == null;
             next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && LaunchActivity.class.getName().equals(next.getComponent().getClassName())) {
                launch = next;
            }
        }
        assertNotNull(launch);
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
    }
}
