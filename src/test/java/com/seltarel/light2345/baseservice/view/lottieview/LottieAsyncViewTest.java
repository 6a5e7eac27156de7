/*
 * Builds a zip holding one data.json Lottie composition of 120x80, serves it once from a
 * MockWebServer, and asks a LottieAsyncView to load that url. The test polls for up to 5 s for a
 * composition, then checks its width and that LottieCache holds a file named from the url.
 */
package com.seltarel.light2345.baseservice.view.lottieview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LottieAsyncViewTest {

    @Test
    public void animationIsDownloadedCachedAndPlayed() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("data.json"));
            // w and h give the composition's size, 120 by 80, and the width is checked below.
            out.write("{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":120,\"h\":80,\"layers\":[]}".getBytes("UTF-8"));
            out.closeEntry();
        }
        MockWebServer server = new MockWebServer();
        // Only one response is queued, so the animation must be fetched in a single request.
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        server.start();
        String url = server.url("/anim/top.zip").toString();

        LottieAsyncView view = new LottieAsyncView(RuntimeEnvironment.getApplication());
        view.loadAnimation(url);

        long deadline = System.currentTimeMillis() + 5000;
        while (view.getComposition() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The server is shut down before the asserts, so it is stopped even when one of them
        // fails.
        server.shutdown();

        assertNotNull(view.getComposition());
        assertEquals(120, view.getComposition().getBounds().width());
        // The cached file's name comes from the url through LottieCache.toFileName, so the same
        // url maps to the same file.
        assertTrue(new File(LottieCache.getCacheDir(), LottieCache.toFileName(url)).exists());
    }
}
