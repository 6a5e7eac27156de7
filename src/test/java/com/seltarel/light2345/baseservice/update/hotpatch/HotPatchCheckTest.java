/*
 * Launches MainActivity against the local API server and waits, for up to 200 rounds of idle plus
 * 25 ms, until PatchRoutes records a check request. Exactly one check must arrive, carrying the
 * app's channel and patch version code "0". Half a second later, MagicianUpdateHelper must still
 * report version 0, an empty name and no need to kill.
 */
package com.seltarel.light2345.baseservice.update.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltemex.main.activity.MainActivity;
import com.google.gson.JsonObject;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;
import server.PatchRoutes;

/**
 * The main screen's start asks the patch server for a hot patch with the app's channel; the
 * answer has none, so no patch is downloaded or installed.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchCheckTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void startChecksForAPatchAndInstallsNone() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 200 && PatchRoutes.checks().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<JsonObject> checks = PatchRoutes.checks();
        assertEquals(1, checks.size());
        assertEquals(BaseApplicationLike.getInstance().getChannel(), checks.get(0).get("channel").getAsString());
        assertEquals("0", checks.get(0).get("patchVersionCode").getAsString());

        // Gives any download or install time to start before the helper's state is read; since the
        // answer holds no patch, that state must stay unchanged.
        Thread.sleep(500);
        assertEquals(0, MagicianUpdateHelper.getPatchVersionCode());
        assertEquals("", MagicianUpdateHelper.getPatchVersionName());
        assertFalse(MagicianUpdateHelper.isNeedKill());
    }
}
