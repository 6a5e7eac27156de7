package com.teltetec.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.teltetec.detail.DetailLauncher;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.player.NewsPlayer;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.beltemex.widget.dialog.ShareDialogLite;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A video of the video channel's feed, opened on the native video page ("/detail/nativeVideo") with
 * the extras the feed's launcher gives it: the shared player sits in the
 * page's container, the related videos come below, and reaching their end adds the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /**
     * The device's decoder: it knows a url as a video when the server answers it with a video
     * file (an article page, or a url nothing serves, is no video it can open).
     */
    @Before
    public void decoderOpensWhatTheServerServesAsVideo() {
        // the task wheel's reading guide was seen before, so the video starts without it
        PopNewsCacheUtil.putBoolean("key_read_detail_guide_shown", true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        ReflectionHelpers.<String>getField(source, "dataSource")).openConnection();
                boolean video = connection.getResponseCode() == 200
                        && "video/mp4".equals(connection.getContentType());
                connection.disconnect();
                return video ? new ShadowMediaPlayer.MediaInfo(60000, 100) : null;
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** Opens the native page for the video channel's first video as the feed serves and taps it. */
    private static ActivityController<DetailVideoActivity> open() throws Exception {
        JsonElement seed = JsonParser.parseString(server.ApiServer.data("news_list").getAsJsonObject()
                .getAsJsonObject("channels").getAsJsonArray("shipin").get(0).toString()
                .replace("{host}", ApiHost.Holder.getHost()));
        INewsItemModel opened = new Gson().fromJson(seed, NewsListDataModel.class);
        assertEquals("shipin_1", opened.iGetNewsId());

        // the item's tap: DetailLauncher routes to the page through the app's interceptors
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DetailLauncher.launch("2", host, opened, 0, "shipin", 1);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailVideoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DetailVideoActivity.class, started).setup();
    }

    @Test
    public void videoItemOpensTheVideoPage() throws Exception {
        DetailVideoActivity detail = open().get();
        String firstId = "shipin_1";
        ViewGroup container = detail.findViewById(R.id.fl_container);
        View playerView = NewsPlayer.getInstance().getPlayerView();
        assertSame(container, playerView.getParent());

        // the related videos (the channel's videos less this one), a page at a time
        RecyclerView recommend = detail.findViewById(R.id.rv_recommend);
        NewsListAdapter adapter = (NewsListAdapter) recommend.getAdapter();
        waitFor(() -> adapter.getDataList().size() == 10);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        for (int i = 0; i < 10; i++) {
            assertTrue(!firstId.equals(adapter.getDataList().get(i).iGetNewsId()));
        }
        String firstRecommended = adapter.getDataList().get(0).iGetNewsId();
        recommend.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getDataList().size() == 20);
        // the next page is added below the first, not put in its place
        assertEquals(firstRecommended, adapter.getDataList().get(0).iGetNewsId());
    }

    /** The page plays the video the server serves; leaving the page pauses it, coming back resumes it. */
    @Test
    public void pagePlaysTheServedVideoAndResumesIt() throws Exception {
        ActivityController<DetailVideoActivity> page = open();
        NewsPlayer player = NewsPlayer.getInstance();
        waitFor(player::isPlaying);
        page.pause();
        assertFalse(player.isPlaying());
        page.resume();
        assertTrue(player.isPlaying());
    }

    /**
     * The player's controls by tap: a tap on the video shows them, the full-screen button turns
     * the page to landscape; in full screen the more button opens the more panel.
     */
    @Test
    public void controlsTurnFullScreenAndOpenTheMorePanel() throws Exception {
        ActivityController<DetailVideoActivity> page = open();
        DetailVideoActivity detail = page.get();
        View playerView = NewsPlayer.getInstance().getPlayerView();
        waitFor(NewsPlayer.getInstance()::isPlaying);
        View controls = playerView.findViewById(R.id.news2345_controller_container);
        assertEquals(View.GONE, controls.getVisibility());
        tap(playerView);
        assertEquals(View.VISIBLE, controls.getVisibility());
        playerView.findViewById(R.id.news2345_controller_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        // the turn the page asked for
        Configuration landscape = new Configuration(detail.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.configurationChange(landscape);
        View more = playerView.findViewById(R.id.news2345_controller_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialogLite);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger down and up on the view; the tap counts once no second one follows. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
