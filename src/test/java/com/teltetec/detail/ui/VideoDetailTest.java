package com.teltetec.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.fragment.VideoFragment;
import com.beltemex.player.NewsPlayer;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.VideoViewHolder;
import com.teltetec.news.list.model.INewsItemModel;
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
 * A video item of the video tab's feed, opened on the native video page ("/detail/nativeVideo"):
 * the shared player sits in the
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

    /** A video row shown by one of the channel pages. */
    private static VideoViewHolder videoItem(Fragment channels) {
        for (Fragment f : channels.getChildFragmentManager().getFragments()) {
            if (!(f instanceof StarNewsListFragment) || f.getView() == null) {
                continue;
            }
            RecyclerView list = f.getView().findViewById(R.id.recycler_news);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof VideoViewHolder) {
                    return (VideoViewHolder) holder;
                }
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
        // a video item of the channel's first page
        waitFor(() -> videoItem(channels) != null);
        VideoViewHolder item = videoItem(channels);
        RecyclerView list = (RecyclerView) item.itemView.getParent();
        NewsListAdapter feed = (NewsListAdapter) list.getAdapter();
        INewsItemModel opened = feed.getDataList().get(item.getAdapterPosition() - feed.getHeaderCount());
        assertEquals(((TextView) item.itemView.findViewById(R.id.tv_title)).getText().toString(), opened.iGetTitle());
        String firstId = opened.iGetNewsId();

        // the route the item's tap takes, with the extras DetailLauncher gives it
        Postcard postcard = ARouter.getInstance().build("/detail/nativeVideo");
        LogisticsCenter.completion(postcard);
        assertEquals(DetailVideoActivity.class, postcard.getDestination());
        Intent started = new Intent(main, DetailVideoActivity.class)
                .putExtra("itemModel", opened).putExtra("position", 0).putExtra("newsId", firstId)
                .putExtra("mediaId", "2").putExtra("channelType", "shipin").putExtra("pageFrom", 1);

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
