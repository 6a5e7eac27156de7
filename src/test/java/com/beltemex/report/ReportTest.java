/*
 * Enqueues one click through ReportManager and polls ReportRoutes for up to five seconds of wall
 * time until exactly one new batch arrives. It then checks the batch header's os and packageName,
 * and that the item's groupId is ReportUtil.DEFAULT_GROUP_ID even though the click named "feed-7".
 */
package com.beltemex.report;

import com.beltemex.report.model.NewsReportModel;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;
import server.ReportRoutes;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void queuedClickReachesTheServerWithTheDeviceHeaderWithinTheFlushInterval() throws Exception {
        // Batches collected by the server build up across the run, so only growth past this count
        // belongs to this test.
        int before = ReportRoutes.batches().size();
        NewsReportModel.ReportData click = new NewsReportModel.ReportData();
        click.groupId = "feed-7";
        ReportManager.getInstance().enqueueClick(click);

        long deadline = System.currentTimeMillis() + 5000;
        // The main looper is not idled here, so the flush has to happen on its own within the five
        // seconds.
        while (ReportRoutes.batches().size() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        List<JsonObject> batches = ReportRoutes.batches();
        // Exactly one new batch: the single queued click must not be split or sent twice.
        assertEquals(before + 1, batches.size());
        JsonObject batch = batches.get(batches.size() - 1);
        assertEquals("android", batch.getAsJsonObject("header").get("os").getAsString());
        assertEquals("com.beltemex", batch.getAsJsonObject("header").get("packageName").getAsString());
        // the click queue is counted in the default group, whatever the item named
        assertEquals(ReportUtil.DEFAULT_GROUP_ID,
                batch.getAsJsonArray("datas").get(0).getAsJsonObject().get("groupId").getAsString());
    }
}
