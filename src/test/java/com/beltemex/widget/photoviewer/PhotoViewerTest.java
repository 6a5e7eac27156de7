/*
 * Tests the photo viewer from start to save. PhotoViewerActivity.start is given a JSON list of
 * three photos (two served by a local MockWebServer, one with an empty url), position 1 and a news
 * id, and the intent it starts is used to build the viewer. Recorder, the callback, captures what
 * the viewer reports: the source type on entry, the photo shown, and the photo and bean passed
 * when save is clicked. After save, the test waits for a toast and then expects exactly one .png
 * file in the Pictures folder whose bytes equal what the server sent.
 */
package com.beltemex.widget.photoviewer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;
import com.beltemex.widget.photoviewer.ui.PhotoViewerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Serves the image bytes; it is started once for the class on the loopback address and shut
     * down after all tests.
     */
    private static MockWebServer images;

    @BeforeClass
    public static void startServers() throws Exception {
        ApiServer.start();
        images = new MockWebServer();
        // Port 0 lets the system choose a free port, and images.url() then builds urls on that
        // port.
        images.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @AfterClass
    public static void stopImages() throws Exception {
        images.shutdown();
    }

    @Test
    public void opensAtTheTappedPhotoAndSavesItToPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every request gets these same bytes back, so the saved file can be compared byte for
        // byte.
        byte[] png = new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        String first = images.url("/img/a.jpg").toString();
        String second = images.url("/img/b.png").toString();
        // Three photos, the last with an empty url, and position 1 counted from zero, so the
        // viewer opens on the second photo and shows 2/3.
        String json = "{\"imageList\":[{\"imageUrl\":\"" + first + "\"},{\"imageUrl\":\"" + second
                + "\"},{\"imageUrl\":\"\"}],\"position\":1,\"newsId\":\"n1001\"}";
        Recorder recorder = new Recorder();
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();

        // Passes the JSON, the news source type, the recorder as callback and two box strings; the
        // first string must come back later as savedFrom.databox.
        PhotoViewerActivity.start(article, json, PhotoViewerActivity.NEWS_SOURCE, recorder, "box", "sdkBox");
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertNotNull(intent);
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();

        // starts on the tapped photo, page "2/3", the guide shown the first time
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_photo_page)).getText().toString());
        // onEnterPhotoViewer must already have run during setup, with the source type given to
        // start.
        assertEquals(PhotoViewerActivity.NEWS_SOURCE, recorder.entered);
        assertEquals(second, recorder.shown.imageUrl);
        View guide = viewer.findViewById(R.id.fl_photo_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // back first only hides the guide
        viewer.onBackPressed();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(viewer.isFinishing());

        // The write permission is granted before the click; the save is then expected to go on and
        // write the file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.tv_photo_save).performClick();
        assertEquals(second, recorder.saved.imageUrl);
        assertEquals("n1001", recorder.savedFrom.newsId);
        assertEquals("box", recorder.savedFrom.databox);

        String toast = null;
        // Saving completes later, so the test polls for up to 10 s, idling the looper every 20 ms,
        // until any toast appears, and then checks that it is the success text.
        long end = System.currentTimeMillis() + 10_000;
        while (toast == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals(app.getString(R.string.news2345_photo_save_success), toast);
        // The folder must hold one file, ending in .png, whose bytes are the served bytes
        // unchanged.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "news2345");
        File[] saved = dir.listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));

        // the third photo has no url: nothing to save there
        viewer.<com.beltemex.widget.photoviewer.view.BounceBackViewPager>findViewById(R.id.vp_photo).setCurrentItem(2);
        // With the pager on index 2 the page reads 3/3, and save is disabled because that photo's
        // url is empty.
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.tv_photo_page)).getText().toString());
        assertFalse(viewer.findViewById(R.id.tv_photo_save).isEnabled());
        // lastPosition comes from the latest onShowPhoto call and is the page just left, 1.
        assertEquals(1, recorder.lastPosition);
    }

    /**
     * Callback that only records. entered, shown and lastPosition, and saved and savedFrom are set
     * by their callbacks, and exits collects exit types; the other callbacks do nothing.
     */
    private static class Recorder implements IPhotoViewerCallback {
        String entered;
        PhotoBean shown;
        /**
         * Starts at -2, so the check against 1 can pass only if onShowPhoto stored a value.
         */
        int lastPosition = -2;
        PhotoBean saved;
        PhotoViewerBean savedFrom;
        final List<String> exits = new ArrayList<>();

        @Override
        public void onEnterPhotoViewer(String fromType) {
            entered = fromType;
        }

        @Override
        public void onExitPhotoViewer(String fromType) {
            exits.add(fromType);
        }

        @Override
        public void onShowPhoto(PhotoBean photo, int position, int lastPosition, PhotoViewerBean photoViewerBean, String fromType) {
            shown = photo;
            this.lastPosition = lastPosition;
        }

        @Override
        public void onShowPhotoSuccess(String url, int position, String fromType) {
        }

        @Override
        public void onShowPhotoFail(String url, int position) {
        }

        @Override
        public void onCheckInvalidImage() {
        }

        @Override
        public void onBounce(int direction) {
        }

        @Override
        public void onClickSavePhoto(PhotoBean photo, PhotoViewerBean photoViewerBean) {
            saved = photo;
            savedFrom = photoViewerBean;
        }
    }
}
