/*
 * Runs one Robolectric scenario from a page opened through BrowserLauncher.showWeb to the
 * installer intent. It feeds a download into the tab's WebView download listener, then acts on the
 * popup and the confirm dialog the app shows. Steps that finish on other threads or on the local
 * ApiServer are awaited with bounded polling loops, which sleep in real time and advance the
 * paused main looper; BrowserPageRoutes.STORE_CALLS records which store calls reached the server.
 * The download service is started by hand with the intent that the confirm click queued, so the
 * order popup, dialog, service, installer must hold.
 */
package com.veltetor.browser.qqstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.beltemex.absservice.service.BrowserLauncher;
import com.veltetor.browser.R;
import com.veltetor.browser.downloadprovider.downloads.BrowserDownloads;
import com.veltetor.browser.downloadprovider.downloads.BrowserDownloadsManager;
import com.veltetor.browser.downloadprovider.downloads.DownloadService;
import com.veltetor.browser.downloadprovider.downloads.InstallReporter;
import com.veltetor.browser.provider.ProviderAuthority;
import com.veltetor.browser.qqstore.model.QQAppBodyBO;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import server.ApiServer;
import server.BrowserPageRoutes;

/**
 * An apk link on a page first asks the app store for its copy of the app: the popup offers the
 * store's app (its exposure reported), and taking it (click reported) downloads the store's apk
 * with the app's store record as the download's description; the finished apk opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class QQAppReplaceTest {
    /**
     * Root of the local ApiServer returned by start(); page, apk and store paths are appended to
     * it with no separator.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; every url below is built on the returned root.
        baseUrl = ApiServer.start();
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due in that span; it does not
     * wait for background threads, so the polling loops also sleep.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void apkLinkOffersStoreCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before the download starts, the app gets storage permissions, a mounted external
        // storage, and StatFs figures for its directory (100000 blocks, 50000 free and 50000
        // available).
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        // showWeb only queues an activity start on the application, and the page is built from
        // that queued intent and run through setup.
        BrowserLauncher.showWeb(app, baseUrl + "browser/page/download");
        ActivityController<BrowserWebActivity> page =
                Robolectric.buildActivity(BrowserWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BrowserWebActivity activity = page.get();
        // The current tab's WebView is where the page's download listener is registered, so the
        // download is fed in there.
        BrowserWebView webView = WebFrameController.getInstance(activity).getCurrentTab().getWebView();

        String apkUrl = baseUrl + "browser/download/file/game.apk";
        // Calls the listener as a page link to an apk would, with the apk mimetype and 25 as the
        // content length.
        shadowOf(webView).getDownloadListener().onDownloadStart(apkUrl, "Mozilla/5.0", null,
                "application/vnd.android.package-archive", 25);
        PopupWindow offer = null;
        // Polls for up to 10 s of wall time: each pass sleeps so the store lookup can progress,
        // then idles the looper so the popup can show. If nothing appears, offer stays null and
        // the asserts below fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (offer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle(10);
            offer = shadowOf(app).getLatestPopupWindow();
        }
        // The server received a replaceAppByUrl call that carries the apk url the page linked.
        assertTrue(BrowserPageRoutes.STORE_CALLS.contains("replaceAppByUrl:" + apkUrl));
        assertTrue(offer.isShowing());
        TextView name = offer.getContentView().findViewById(R.id.download_apk_name);
        // The popup names the store's app rather than the linked file game.apk.
        assertEquals("Puzzle Garden.apk", name.getText().toString());

        // Taking the store copy shows a confirm dialog, and the 100 ms idle lets it appear before
        // its positive button is clicked.
        offer.getContentView().findViewById(R.id.rl_replace_download).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        // The confirm queues a start of the download service, and its intent carries the new row's
        // id under "id".
        Intent start = shadowOf(app).getNextStartedService();
        BrowserDownloads row = BrowserDownloadsManager.getInstance().findById(start.getLongExtra("id", -1));
        assertEquals(baseUrl + "browser/download/file/store.apk", row.uri);
        // The row's description holds the store record, read back by InstallReporter.parseAppInfo;
        // it keeps the store package and the url of the apk the page linked.
        QQAppBodyBO.QQAppInfoBO stored = InstallReporter.parseAppInfo(row.description);
        assertEquals("com.example.puzzlegarden", stored.packageName);
        assertEquals(apkUrl, stored.originalUrl);

        // Reports reach the server asynchronously, so the click report is awaited for up to 10 s
        // before both reports are checked.
        deadline = System.currentTimeMillis() + 10000;
        while (!BrowserPageRoutes.STORE_CALLS.contains("reportClick:com.example.puzzlegarden")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(BrowserPageRoutes.STORE_CALLS.contains("reportExposure:com.example.puzzlegarden"));
        assertTrue(BrowserPageRoutes.STORE_CALLS.contains("reportClick:com.example.puzzlegarden"));

        // the finished download opens the installer with the downloaded file
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // Waits up to 10 s for the next started activity, idling the looper between sleeps so
        // callbacks the finished download posts to it can run.
        Intent install = null;
        deadline = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle(10);
            install = shadowOf(app).getNextStartedActivity();
        }
        // The row is read again by id, so its status and _data reflect the finished download.
        row = BrowserDownloadsManager.getInstance().findById(row._id);
        assertEquals(200, row.status);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content uri for the downloaded file's _data path under
        // the app's file authority, not a raw file uri.
        assertEquals(FileProvider.getUriForFile(app, ProviderAuthority.getFileAuthorities(), new File(row._data)),
                install.getData());
        // Runs the remaining lifecycle steps on the page at the end.
        page.pause().stop().destroy();
    }
}
