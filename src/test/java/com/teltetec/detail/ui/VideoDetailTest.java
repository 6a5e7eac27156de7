package com.teltetec.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void videoItemOpensTheVideoPage() throws Exception {
        // the first video of the video channel, as the feed parses it
        JsonElement seed = server.ApiServer.data("news_list").getAsJsonObject().getAsJsonObject("channels")
                .getAsJsonArray("shipin").get(0);
        INewsItemModel opened = new Gson().fromJson(seed, NewsListDataModel.class);
        String firstId = opened.iGetNewsId();
        assertEquals("shipin_1", firstId);

        // the item's tap: DetailLauncher routes to the page through the app's interceptors
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DetailLauncher.launch("2", host, opened, 0, "shipin", 1);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailVideoActivity.class.getName(), started.getComponent().getClassName());

        DetailVideoActivity detail = Robolectric.buildActivity(DetailVideoActivity.class, started).setup().get();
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
}
