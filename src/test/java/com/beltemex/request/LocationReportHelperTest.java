/*
 * Sends a province and city map through LocationReportHelper.INSTANCE and polls LocationRoutes for
 * up to five seconds until one more report arrives. The newest report's city must be the one sent.
 */
package com.beltemex.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import server.ApiServer;
import server.LocationRoutes;

@RunWith(RobolectricTestRunner.class)
public class LocationReportHelperTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void locationReportReachesTheServer() throws Exception {
        // Reports collected by the server build up across the run, so the test compares against
        // this starting count.
        int before = LocationRoutes.reports().size();
        HashMap<String, Object> location = new HashMap<>();
        location.put("province", "Zhejiang");
        location.put("city", "Hangzhou");
        LocationReportHelper.INSTANCE.reportLocationInfo(location);

        long deadline = System.currentTimeMillis() + 5000;
        while (LocationRoutes.reports().size() == before && System.currentTimeMillis() < deadline) {
            // Idling inside the loop lets any steps of the report posted to the main looper run
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<JsonObject> reports = LocationRoutes.reports();
        assertEquals(before + 1, reports.size());
        assertEquals("Hangzhou", reports.get(reports.size() - 1).get("city").getAsString());
    }
}
