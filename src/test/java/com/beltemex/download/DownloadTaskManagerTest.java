/*
 * Drives DownloadTaskManager against a local MockWebServer. Each test queues one response and
 * starts a download of its URL with a Recorder as notifier. It then blocks on the Recorder's latch
 * until a final status arrives and checks the status, the progress and what getDownloadedFileUri
 * resolves. The server is created per test and shut down after it, so queued responses never carry
 * over between tests.
 */
package com.beltemex.download;

import android.app.Application;
import android.app.DownloadManager;
import android.net.Uri;

import com.zensanor.commonlib.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        CommonUtil.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; server.url() later builds URLs with whichever
        // port was bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsApkIntoFileAndReportsSuccess() throws Exception {
        byte[] apk = new byte[200 * 1024];
        for (int i = 0; i < apk.length; i++) {
            // Multiplying by 31 and truncating to a byte gives a varying pattern, so the
            // byte-for-byte comparison below catches reordered or dropped chunks that an all-zero
            // body would hide.
            apk[i] = (byte) (i * 31);
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = server.url("/files/game.apk").toString();

        Recorder recorder = new Recorder();
        DownloadTaskManager.startDownload(url, "", recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, recorder.status);
        // The last progress callback must equal the full 204800 bytes, which fails if the final
        // chunk is never reported.
        assertEquals(apk.length, recorder.lastProgress);
        Uri uri = DownloadTaskManager.getDownloadedFileUri(url);
        assertTrue(uri.toString().endsWith("game.apk"));
        // The URI's string form is read directly as a file path, and its bytes must match the
        // served body exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(uri.toString()).toPath()));
    }

    @Test
    public void httpErrorFailsWithItsCodeAndLeavesNoFile() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/files/missing.apk").toString();

        Recorder recorder = new Recorder();
        DownloadTaskManager.startDownload(url, "", recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals(DownloadManager.STATUS_FAILED, recorder.status);
        // getFailReason turns the numeric reason from the status callback into a text code; a 404
        // response must map to "http_404".
        assertEquals("http_404", DownloadTaskManager.getFailReason(recorder.reason));
        assertNull(DownloadTaskManager.getDownloadedFileUri(url));
    }

    /**
     * Captures the first non-running status of a download; the fields are volatile because the
     * callbacks and the asserting test thread may run on different threads.
     */
    private static class Recorder implements IDownloadNotifier {
        final CountDownLatch done = new CountDownLatch(1);
        volatile int status;
        volatile int reason;
        volatile long lastProgress;

        @Override
        public void notifyStart() {
        }

        @Override
        public void notifyProgress(long current, long total, long downloadBytesPerSecond) {
            lastProgress = current;
        }

        @Override
        public void notifyStatus(int status, int reason) {
            // Running updates are skipped, so the single-count latch opens only on a final outcome
            // such as success or failure.
            if (status == DownloadManager.STATUS_RUNNING) {
                return;
            }
            this.status = status;
            this.reason = reason;
            done.countDown();
        }

        @Override
        public void notifyPathChange(String path) {
        }
    }
}
