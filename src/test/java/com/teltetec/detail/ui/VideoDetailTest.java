package com.teltetec.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.fragment.VideoFragment;
import com.beltemex.player.NewsPlayer;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.StarNewsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A video item of the video tab's feed opens the native video page: the shared player sits in the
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

    private static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void videoItemOpensTheVideoPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PopNewsCacheUtil.getString("main_tab_config", "").contains("childLabel"));
        waitFor(() -> main.findViewById(R.id.ll_tab_group).findViewWithTag("video") != null);
        main.findViewById(R.id.ll_tab_group).findViewWithTag("video").performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("video") instanceof VideoFragment);
        Fragment video = main.getSupportFragmentManager().findFragmentByTag("video");
        waitFor(() -> child(video, NewsChannelFragment.class) != null);
        Fragment channels = child(video, NewsChannelFragment.class);
        waitFor(() -> child(channels, StarNewsListFragment.class) != null);
        StarNewsListFragment page = (StarNewsListFragment) child(channels, StarNewsListFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recycler_news);
        waitFor(() -> list.getAdapter() != null && ((NewsListAdapter) list.getAdapter()).getDataList().size() > 0);
        String firstId = ((NewsListAdapter) list.getAdapter()).getDataList().get(0).iGetNewsId();

        // a tap on the first video item's title
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_title_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DetailVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(firstId, started.getStringExtra("newsId"));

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
