package com.teltetec.news.list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.R;
import com.beltemex.player.NewsPlayer;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.model.INewsItemModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The vertical video feed ("/detail/videofeed"): opened by a video's id, it fills with the related
 * videos after it from v2/apiNews/getFlowRecomVideo, page by page; a tapped row plays in place,
 * and the videos recommended for the one playing come after it, each video once.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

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
    public void feedShowsTheVideosRelatedToTheOpenedOne() throws Exception {
        Postcard postcard = ARouter.getInstance().build("/detail/videofeed");
        LogisticsCenter.completion(postcard);
        assertEquals(VideoFeedActivity.class, postcard.getDestination());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFeedActivity.class)
                .putExtra("newsId", "shipin_3").putExtra("mediaId", "1");
        VideoFeedActivity activity = Robolectric.buildActivity(VideoFeedActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseAdapter<INewsItemModel> adapter = (BaseAdapter<INewsItemModel>) list.getAdapter();
        waitFor(() -> adapter.getDataList().size() == 10);
        List<INewsItemModel> videos = adapter.getDataList();
        assertEquals("shipin_1", videos.get(0).iGetNewsId());
        assertEquals("shipin_4", videos.get(2).iGetNewsId());

        // a tap on a row plays its video in the row, in place of its info bar
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.get(0).iGetUrl()), new ShadowMediaPlayer.MediaInfo(60000, 100));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(adapter.toAdapterPosition(0)).itemView;
        row.performClick();
        waitFor(() -> NewsPlayer.getInstance().isPlaying());
        assertSame(row.findViewById(R.id.news2345_player_container), NewsPlayer.getInstance().getPlayerView().getParent());
        assertEquals(View.GONE, row.findViewById(R.id.news2345_info_container).getVisibility());

        // the video playing asks for the next videos (getNextRecomVideo): ones the feed has not
        // been given, never the opened one, which come after it
        waitFor(() -> adapter.getDataList().size() == 20);
        assertEquals("shipin_12", adapter.getDataList().get(1).iGetNewsId());
        assertEveryVideoOnceWithoutTheOpenedOne(adapter.getDataList());

        // flicking to the end asks for the next page, whose videos follow the ones shown
        list.scrollToPosition(adapter.getItemCount() - 1);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> adapter.getDataList().size() == 24);
        assertEquals("shipin_12", adapter.getDataList().get(1).iGetNewsId());
        assertEquals("shipin_25", adapter.getDataList().get(23).iGetNewsId());
        assertEveryVideoOnceWithoutTheOpenedOne(adapter.getDataList());

        // that page answered, the next flick asks again (the seed has no more: the footer offers a retry)
        list.scrollToPosition(adapter.getItemCount() - 1);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> !adapter.isLoading());
    }

    private static void assertEveryVideoOnceWithoutTheOpenedOne(List<INewsItemModel> videos) {
        Set<String> ids = new HashSet<>();
        for (INewsItemModel video : videos) {
            assertTrue(video.iGetNewsId(), ids.add(video.iGetNewsId()));
        }
        assertFalse(ids.contains("shipin_3"));
    }
}
