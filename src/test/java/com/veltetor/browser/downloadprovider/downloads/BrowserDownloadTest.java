/*
 * Drives one download end to end against the test server. Storage permissions are granted and
 * mounted external storage with free space is faked. A download page is opened, its WebView's
 * download listener is fired with a slow file url, and the confirm popup and mobile-data dialog
 * are accepted. Each intent sent to DownloadService is only recorded, so it is delivered by hand
 * through one ServiceController with a rising start id. Status and file are read from
 * BrowserDownloadsManager, and notifications from the shadow NotificationManager under the
 * download id cast to int.
 */
package com.veltetor.browser.downloadprovider.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import com.beltemex.absservice.service.BrowserLauncher;
import com.veltetor.browser.R;
import com.veltetor.browser.download.ui.DownloadUiStub;
import com.veltetor.browser.webframe.WebFrameController;
import com.veltetor.browser.webpage.BrowserWebActivity;
import com.veltetor.browser.webview.BrowserWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * A link on a page starts a download: the confirm popup, the mobile-data question, then
 * DownloadService fetches the file with an ongoing notification. Paused by a tap on that
 * notification while the site is slow to answer, the download waits as paused (193) without a
 * notification; resumed, it finishes, the file holds the site's bytes and a "done" notification
 * shows, whose tap opens the file; removed, file and row are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    /**
     * Base url returned by the test server, prefixed to the page and file paths.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        baseUrl = ApiServer.start();
    }

    /**
     * Advances the main looper by the given simulated time, running whatever tasks fall due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls for up to 10 s of real time, sleeping 50 ms and running 10 ms of looper time per
     * round, then asserts so that a condition never met fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void linkDownloadsPausesResumesAndRemoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the external storage directory with 100000 blocks, 50000 of them free and
        // available, so the download sees mounted storage with space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        BrowserLauncher.showWeb(app, baseUrl + "browser/page/download");
        ActivityController<BrowserWebActivity> page =
                Robolectric.buildActivity(BrowserWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BrowserWebActivity activity = page.get();
        BrowserWebView webView = WebFrameController.getInstance(activity).getCurrentTab().getWebView();

        // the page's link to a file the site answers slowly
        String fileUrl = baseUrl + "browser/download/file/notes.txt?delay=1500";
        // Calls the WebView's download listener as a link on the page would, with a text/plain
        // type and a content length of 0; delay=1500 makes the server hold its answer, which
        // leaves time to pause before any bytes arrive.
        shadowOf(webView).getDownloadListener().onDownloadStart(fileUrl, "Mozilla/5.0", null, "text/plain", 0);
        idle(200);
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.download_btn).performClick();
        idle(100);
        Dialog mobileData = ShadowDialog.getLatestDialog();
        mobileData.findViewById(R.id.confirm_positive).performClick();

        // The start is only recorded; the id extra names the download row, with -1 if it is
        // absent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        long id = start.getLongExtra("id", -1);
        // create() then startCommand(0, 1) runs the service on that intent; each later intent
        // reuses this controller with the next start id.
        ServiceController<DownloadService> service =
                Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idle(100);
        assertNotNull(shadowOf(notifications).getNotification((int) id));

        // the notification's tap pauses while the site has not answered yet
        tapNotification(app, notifications, id);
        // The tap sends the service a new intent, delivered here as start 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // The download must settle in status 193 while the server is still holding its answer, and
        // reach 200 after resuming.
        waitFor(() -> BrowserDownloadsManager.getInstance().findById(id).status == 193);
        waitFor(() -> shadowOf(notifications).getNotification((int) id) == null);

        // resume: the file arrives with the site's bytes
        DownloadManager.getInstance().resumeDownload(id);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        waitFor(() -> BrowserDownloadsManager.getInstance().findById(id).status == 200);
        BrowserDownloads row = BrowserDownloadsManager.getInstance().findById(id);
        // _data holds the path the file was saved to.
        File file = new File(row._data);
        assertEquals("notes.txt", file.getName());
        assertEquals("Trail notes: the river path is closed until Monday; take the ridge route.\n",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        waitFor(() -> shadowOf(notifications).getNotification((int) id) != null);
        // Tapping the done notification leads the stub activity to start an ACTION_VIEW of the
        // file with its text/plain type.
        Intent view = shadowOf(tapNotification(app, notifications, id)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // remove: row and file go
        DownloadManager.getInstance().removeByKey(fileUrl);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        idle(100);
        assertFalse(file.exists());
        assertNull(BrowserDownloadsManager.getInstance().findById(id));
        // Ends the page's lifecycle after the checks.
        page.pause().stop().destroy();
    }

    /** Taps the download's notification: what it opens acts on the download and closes. */
    private static DownloadUiStub tapNotification(Application app, NotificationManager notifications, long id)
            throws Exception {
        // Sending the notification's PendingIntent only records the activity start, so the stub is
        // built from that intent, and it must finish itself after acting.
        shadowOf(notifications).getNotification((int) id).contentIntent.send();
        DownloadUiStub tapped = Robolectric.buildActivity(DownloadUiStub.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        assertTrue(tapped.isFinishing());
        return tapped;
    }
}
