/*
 * Checks the WebView download path for an APK on a mobile connection. The network shadow reports
 * mobile data, so downloadWithNetworkCheck shows a confirmation dialog, and confirming it fetches
 * the file from a second local MockWebServer. The finished file is then handed to the installer as
 * a view intent. ApiServer is started once for the class, while the file server sits in a static
 * field shared by the class's tests and is shut down after them.
 */
package com.beltemex.download;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beltemex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewAppDownloadHelperTest {

    private static MockWebServer files;

    @BeforeClass
    public static void startServers() throws Exception {
        ApiServer.start();
        files = new MockWebServer();
        files.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @AfterClass
    public static void stopFiles() throws Exception {
        files.shutdown();
    }

    @Test
    public void apkFromArticleDownloadsAfterMobileDataConfirmAndOpensInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected mobile data, the case in which the helper asks
        // before downloading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A 64 KiB zero body is enough here, since only the request path and the install intent
        // are checked, not the file content.
        files.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])));
        String url = files.url("/apps/reader.apk").toString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The declared content length matches the 64 KiB body queued above.
        WebViewAppDownloadHelper.DownloadAppInfo info = new WebViewAppDownloadHelper.DownloadAppInfo(url,
                "ua", "attachment; filename=reader.apk", "application/vnd.android.package-archive", 64 * 1024,
                "reader.apk");
        new WebViewAppDownloadHelper(info).downloadWithNetworkCheck(activity, info);

        // on mobile data the download waits for the user's confirmation
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_mobile_data_confirm).performClick();

        Intent install = null;
        // The download finishes off the main thread, so the loop keeps draining the main looper
        // and checking for a started activity, giving up after 10 seconds so the assert below
        // fails.
        long end = System.currentTimeMillis() + 10_000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("reader.apk"));
        // takeRequest returns the recorded request, showing that the helper fetched exactly the
        // path from the info.
        assertEquals("/apps/reader.apk", files.takeRequest().getPath());
    }
}
